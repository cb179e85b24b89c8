package com.qualador.graphs;

import java.util.Collection;
import java.util.Iterator;

/**
 * Simple interface for the graph-view of an object-model.
 * Basically, the generic view is a directed graph with associated
 * labels for nodes and edges, which are called "objects" in a
 * generic way.
 */
public interface Graph {
	public void addNode(Node node);
	public Node addNode(Object label);
	public void addEdge(Edge edge);
	/**
	 * Creates and registers a new edge; the addEdge(Edge) overload registers an existing one.
	 */
	public Edge addEdge(Object label, Node from, Node to);
	public Iterator getNodeIterator();
	public Iterator getEdgeIterator();
	/**
	 * getIncoming and getOutgoing follow edge direction, so they rely on this being true.
	 */
	public boolean isDirected();	// Directed graphs have "from" and "to" nodes
	// Get all incoming elements
	public Collection getIncoming(Node node);
	// Get all outgoing elements
	public Collection getOutgoing(Node node);
	// filter the graph and return a collection of the elements
	// that match the given filter
	public Collection filter(GraphFilter filter);
}
