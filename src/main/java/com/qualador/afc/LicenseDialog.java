/*
 * Property dialog with one text field for a license key; saveData copies the field's value into
 * licenseKey, which getLicenseKey returns, and it stays null until saving happens.
 */
package com.qualador.afc;

import com.qualador.afc.beans.FieldProperty;
import com.qualador.afc.beans.Property;
import com.qualador.afc.beans.PropertyDialog;
import com.qualador.afc.beans.PropertyGroup;
import com.qualador.util.StringField;

import javax.swing.JFrame;

public class LicenseDialog extends PropertyDialog {

	public LicenseDialog(JFrame parent) {
		super(parent, "License");
		configuration();
		ensureWidth(400);
	}
	private void configuration() {

		// create root group
		PropertyGroup properties = new PropertyGroup(
			"License", 2);

		// create a new group for License
		PropertyGroup licenseProperties = new PropertyGroup("License Information", 3);
		// The property name LicenseKey is the lookup key saveData uses to read the entered value
		// back.
		Property licenseKeyProperty = new FieldProperty("LicenseKey", "License Key :", new StringField("",1)); 
		licenseProperties.addPropertyElement(licenseKeyProperty);
		properties.addPropertyElement(licenseProperties);


		// add groups to control
		setProperties(properties);
	}
	 protected void loadData() {
	}

	 protected void saveData() {
		Application.getCurrent();
		// save props 
		PropertyGroup props = getProperties();
		licenseKey = props.getProperty(
			"LicenseKey").getValue();
	}
	/**
	 * Null means no key was saved, which LicenseManager treats as no key entered.
	 */
	private Object licenseKey = null;
	public Object getLicenseKey() {
		return licenseKey;
	}
}
