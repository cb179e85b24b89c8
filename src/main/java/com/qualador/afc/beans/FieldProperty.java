package com.qualador.afc.beans;

import com.qualador.util.AbstractField;

/**
 * A Property is an element of a Property Tree where leaf nodes are the
 * properties whose value can be edited.
 */
public class FieldProperty extends Property
{

	private Class propertyType;

	public Class getType() { return propertyType; }

	/**
	* Field used to edit the property. A field is responsible for the layout on the screen
	* of the element that let the user modify the property value. 
	* 
	*/
	private AbstractField field;

	public AbstractField getField() { return field; }

	/**
	 * The label, name and current value are copied into the new field. From then on, getValue and
	 * setValue go through the field. newField must not be null.
	 */
	public void setField(AbstractField newField)
	{
		field = newField;
		newField.setLabel(getLabel()); // update label
		newField.setName(getName());
		newField.setValue(value);
	}

	private int orientation = 0;

	public int getOrientation() { return orientation; }

	public void setOrientation(int newOrientation)
	{
		orientation = newOrientation;			
	}


	/**
	 * The type is kept so PropertyPanel can pick a field for it. The value stays null until
	 * something sets it.
	 */
	public FieldProperty(String name, String label, Class type) {
		super(name,label);
		propertyType = type;
	}

	/**
	 * Creates a property using the information from the <code>PropertyData</code> structure.
	 * 
	 * @param pd PropertyData that contains the information needed to create a property.
	 */
	public FieldProperty(PropertyData pd)
	{
		this(pd.name,pd.label,pd.type);
		// A null initialValue leaves the value null.
		if(pd.initialValue != null) setValue(pd.initialValue);
	}

	public FieldProperty(String name, String label, Class type,int orientation) {
		this(name,label,type);
		setOrientation(orientation);
	}

	public FieldProperty(String name, String label, AbstractField newField) {
		super(name,label);
		setField(newField);
	}

	public FieldProperty(String name, String label, AbstractField newField,int orientation) {
		this(name,label,newField);
		setOrientation(orientation);
	}

	/**
	 * Creates a field property whose type and value are taken from initialValue
	 */
	public FieldProperty(String name, String label, Object initialValue) {
		super(name,label);
		// initialValue must not be null. The type is its runtime class, so an Integer value gives
		// an Integer property.
		propertyType = initialValue.getClass();
		setValue(initialValue);
	}

	/**
	 * Creates a String field property with an empty value
	 */
	public FieldProperty(String name, String label) {
		super(name,label);
		// name is a String, so this yields String.class. name must not be null.
		propertyType = name.getClass();
		setValue("");
	}

	/**
	 * Creates a String field property with the given orientation
	 */
	public FieldProperty(String name, String label,int orientation) {
		this(name,label);
		setOrientation(orientation);
	}

	/**
	* Enables or disables the property
	*/
	public void setEnabled(boolean enabled)
	{
		// This works only once a field exists, either from setField or when PropertyPanel builds
		// one. Before that, field is null.
		field.setEnabled(enabled);
	}

	public void setValue(Object newValue)
	{
		// The value is also kept locally so a field attached later by setField starts with it.
		if(field != null) {
			field.setValue(newValue);
		}
		value = newValue;
	}

	public Object getValue()
	{
		// Once a field is attached, it holds the edited value, and the local copy may be stale.
		if(field != null) {
			return field.getValue();
		}
		return value;
	}

	private Object value;

	public Property getProperty(String name)
	{
		if(getName().equals(name)) {
			return this;
		}
		else return null;
	}
}
