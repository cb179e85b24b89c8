/*
 * Query display that shows a Graph result in a GraphView filling the panel; addResult hands the
 * graph to the view, and refresh lays it out with the chosen algorithm or, when none was set, a
 * tree layout.
 */
package com.qualador.afc;

import com.qualador.graphs.Graph;
import com.qualador.graphs.layout.GraphView;
import com.qualador.graphs.layout.algorithm.LayoutAlgorithm;
import com.qualador.graphs.layout.algorithm.TreeAlgorithm;

import java.awt.BorderLayout;

public class GraphQueryDisplay extends QueryDisplay {

	private GraphView panel;

	private LayoutAlgorithm algorithm;

	/** Creates a new instance of GraphQueryDisplay */
	public GraphQueryDisplay(Query query) {
		super(query);
		initComponents();
	}

	protected void initComponents() {
		setLayout(new BorderLayout());
		Application.getCurrent();
		panel = new GraphView();
		add(panel, BorderLayout.CENTER);

	}
	/**
	 * Sets currently used layout algorithm for this view.
	 */
	public void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm) {
		this.algorithm = layoutAlgorithm;
	}


	/**
	 * Only Graph results are taken, each replacing the previous graph in the view; any other
	 * object returns null to show it was not used.
	 */
	public Object addResult(Object o) {
		if (o instanceof Graph) {
			panel.setGraph((Graph)o);
			return o;
		}
		return null;
	}

	public void clear() {

	}

	public void refresh() {
		if (algorithm != null) {
			panel.layoutGraph(algorithm);
		} else {
			panel.layoutGraph(new TreeAlgorithm('d', true), null);
		}
	}

}
