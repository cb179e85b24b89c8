package com.qualador.graphs;

/**
 * A Node with a number of additional features to
 * facilitate the handling in a generic tree. Nested nodes
 * are represented as containers.
 */
public interface ExtNode extends Node {
	// Type of enumeration
	public static final int NORMAL=0;
	public static final int CONTAINER=1;

	// Get the type of this node
	public int getType();
	/**
	 * True only when getType() equals the given constant, such as CONTAINER.
	 */
	public boolean isOfType(int type);
}
