package com.qualador.graphs;

/** Filter for collections of graphs */
public abstract class GraphFilter {

	// Generic parameters for the filter
	public Object[] parameters;
	/**
	 * The array is stored as given, so later changes by the caller are seen by the filter.
	 */
	public GraphFilter(Object[] pars) {
		parameters = pars;
	}
	public GraphFilter() {}

	/** Return true if an object is to be included */
	public abstract boolean includes(GraphElement obj);
}
