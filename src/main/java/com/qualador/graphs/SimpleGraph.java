/*
 * A directed graph that keeps its nodes and edges in two insertion-ordered Vectors. Each neighbour
 * and edge query scans every edge. filter runs a GraphFilter over the nodes first and then over
 * the edges. transitiveClosureGraph copies everything reachable from a root into a new
 * SimpleGraph, matching nodes by their data object.
 */
package com.qualador.graphs;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Simple implementation of a graph.
 */
public class SimpleGraph implements Graph {
	Collection allNodes;
	Collection allEdges;
	public SimpleGraph() {
		allNodes = new Vector();
		allEdges = new Vector();
	}
	/**
	 * Always creates and appends a new node, with no check for an existing node that holds the
	 * same label.
	 */
	public Node addNode(Object label) {
		Node n = new SimpleNode(label);
		allNodes.add(n);
		return n;
	}
	/**
	 * The duplicate check uses equals. SimpleNode does not override it, so two SimpleNodes count
	 * as the same only if they are the same object.
	 */
	public void addNode(Node node) {
		if (allNodes.contains(node)) return;
		allNodes.add(node);
	}
	/**
	 * The new edge registers itself in both endpoints, but the endpoints are not added to
	 * allNodes.
	 */
	public Edge addEdge(Object label, Node from, Node to) {
		Edge e = new SimpleEdge(label, (SimpleNode)from, (SimpleNode)to);
		allEdges.add(e);
		return e;
	}
	public void addEdge(Edge e) {
		if (allEdges.contains(e)) return;
		allEdges.add(e);
	}

	/**
	 * Gives the distinct source nodes of edges that end at node, in edge order. For example, edges
	 * a->c, a->c and b->c give [a, b].
	 */
	public Collection getIncoming(Node node) {
		Iterator it = allEdges.iterator();
		Vector nodes = new Vector();
		while (it.hasNext()) {
			Edge edge = (Edge)it.next();
			if (edge.getTo().equals(node))
				if (!nodes.contains(edge.getFrom()))
					nodes.add(edge.getFrom());
		}
		return nodes;
	}
	public Collection getOutgoing(Node node) {
		Iterator it = allEdges.iterator();
		Vector nodes = new Vector();
		while (it.hasNext()) {
			Edge edge = (Edge)it.next();
			if (edge.getFrom().equals(node))
				if (!nodes.contains(edge.getTo()))
					nodes.add(edge.getTo());
		}
		return nodes;
	}

	public Collection getOutgoingEdges(Node node) {
		Iterator it = allEdges.iterator();
		Vector edges = new Vector();
		while (it.hasNext()) {
			Edge edge = (Edge)it.next();
			if (edge.getFrom().equals(node))
				if (!edges.contains(edge))
					edges.add(edge);
		}
		return edges;
	}
	public Collection getIncomingEdges(Node node) {
		Iterator it = allEdges.iterator();
		Vector edges = new Vector();
		while (it.hasNext()) {
			Edge edge = (Edge)it.next();
			if (edge.getTo().equals(node))
				if (!edges.contains(edge))
					edges.add(edge);
		}
		return edges;
	}

	public Iterator getNodeIterator() {
		return allNodes.iterator();
	}
	public Iterator getEdgeIterator() {
		return allEdges.iterator();
	}
	public boolean isDirected() {
		return true;
	}
	/** Return the node with the given data object */
	public Node getNode(Object data) {
		if (data==null) return null;
		Iterator it = allNodes.iterator();
		while (it.hasNext()) {
			Node node = (Node)it.next();
			if (node==null) continue;
			if (node.getObject()==null) continue;
			if (node.getObject().equals(data)) return node;
		}
		return null;
	}

	/**
	 * The result holds the matching nodes before the matching edges, each group in insertion
	 * order.
	 */
	public Collection filter(GraphFilter f) {
		Vector result = new Vector();
		Iterator it = allNodes.iterator();
		while (it.hasNext()) {
			Node node = (Node)it.next();
			if (f.includes(node))
				result.add(node);
		}
		it = allEdges.iterator();
		while (it.hasNext()) {
			Edge edge = (Edge)it.next();
			if (f.includes(edge))
				result.add(edge);
		}
		return result;
	}

	// Get a (copy) of the transitive closure of all nodes relative to the
	// specified node. Note that cycles are properly handled.
	public Graph transitiveClosureGraph(Object root) {
		SimpleGraph sourceGraph = this;
		SimpleGraph closureGraph = new SimpleGraph();

		SimpleNode rootNode = null;
		// root can be a SimpleNode used directly, or a data object that is looked up with getNode.
		// If nothing is found, the result is an empty graph.
		if (root instanceof SimpleNode)
			rootNode = (SimpleNode)root;
		else rootNode = (SimpleNode)sourceGraph.getNode(root);
		if (rootNode==null) return closureGraph;

		// toVisit is read from the front, so the walk is breadth-first. The visited set makes sure
		// each node is expanded only once, which lets cycles end.
		HashSet visited = new HashSet();
		Vector toVisit = new Vector();
		toVisit.add(rootNode);
		while (!toVisit.isEmpty()) {
			SimpleNode node = (SimpleNode)toVisit.firstElement();
			toVisit.remove(node);
			if (visited.contains(node)) continue;

			visited.add(node);

			// Copies are looked up by data object, so source nodes with equal data merge into one
			// copy node.
			SimpleNode newNode = (SimpleNode)closureGraph.getNode(node.getObject());
			if (newNode==null) {
				newNode = new SimpleNode(node.getObject());
				newNode.setElementType(node.getElementType());
				closureGraph.addNode(newNode);
			}

			// add all the children as new nodes to visit
			Collection out = sourceGraph.getOutgoingEdges(node);

			Iterator it = out.iterator();
			while (it.hasNext()) {
				Edge outEdge = (Edge)it.next();
				Node targetNode = outEdge.getTo();
				SimpleNode newTargetNode = (SimpleNode)closureGraph.getNode(targetNode.getObject());
				if (newTargetNode==null) {
					newTargetNode = new SimpleNode(targetNode.getObject());
					newTargetNode.setElementType(targetNode.getElementType());
					closureGraph.addNode(newTargetNode);
				}

				// create a new edge in the closure graph
				SimpleEdge newEdge = new SimpleEdge(outEdge.getObject(), newNode, newTargetNode);
				closureGraph.addEdge(newEdge);

				// A target is queued even if it was already visited. The visited check at the
				// front of the loop drops it later.
				toVisit.add(outEdge.getTo());
			}
		}
		return closureGraph;
	}
}
