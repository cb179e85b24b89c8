/*
 * A directed, labelled edge that has a settable type and element type. On construction it links
 * itself into both endpoint nodes. getObject returns the label, and the type starts as NORMAL.
 */
package com.qualador.graphs;

/**
 * Edge in a simple graph.
 */
public class SimpleEdge implements ExtEdge {
	private Object label;
	private Node from;
	private Node to;
	private int type;
	private Object elementType;

	public Object getLabel() { return label; }
	public Object getObject() { return getLabel(); }
	public Node getFrom() { return from; }
	public Node getTo() { return to; }
	/**
	 * Both endpoints must be non-null SimpleNode instances, because the casts and registration
	 * calls below need them. Building an edge links it into its nodes but does not add it to any
	 * graph.
	 */
	public SimpleEdge(Object lbl, Node f, Node t) {
		label = lbl; from = f; to = t;
		type = NORMAL;
		// register the edge also in the corresponding nodes
		((SimpleNode)f).addOutgoingEdge(this);
		((SimpleNode)t).addIncomingEdge(this);
	}

	public int getType() { return type; }
	public void setType(int t) { type = t; }
	public boolean isOfType(int t) { return type==t; }

	public Object getElementType() { return elementType; }
	public void setElementType(Object t) { elementType = t; }
}
