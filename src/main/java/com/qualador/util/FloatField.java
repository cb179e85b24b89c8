/*
 * Edits a float as text in the center of the value panel, writing numbers with toString and
 * reading them back by parsing the text.
 */
package com.qualador.util;

import java.awt.BorderLayout;

public class FloatField extends AbstractField {

    public FloatField(String label, int orientation) {
        super(label, orientation);
        fieldValuePanel.setLayout(new BorderLayout());
        fieldValuePanel.add(fieldValue, BorderLayout.CENTER);
	}

    public void setValue(Object object) {
        // An Integer is accepted too, so 3 shows as 3; null or any other type keeps the current
        // text.
        if(object instanceof Float || object instanceof Integer) {
            fieldValue.setText(object.toString());
        }
    }

    public Object getValue() {
        return getFloat();
    }

    public float get_float() {
        return Float.parseFloat(fieldValue.getText());
    }

    public void set_float(float i) {
        fieldValue.setText(String.valueOf(i));
    }

    public Float getFloat() {
        return new Float(fieldValue.getText());
    }
}
