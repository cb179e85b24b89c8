package com.qualador.afc.beans;

import java.util.Collection;
import java.util.Vector;

/**
 * A Property is an element of a Property Tree where leaf nodes are the
 * properties whose value can be edited.
 */
public abstract class Property extends PropertyElement
{
	/**
	 * This is a plain holder read by FieldProperty(PropertyData). A null initialValue means no
	 * value is set.
	 */
	public static class PropertyData
	{
		public String name;
		public String label;
		public Class type;
		public Object initialValue;

		public PropertyData(String name,String label,Class type) {
			this.name = name;
			this.label = label;
			this.type = type;
		}

		public PropertyData(String name,String label,Class type,Object initialValue) {
			this(name,label,type);
			this.initialValue = initialValue;
		}
	}

	public Property(String name,String label) {
		super(name,label);
	}

	public Property(String name) {
		super(name);
	}

	/**
	 * A leaf matches only its own name. Groups search their children instead.
	 */
	public Property getProperty(String name)
	{
		if(getName().equals(name)) {
			return this;
		}
		else return null;
	}

	public abstract Object getValue();

	public abstract void setValue(Object value);

	/**
	* Enables or disables the property
	*/
	public abstract void setEnabled(boolean enabled);


	/**
	 * Returns a collection containing only this property.
	 * 
	 */
	public Collection getAllProperties()
	{
		// Each call returns a new one-element collection, so a group can addAll it into its own
		// result.
		Collection properties = new Vector(1);
		properties.add(this);
		return properties;
	}


	/**
	* Indicates if the dialog will store the value of this property in the object
	* model.
	*/
	private boolean autoSave = true;

	public boolean getAutoSave() {
		return autoSave;
	}

	public void setAutoSave(boolean newAutoSave) {
		this.autoSave = newAutoSave;
	}

}
