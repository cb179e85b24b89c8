/*
 * Wraps a Node and passes getObject, toString and getElementType through to it, and passes
 * actionPerformed on to an optional listener. A null wrapped node gives null or "<undefined>", and
 * a null listener makes actionPerformed do nothing.
 */
package com.qualador.graphs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Node which gets associated with an action.
 */
public class ActionNode implements Node, ActionListener {
	private Node myNode;
	private ActionListener myAction;
	/**
	 * Without a listener, the node still delegates its data but ignores any action events.
	 */
	public ActionNode(Node node) {
		myNode = node;
		myAction = null;
	}

	public ActionNode(Node node, ActionListener action) {
		myNode = node;
		myAction = action;
	}

	public Object getObject() {
		if (myNode==null) return null;
		return myNode.getObject();
	}

	public String toString() {
		if (myNode == null) return "<undefined>";
		return myNode.toString();
	}

	public void actionPerformed(ActionEvent ev) {
		if (myAction==null) return;
		myAction.actionPerformed(ev);
	}

	public Object getElementType() {
		if (myNode!=null) return myNode.getElementType();
		else return null;
	}
}
