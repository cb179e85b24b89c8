/*
 * Edits a long as text in the center of the value panel; only Long values are displayed, and
 * getValue parses the text into a Long.
 */
package com.qualador.util;

import java.awt.BorderLayout;

public class LongField extends AbstractField {

    public LongField(String label, int orientation) {
        super(label, orientation);
        fieldValuePanel.setLayout(new BorderLayout());
        fieldValuePanel.add(fieldValue, BorderLayout.CENTER);
	}

    public void setValue(Object object) {
        if(object instanceof Long) {
            fieldValue.setText(object.toString());
        }
    }

    public Object getValue() {
        return getLong();
    }

    protected long get_long() {
        return Long.parseLong(fieldValue.getText());
    }

    public void setLong(long i) {
        fieldValue.setText(String.valueOf(i));
    }

    public Long getLong() {
        // Empty or non-numeric text throws NumberFormatException here, and so from getValue.
        return new Long(fieldValue.getText());
    }
}
