package com.qualador.util;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

/**
 * Field containing a single string.
 */
public class StringField extends SelectionField implements Cloneable {

	public StringField(String label) {
		this(label,0);
	}

	public StringField(String label, int orientation) {
		super(label, orientation);
		fieldValuePanel.setLayout(new BorderLayout());
		fieldValuePanel.add(fieldValue, BorderLayout.CENTER);
	}

	/**
	 * Set the current value for the field.
	 * @param object New value to be set for the field.
	 * @see #getValue
	 */
	public void setValue(Object object) {
		// Values that are neither a String nor null are ignored and leave the text unchanged.
		if (object instanceof String) {
			fieldValue.setText(object.toString());
		} else if (object == null) {
			fieldValue.setText("");
		}
	}

	/**
	 * Return the current field value.
	 * @return The external form of the field value.
	 * @see #setValue
	 */
	public Object getValue() {
		// Never null: an empty field gives an empty string.
		return fieldValue.getText();
	}


	public String getString() {
		return fieldValue.getText();
	}

	/**
	 * A cancelled dialog returns null, which setValue turns into empty text when the selection
	 * button is used.
	 */
	public Object selectValue() {
		return JOptionPane.showInputDialog(getLabel());
	}

	public Object editValue(Object obj) {
		return selectValue();
	}

}
