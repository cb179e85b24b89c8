/*
 * Edits a single character in the inherited text field, turning the text into a char or a boxed
 * Character and accepting only Character values on input.
 */
package com.qualador.util;

import java.awt.BorderLayout;

public class CharField extends AbstractField {
  /**
   * Creates a new CharField object.
   */
  public CharField(String label, int orientation) {
    super(label, orientation);
    fieldValuePanel.setLayout(new BorderLayout());
    fieldValuePanel.add(fieldValue, BorderLayout.CENTER);
  }

  public void setValue(Object object) {
    if (object instanceof Character) {
      fieldValue.setText(object.toString());
    }
  }

  public  Object getValue() {
    return getCharacter();
  }

  public char get_char() {
    String s = fieldValue.getText();

    // Empty or multi-character text yields the NUL char 0, so both "ab" and "" read as 0.
    if (s.length() == 1) {
      return s.charAt(0);
    } else {
      return 0;
    }
  }

  public void set_char(char c){
    fieldValue.setText(String.valueOf(c));
  }

  public Character getCharacter() {
    return new Character(get_char());
  }
}
