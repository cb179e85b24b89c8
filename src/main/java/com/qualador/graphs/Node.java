package com.qualador.graphs;

/**
 * Object-View of a node.
 */
public interface Node extends GraphElement {
	// basically, the purpose of this interface is to define
	// specializations of what a node is allowed to be
}
