package com.qualador.graphs;

public interface ExtEdge extends Edge {
	// Type of enumeration
	public static final int NORMAL=0;
	public static final int CONTAINER_RELATION=1;
	public static final int DERIVED=2;

	// Get the type of the edge
	public int getType();
	/**
	 * True only when getType() equals the given constant, such as DERIVED.
	 */
	public boolean isOfType(int type);
}
