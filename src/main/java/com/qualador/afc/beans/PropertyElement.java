package com.qualador.afc.beans;

import java.util.Collection;

/**
 * Element of a property tree: a leaf Property or a PropertyGroup. It has a name, used for lookup,
 * and a label, which is what a tree or dialog shows.
 */
public abstract class PropertyElement
{
	private String name;
	private String label;

	public PropertyElement(String name) {
		this(name,name);
	}

	public PropertyElement(String name,String label) {
		this.name = name;
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public abstract Property getProperty(String name);

	public abstract Collection getAllProperties();

	public String toString() {
		return label;
	}
}
