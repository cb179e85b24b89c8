package com.qualador.graphs;

import java.util.Collection;
import java.util.Vector;

/**
 * Simple node representation in the graph.
 * The simple node provides bidirectional links, such
 * that also the related edges can be directly accessed.
 */
public class SimpleNode implements ExtNode {
	/**
	 * Both lists stay null until the first edge in that direction, so the getters can return null.
	 */
	Vector incoming;
	Vector outgoing;

	Object object;

	private int type;
	private Object elementType;	// this element can be used for the icon selection

	public Object getObject() {
		return object;
	}
	public SimpleNode(Object obj) {
		object = obj;
	}

	/**
	 * An unset type is 0, which is NORMAL.
	 */
	public int getType() { return type; }
	public void setType(int t) { type = t; }
	public boolean isOfType(int t) { return type==t; }

	public Object getElementType() { return elementType; }
	public void setElementType(Object t) { elementType = t; }

	// return a string representation
	public String toString() {
		if (object == null) return "<undefined>";
		return object.toString();
	}

	/**
	 * Returns the live list, so changes made by callers change this node.
	 */
	public Collection getOutgoing() {
		return outgoing;
	}
	public Collection getIncoming() {
		return incoming;
	}
	public void addOutgoingEdge(SimpleEdge e) {
		if (outgoing == null) outgoing = new Vector(2);
		outgoing.add(e);
	}
	public void addIncomingEdge(SimpleEdge e) {
		if (incoming == null) incoming = new Vector(2);
		incoming.add(e);
	}
}
