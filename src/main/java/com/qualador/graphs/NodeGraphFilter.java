package com.qualador.graphs;

/**
 * Filter for collections of graphs
 */
class NodeGraphFilter extends GraphFilter {

	/** the node which should be included */
	Object node;
	public NodeGraphFilter(Object node_in) {
		node = node_in;
	}

	/** Return true if an object is to be included */
	public boolean includes(GraphElement obj) {
		// Edges never match. A null filter object matches nothing, and nodes match by equals on
		// their data.
		if (!(obj instanceof Node))
			return false;
		Object data = obj.getObject();
		return node != null && node.equals(data);	// include only the node holding the filter object
	}
}
