/*
 * Visibility control for a graph's nodes and edges, singly or all at once, plus registration of
 * GraphListener objects for its events.
 */
package com.qualador.graphs.layout;

import com.qualador.graphs.Edge;
import com.qualador.graphs.Node;

public interface GraphModel
{
	
	public abstract void setVisible(Node element, boolean visible);
	public abstract void setVisible(Edge edge, boolean visible);

	public abstract void setAllVisible( boolean visible );
	
	public abstract void addGraphListener(GraphListener listener);
	public abstract void removeGraphListener(GraphListener listener);
	
	
}
