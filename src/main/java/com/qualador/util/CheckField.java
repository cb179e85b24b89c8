/*
 * Puts one checkbox in the value area, captioned with the field label, and maps its state to and
 * from Boolean values.
 */
package com.qualador.util;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CheckField extends AbstractField {
  JCheckBox checkBox;

  /**
   * Creates a new CheckField object.
   */
  public CheckField(String label) {
    super(label);
  }
  
  /**
   * Creates a new CheckField object.
   */
  public CheckField(String label, boolean init) {
    super(label);
    setValue(init ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setValue(Object object) {
    // Until initComponents has created the checkbox this method does nothing, whereas
    // setValue(boolean) and the getters need the checkbox to exist.
    if (checkBox != null) {
      if (object == null) {
        return;
      }

      if (object instanceof Boolean) {
        checkBox.setSelected(Boolean.TRUE.equals(object));
      } else if (object.toString().equalsIgnoreCase("true")) {
        checkBox.setSelected(true);
      } else if (object.toString().equalsIgnoreCase("false")) {
        checkBox.setSelected(false);
      }
    }
  }

  public void setValue(boolean b) {    
    checkBox.setSelected(b);
  }

  public Object getValue() {
    return checkBox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
  }

  public boolean getBooleanValue() {
    return checkBox.isSelected();
  }
  
  public void setLabel(String s){
    super.setLabel(s);
    if (checkBox!=null){    
      checkBox.setText(s);
    }
    
  }

  public JComponent getValueComponent(){
    return checkBox;
  }

  /**
   * Builds a new value panel that holds only the checkbox, captioned with the current label.
   */
  protected void initComponents() {
    setLayout( new BorderLayout());
    fieldValuePanel = new JPanel();
    fieldValuePanel.setLayout(new BorderLayout());
    checkBox = new JCheckBox(getLabel());
    fieldValuePanel.add(checkBox, BorderLayout.CENTER);
    add(fieldValuePanel);
  }
}
