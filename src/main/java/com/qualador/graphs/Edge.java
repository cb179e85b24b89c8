package com.qualador.graphs;

/**
 * Object-View of an edge.
 */
public interface Edge extends GraphElement {
	// Get the label of the edge
	public Object getLabel();

	// Get the node where the edge is coming from
	public Node getFrom();
	// Node where the edge is going to
	public Node getTo();
}
