package com.qualador.graphs;

/**
 * Generic interface to any element in a graph, allowing to
 * retrieve the corresponding object.
 */
public interface GraphElement {
	/**
	 * The label or data object this element stands for; for SimpleEdge it is the edge label.
	 */
	public Object getObject();
	// Get the type of the element (used for icon selection)
	public Object getElementType();
}
