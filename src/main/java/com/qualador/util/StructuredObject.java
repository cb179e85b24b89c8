package com.qualador.util;

import java.awt.event.ActionListener;

/**
 * Tree Node object which can have structured elements for any group of objects and an action for edinting.
 */
public class StructuredObject  {
	/**
	 * Parent and action are null unless passed in; the action can also be set afterwards.
	 */
	protected Object myObject;
	protected Object myParent;
	protected ActionListener myAction;

	public Object getObject() { return myObject; }
	public Object getParent() { return myParent; }
	public ActionListener getAction() { return  myAction; }
	public void setAction(ActionListener action) { myAction = action; }
	/**
	 * StructuredObject Constructor
	 * @param obj Storage variable.
	 */ 
	public StructuredObject(Object obj) {
		myObject = obj;
	}
	 
	/**
	 * StructuredObject Constructor
	 * @param obj Storage variable.
	 */ 
	public StructuredObject(Object obj, Object parent) {
		myObject = obj;
		myParent = parent;
	}

	/**
	 * StructuredObject Constructor
	 * @param obj Storage variable.
	 */ 
	public StructuredObject(Object obj, Object parent, ActionListener action) {
		myObject = obj;
		myParent = parent;
		myAction = action;
	}

	public String toString() {
		// Used as the label of a tree node, so a null object still shows readable text.
		if (myObject == null) return "<Undefined>";
		return myObject.toString();
	}
	
}
