/*
 * Edits an int as text in the center of the value panel; getValue and getInt both parse the
 * current text.
 */
package com.qualador.util;

import java.awt.BorderLayout;

public class IntField extends AbstractField {

    public IntField(String label, int orientation) {
        super(label, orientation);
        fieldValuePanel.setLayout(new BorderLayout());
        fieldValuePanel.add(fieldValue, BorderLayout.CENTER);
	}

    public void setValue(Object object) {
        // Only Integer values change the text; anything else, including null, is ignored.
        if(object instanceof Integer) {
            fieldValue.setText(object.toString());
        }
    }

    public Object getValue() {
        return getInteger();
    }

    public int getInt() {
        return Integer.parseInt(fieldValue.getText());
    }

    public void setInt(int i) {
        fieldValue.setText(String.valueOf(i));
    }

    public Integer getInteger() {
        // Empty or non-numeric text throws NumberFormatException here, and so from getValue.
        return new Integer(fieldValue.getText());
    }
}
