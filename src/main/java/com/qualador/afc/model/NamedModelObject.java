/*
 * Adds a name to AbstractModelObject; the name is stored as a "name" property when persisted and
 * used as the display text.
 */
package com.qualador.afc.model;

public abstract class NamedModelObject extends AbstractModelObject {

	private String name;

	public NamedModelObject() {
		super();
	}

	public NamedModelObject(IPersistent parent) {
		super(parent);
	}

	public NamedModelObject(IPersistent parent, String s) {
		super(parent);
		setName(s);
	}

	public NamedModelObject(String s) {
		setName(s);
	}
	
	public String getName() {
		return name;
	}

	public void setName(String _name) {
		name = _name;
	}
	// *** Persistency ****************************************************	
	public void SetData(PropertySet data, boolean referenceFlag) {
		super.SetData(data,referenceFlag);
		DataObject prop = null;
		prop = data.getProperty("name");
		// A missing property leaves the current name unchanged; a non-String value would fail the
		// cast.
		if (prop != null) name = (String)prop.GetObject();
	}

	// *** Persistency ****************************************************
	public PropertySet GetData() {
		PropertySet v = super.GetData();
		v.add(new PropertyDataObject("name",name));
		return v;
	}

	public String toString() {
		// Falls back to the superclass text when no name has been set.
		if (name != null) return name;
		return super.toString();
	}
}
