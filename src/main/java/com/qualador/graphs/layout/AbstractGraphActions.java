/*
 * Holds two abstract action types for DGraph views. MultiNodeAction runs nodeAction on each
 * selected DNode while graph notifications are off, then restores them and can repaint and lay out
 * the graph. MakeReferences goes over all nodes of a DGraph source and calls createReference for
 * each visible incoming edge of every node the filter accepts.
 */
package com.qualador.graphs.layout;

import com.qualador.afc.AbstractActionContainer;
import com.qualador.afc.AbstractObjectAction;
import com.qualador.afc.ActionModel;
import com.qualador.graphs.GraphFilter;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Actions for a graph.
 */
public abstract class AbstractGraphActions extends AbstractActionContainer {
	public AbstractGraphActions(ActionModel parent) {
		super(parent);
	}

	// Basic action applied to all selected nodes
	public abstract class MultiNodeAction extends AbstractObjectAction {
		/**
		 * Subclasses can clear repaint or layout to skip graph.update() or graph.layout() after
		 * the run.
		 */
		protected boolean repaint = true;
		protected boolean layout = true;

		public MultiNodeAction(String id) {
			super(id);
		}
		/**
		 * The action is enabled only when the primary source is a DNode. The per-node check can
		 * then be narrowed by overriding the overload below.
		 */
		public boolean enableCondition() {
			Object source = getSourceObject();
			if (!(source instanceof DNode)) return false;
			return enableCondition((DNode)source);
		}
		protected boolean enableCondition(DNode node) {
			return true;
		}
		protected void actionRun() {
			Object sources[] = getAllSourceObjects();
			if (sources.length==0) return;

			DGraph graph = null;
			boolean currentNotify = true;
			for (int n=0; n<sources.length; n++) {
				if (sources[n] instanceof DNode) {
					DNode node = (DNode)sources[n];
					// The graph is taken from the first DNode only, and every later node is passed
					// to nodeAction with that same graph.
					if (graph==null) {
						graph = node.getOwner();
						// The earlier notification state is saved so it can be put back as it was,
						// not forced on.
						currentNotify = graph.getNotificationStatus();
						graph.setNotificationsOn(false);
					}
					nodeAction(graph, node);
				}
			}

			// restore the graph update and perform a graph layout
			if (graph!=null) {
				graph.setNotificationsOn(currentNotify);
				if (repaint) graph.update();
				if (layout) graph.layout();
			}
		}

		protected abstract void nodeAction(DGraph graph, DNode node);
	}

	/** Generate references for the incoming elements */
	public abstract class MakeReferences extends AbstractObjectAction {

		GraphFilter filter;

		public MakeReferences(String id, GraphFilter f) {
			super(id);
			setFilter(f);
		}

		public MakeReferences(String id) {
			super(id);
		}

		public void setFilter(GraphFilter f) {
			filter = f;
		}
		public void actionRun() {
			Object source = getSourceObject();
			if (!(source instanceof DGraph)) return;
			DGraph graph = (DGraph)source;

			// init runs once before the loop, and posNodeAction runs after each accepted node.
			// Both are empty package-private hooks.
			init();

			graph.setNotificationsOn(false);

			Collection allNodes = new Vector();
			// The loop goes over a copy of getNodes() taken before any reference is created.
			allNodes.addAll(graph.getNodes());
			Iterator dnodes = allNodes.iterator();
			while (dnodes.hasNext()) {
				DNode node = (DNode)dnodes.next();
				Collection incomingEdges =
					graph.getIncomingDEdges(node);

				// if a filter is specified, then apply it, otherwise do default processing
				if (filter==null || filter.includes(node.getNode())) {
					Iterator it = incomingEdges.iterator();
					while (it.hasNext()) {
						DEdge edge = (DEdge)it.next();
						if (!edge.isVisible()) continue;
						DNode from2 = edge.getTo();	// inverted for the references
						graph.createReference(edge, from2);
					}
					posNodeAction(node);
				}
			}
			// Notifications are always turned back on here, whatever their state was before.
			// Layout then runs once for all the references.
			graph.setNotificationsOn(true);
			graph.layout();
		}

		void posNodeAction(DNode node) {
		}

		void init() {

		}
	}
}
