package com.qualador.afc.beans;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Container for grouping Property objects 
 */
public class PropertyGroup extends PropertyElement
{

	public static final int TAB_MODE = 1;
	public static final int FLOW_MODE = 2; // vertical only
	public static final int TITLE_MODE = 3; // vertical only
	public static final int LIST_MODE = 4;

	/**
	 * This should be one of the four mode constants. For any other value, PropertyPanel builds no
	 * container for the group.
	 */
	public int mode;

	Vector subElements = new Vector();

	public PropertyElement[] getChildren() {
		// This returns a new array holding the children in the order they were added.
		return (PropertyElement[])(subElements.toArray(new PropertyElement[0]));
	}

	Vector options = new Vector();

	/**
	 * Construct a group using the given mode
	 */
	public PropertyGroup(String name, int mode) {
		super(name);
		this.mode = mode;
	}

	/**
	 * Construct a group using FLOW_MODE
	 */
	public PropertyGroup(String name) {
		super(name);
		this.mode = FLOW_MODE;
	}

	public void addPropertyElement(PropertyElement element) {
		subElements.add(element);
	}

	/**
	 * The search is depth first in insertion order, and the first match wins. With duplicate
	 * names, the earliest one is found.
	 */
	public Property getProperty(String name) {
		Iterator it = subElements.iterator();
		while(it.hasNext()) {
			PropertyElement element = (PropertyElement)it.next();
			Object res = element.getProperty(name);
			if(res != null && res instanceof Property) return (Property)res;
		}
		return null;
	}

	/**
	 * Iterates recursively and returns a collection with all the subproperties.
	 * 
	 */
	public Collection getAllProperties()
	{
		// Groups are flattened into their leaf properties, keeping insertion order.
		Vector subProperties = new Vector(3);
		Iterator it = subElements.iterator();
		while(it.hasNext()) {
			PropertyElement element = (PropertyElement)it.next();
			subProperties.addAll(element.getAllProperties());
		}
		return subProperties;
	}

}
