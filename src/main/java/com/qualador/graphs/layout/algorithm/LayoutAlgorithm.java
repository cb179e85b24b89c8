/*
 * Declares a graph layout computation that returns a String, with an optional extra argument.
 */
package com.qualador.graphs.layout.algorithm;

import com.qualador.graphs.layout.DGraph;

public interface LayoutAlgorithm {
	public String compute(DGraph graph, Object object);
	public String compute(DGraph graph);
}
