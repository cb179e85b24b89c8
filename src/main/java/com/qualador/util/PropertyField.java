package com.qualador.util;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

/**
 * Field containing a single property. 
 */
public class PropertyField extends SelectionField implements Cloneable {

	private PropertyObject property;

	public PropertyField() {
		this(0);
	}

	public PropertyField(int orientation) {
		super("Property",orientation);
		initValuePanel();
	}

	/**
	 * The value panel is just a text field.
	 */
	protected void initValuePanel() {
		fieldValuePanel.setLayout(new BorderLayout());
		fieldValuePanel.add(fieldValue, BorderLayout.CENTER);
	}

	/**
	 * Set the current value for the field.
	 * @param object New value to be set for the field.
	 * @see #getValue
	 */
	public void setValue(Object object) {
		// Text is split at the first colon: "a:b:c" gives name "a" and value "b:c". Without a
		// colon only the name changes and the previous value is kept. The existing property is
		// updated in place.
		if (object instanceof String) {
			String s = object.toString();
			fieldValue.setText(s);
			int i = s.indexOf(':');
			if (property == null) property = new PropertyObject(s, null);
			if (i >= 0) {
				property.name = s.substring(0,i);
				property.value = s.substring(i + 1);
			} else {
				property.name = s;
			}
		}
		// Other value types, including null, leave the field unchanged.
		if (object instanceof PropertyObject) {
			property = (PropertyObject) object;
			fieldValue.setText(property.toString());
		}
	}

	/**
	 * Return the current field value.
	 * @return The external form of the field value.
	 * @see #setValue
	 */
	public Object getValue() {
		return property;
	}

	public String getString() {
		return fieldValue.getText();
	}

	public Object selectValue() {
		String name = JOptionPane.showInputDialog("Name");
		String value = JOptionPane.showInputDialog("Value");
		return new PropertyObject(name,value);
	}

	/**
	 * Only a PropertyObject is accepted; it is changed in place and the same instance is returned.
	 * A cancelled dialog stores null.
	 */
	public Object editValue(Object old) {
		PropertyObject prop = (PropertyObject) old;
		prop.name = JOptionPane.showInputDialog("Name");
		prop.value = JOptionPane.showInputDialog("Value");
		return old;
	}
}
