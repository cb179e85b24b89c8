/*
 * Shows a PropertyGroup in a dialog through a PropertyPanel placed in the dialog's contents area,
 * and reads values back by looking up properties by name in that group. makeDialog builds a
 * flow-mode group of FieldProperty objects from PropertyData entries and installs it with
 * setProperties.
 */
package com.qualador.afc.beans;

import com.qualador.util.GeneralDialog;

import javax.swing.JFrame;

public class PropertyDialog extends GeneralDialog
{

	protected PropertyPanel propertyPanel;

	private PropertyGroup properties;

	public PropertyDialog(JFrame parent, PropertyGroup group)
	{
		super(parent,"Properties");
		properties = group;
	}

	public PropertyDialog(JFrame parent, String title)
	{
		super(parent,title);
	}

	public PropertyDialog(JFrame parent, String title, boolean modal)
	{
		super(parent,title,modal);
	}

	public PropertyDialog(JFrame parent)
	{
		super(parent,"Properties");
	}

	/**
	 * Builds a new panel for the group and adds it to the contents, then pack() resizes the dialog
	 * to fit the new fields.
	 */
	public void setProperties(PropertyGroup group) {
		properties = group;
		propertyPanel = new PropertyPanel(properties);
		getContents().add(propertyPanel);
		pack();
	}

	public PropertyGroup getProperties() {
		return properties;
	}

	public Property getProperty(String key) {
		if(properties == null) return null;
		return properties.getProperty(key);
	}

	/**
	 * Returns null both when no group is set and when no property matches the key, so a null
	 * result does not by itself mean the property holds null.
	 */
	public Object getValue(String key)
	{
		if(properties == null) return null;

		Property p = properties.getProperty(key);
		if(p == null) return null;
		return p.getValue();
	}

	protected void initComponents()
	{
		super.initComponents();
		propertyPanel = new PropertyPanel(properties);
		getContents().add(propertyPanel);
	}

	/**
	 * Creates a Dialog using a PropertyData structure 
	 */
	public static PropertyDialog makeDialog(JFrame parent, String title,Property.PropertyData[] props)
	{
		// The dialog starts without a group; the fields are attached only by setProperties, after
		// every entry has been converted.
		PropertyDialog dlg = new PropertyDialog(parent,title);
			PropertyGroup generalProperties = new PropertyGroup("main",PropertyGroup.FLOW_MODE);

			for(int i = 0; i < props.length; i++)	{
				Property p =  new FieldProperty(props[i]);
				generalProperties.addPropertyElement(p);
			}
		dlg.setProperties(generalProperties);
		return dlg;
	}

}
