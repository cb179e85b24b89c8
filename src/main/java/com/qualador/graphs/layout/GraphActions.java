/*
 * Registers the graph diagram's user actions with the action model. These actions show and hide
 * elements, collapse and expand container nodes and their children, create and remove reference
 * nodes, find nodes, fit the view, and save the diagram as a WMF, GIF or JPEG picture. Each action
 * reads its target from getSourceObject or getContextObject and returns without effect when the
 * target is of another kind. Bulk edits switch the graph's notifications off, change visibility or
 * edges, then switch notifications back on and call update or layout. Some actions reuse others:
 * the condition-based reference action looks up "collapseDescendantNodes" by name, and the
 * collapse-all action drives a CollapseExpandNodeAction directly.
 */
package com.qualador.graphs.layout;

import com.qualador.afc.AbstractObjectAction;
import com.qualador.afc.ActionModel;
import com.qualador.afc.Application;
import com.qualador.afc.beans.Property;
import com.qualador.afc.beans.PropertyDialog;
import com.qualador.graphs.ExtEdge;
import com.qualador.graphs.GraphFilter;
import com.qualador.graphs.Node;
import com.qualador.graphs.SimpleEdge;
import com.qualador.image.Acme.JPM.Encoders.GifEncoder;
import com.qualador.image.TransparentFilter;
import com.qualador.image.wmf.WMF;
import com.qualador.image.wmf.WMFGraphics;
import com.qualador.util.SimpleFileFilter;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class GraphActions extends AbstractGraphActions
{
	
	public GraphActions(ActionModel parent)
	{
		super(parent);
	}

	/**
	 * Collapse and expand variants are registered by passing the flag to one class. The
	 * "collapseDescendantNodes" id must stay registered, because MakeReferencesWithConditionAction
	 * builds that action by name.
	 */
	protected void initActionModel()
	{
		myActionModel.AddAction(new VisibilityAction("showGraphElement", true));
		myActionModel.AddAction(new VisibilityAction("hideGraphElement", false));
		myActionModel.AddAction(new ShowAllElementsAction());
		
		myActionModel.AddAction(new CollapseExpandNodeAction(true));
		myActionModel.AddAction(new CollapseExpandNodeAction(false));
		myActionModel.AddAction(new CollapseAllNodesAction(this,false));
		myActionModel.AddAction(new CollapseAllNodesAction(this,true));
		myActionModel.AddAction(new ShowDetailsAction());
		myActionModel.AddAction(new GoToNodeAction());
		myActionModel.AddAction(new SaveToWMFAction());
		myActionModel.AddAction(new SaveToGifAction());
		myActionModel.AddAction(new SaveToJpegAction());
		myActionModel.AddAction(new FitDiagramAction());
		myActionModel.AddAction(new FindNodeAction());

		myActionModel.AddAction(new MakeReferenceAction());
		myActionModel.AddAction(new RemoveReferencesAction());
		myActionModel.AddAction(new RemoveAllReferencesAction());

		myActionModel.AddAction(new CollapseExpandChildrenAction("collapseChildrenNodes",true, false));
		myActionModel.AddAction(new CollapseExpandChildrenAction("expandChildrenNodes", false, false));
		myActionModel.AddAction(new CollapseExpandChildrenAction("collapseDescendantNodes", true, true));
		myActionModel.AddAction(new CollapseExpandChildrenAction("expandDescendantNodes", false, true));
		
		myActionModel.AddAction(new MakeReferencesWithConditionAction(this));
	}
	
	/**
	 * Declared static, so it keeps an explicit GraphActions to reach myActionModel when it
	 * collapses nodes.
	 */
	public static class MakeReferencesWithConditionAction extends AbstractObjectAction
	{
		final static String id = "makeReferences";
		/**
		 * Optional; while null, every node that passes the reference threshold qualifies.
		 */
		GraphFilter filter;
		private final GraphActions graphActions;
		
		public MakeReferencesWithConditionAction(GraphActions actions)
		{
			super(id);
			this.graphActions = actions;
		}
		
		public void setFilter( GraphFilter f)
		{
			filter = f;
		}
		
		/**
		 * Works from the graph itself or from any of its elements, using the element's owner
		 * graph. It asks for a threshold and a collapse option, and stops if the dialog is
		 * cancelled.
		 */
		public void actionRun()
		{
			Object o = getSourceObject();
			if ( o instanceof DElement)
				o = ((DElement)o).getOwner();
			if ( ! (o instanceof DGraph ))
				return;

			DGraph graph = (DGraph)o;
			
			// The dialog starts at 3 references with collapsing on; the values are read back by
			// these keys.
			Property.PropertyData props[] = new Property.PropertyData[]
			{
				new Property.PropertyData("minimunReferences", "Minimum references",Integer.class,new Integer(3)),
				new Property.PropertyData("collapseReferenced", "Collapse Referenced Nodes",Boolean.class,Boolean.TRUE)
			};
			
			PropertyDialog dlg = PropertyDialog.makeDialog(null,"Options",props);
			dlg.show();
			if ( dlg.isCanceled())
				return;
			boolean collapseReferenced = ((Boolean)dlg.getValue("collapseReferenced")).booleanValue(); 
			int minref = ((Integer)dlg.getValue("minimunReferences")).intValue(); 
			
			// The finally block turns notifications back on and lays the graph out, even if
			// creating a reference or collapsing throws.
			try
			{
				graph.setNotificationsOn(false);
				// The loop walks a copy, so it is not tied to the graph's live node collection
				// while references are created.
				Collection allNodes = new Vector();
				allNodes.addAll(graph.getNodes());
				Iterator dnodes = allNodes.iterator();
				while ( dnodes.hasNext())
				{
					DNode node = (DNode)dnodes.next();
					Collection incomingEdges = graph.getIncomingDEdges(node);
					// The test is strictly greater than. With minref 3, a node needs 4 or more
					// incoming edges; a node with exactly 3 is skipped.
					if ( incomingEdges.size() <= minref )
						continue;
					if ( filter != null ) 
						if ( ! filter.includes(node.getNode()))
							continue;

					Iterator it = incomingEdges.iterator();
					while (it.hasNext())
					{
						DEdge edge = (DEdge)it.next();
						// Hidden edges get no reference node.
						if ( ! edge.isVisible())
							continue;
						graph.createReference(edge,edge.getTo());
					}
					if ( collapseReferenced )
					{
						// Collapses every descendant of the node through the registered action, so
						// the same code path is used as from the menu.
						AbstractObjectAction action = (AbstractObjectAction)graphActions.myActionModel.buildAction("collapseDescendantNodes", node, null, null);
						action.actionPerformed();						
					}
				}
			}
			finally
			{
				graph.setNotificationsOn(true);
				graph.layout();
				
			}
		}
	}
	
	/**
	 * Finds nodes through a filter the GraphView builds from the typed expression. A cancelled or
	 * empty input does nothing.
	 */
	public class FindNodeAction extends AbstractObjectAction
	{
		public static final String id = "findNode";
		
		public FindNodeAction()
		{
			super( id );
		}
		
		public void actionRun()
		{
			Object o = getContextObject();
			if ( ! (o instanceof GraphView ))
				return;
			GraphView view = (GraphView)o;
			String exp = JOptionPane.showInputDialog(null,"Find Expression","Find Dialog",JOptionPane.PLAIN_MESSAGE);
			if ( exp == null || exp.length() == 0 )
				return;
			
			DGraph dgraph = view.getGraph();
			
			
			GraphFilter f = view.createFindFilter(exp);
			Collection nodes = dgraph.filter(f);
			if ( ! nodes.isEmpty())
			{
				// All matches are selected, and the view is centred on whichever match the
				// collection yields first.
				view.selectElements(nodes);
				view.refresh();
				DElement first = (DElement)nodes.iterator().next();
				view.centerElement(first);
			}
		}
	}

	public class FitDiagramAction extends AbstractObjectAction
	{
		public static final String id = "fitDiagram";
		
		public FitDiagramAction()
		{
			super( id );
		}
		
		public void actionRun()
		{
			Object o = getContextObject();
			if ( ! (o instanceof GraphView ))
				return;
			GraphView view = (GraphView)o;
			view.fit();
		}
		
		
	}
	
	/**
	 * Runs on its own thread with progress messages. A cancelled file choice returns before any
	 * file is created, and IO errors are only printed to the console.
	 */
	public class SaveToWMFAction extends AbstractObjectAction
	{
		public static final String id = "saveToWMF";
		
		public SaveToWMFAction()
		{
			super( id );
			setHasThread(true,"Saving Picture...","Finished");
		}
		
		public void actionRun()
		{
			Object o = getSourceObject();
			if ( ! (o instanceof DGraph))
				return;
			DGraph graph = (DGraph)o;
			
			try
			{
				String title = "Save Diagram as WMF file";
				Application app = Application.getCurrent();

				FileFilter[] filters = new FileFilter[] {
					new SimpleFileFilter("wmf","Windows metafiles"),
										};

				File file = app.chooseFile("Save Picture","Save",filters);
				if ( file == null )
					return;
				// The bounding rectangle sets the picture size. For example, a rectangle at
				// (40,30) of size 500x400 gives a 500x400 picture, and the translate by (-40,-30)
				// puts its top-left corner at the origin.
				Rectangle r = graph.getBoundingRect();
				WMF wmf = new WMF();
				WMFGraphics g = new WMFGraphics( wmf, r.width, r.height,Color.white,Color.black);
				g.setComponent(graph.getOwnerComponent());
				// The picture starts at the graph's own origin, with the nodes' font of the screen.
				g.translate(-r.x, -r.y);
				g.setFont(DGraph.nodeFont);
				graph.paint( g );
				g.dispose();
				FileOutputStream out = new FileOutputStream(file);
				// Writes a placeable metafile sized to the rectangle, using the screen resolution
				// reported by the toolkit.
				wmf.writePlaceableWMF(out,0,0,r.width,r.height,Toolkit.getDefaultToolkit().getScreenResolution());
				out.close();
				System.out.println("WMF saved");
			}
			catch(IOException ex)
			{
				System.out.println("IO Exception while saving WMF:"+ex);
			}
		
		}
	}

	/**
	 * Renders the graph on a white background and encodes it as GIF on its own thread. IO errors
	 * are only printed.
	 */
	public class SaveToGifAction extends AbstractObjectAction
	{
		public static final String id = "saveToGif";
		
		public SaveToGifAction()
		{
			super( id );
			setHasThread(true,"Saving Picture...","Finished");
		}
		
		public void actionRun()
		{
			Object o = getSourceObject();
			if ( ! (o instanceof DGraph))
				return;
			DGraph graph = (DGraph)o;
			
			try
			{
				String title = "Save Diagram as GIF file";
				Application app = Application.getCurrent();

				FileFilter[] filters = new FileFilter[] {
					new SimpleFileFilter("gif","Gif picture files"),
										};

				File file = app.chooseFile("Save Picture","Save",filters);
				if ( file == null )
					return;
				Color background = Color.white;
				Image image = graph.getImage(background);
				OutputStream out = new FileOutputStream(file);
				// The transparent colour is the background, so the image source is passed through
				// a TransparentFilter keyed on white before encoding.
				Color transparentColor = background;
				GifEncoder encoder;
				if (transparentColor != null)
				{
					encoder = new GifEncoder(
						new FilteredImageSource(image.getSource(), new TransparentFilter(transparentColor)), out);
				}
				else
				{
					encoder = new GifEncoder(image, out);
				}
				encoder.encode();
				
				out.flush();
				out.close();
			}
			catch(IOException ex)
			{
				System.out.println("IO Exception while saving Gif:"+ex);
			}
		
		}
	}

	/**
	 * Renders the graph on white into a BufferedImage and encodes it with the default JPEG
	 * parameters for that image. Either extension filter may be chosen.
	 */
	public class SaveToJpegAction extends AbstractObjectAction
	{
		public static final String id = "saveToJpeg";
		
		public SaveToJpegAction()
		{
			super( id );
			setHasThread(true,"Saving Picture...","Finished");
		}
		
		public void actionRun()
		{
			Object o = getSourceObject();
			if ( ! (o instanceof DGraph))
				return;
			DGraph graph = (DGraph)o;
			
			try
			{
				String title = "Save Diagram as JPEG file";
				Application app = Application.getCurrent();

				FileFilter[] filters = new FileFilter[] {
					new SimpleFileFilter("jpg","JPEG picture files"),
					new SimpleFileFilter("jpeg","JPEG picture files"),
										};

				File file = app.chooseFile("Save Picture","Save",filters);
				if ( file == null )
					return;
				Color background = Color.white;
				BufferedImage image = graph.getImage(background);
				OutputStream out = new FileOutputStream(file);
				JPEGEncodeParam param = JPEGCodec.getDefaultJPEGEncodeParam( image );
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out,param);
				encoder.encode(image);
				out.flush();
				out.close();
			}
			catch(IOException ex)
			{
				System.out.println("IO Exception while saving JPEG:"+ex);
			}
		
		}
	}

	public class GoToNodeAction extends AbstractObjectAction
	{
		public static final String id = "gotoNode";
		
		public GoToNodeAction()
		{
			super( id );
		}

		/**
		 * Selects the node and brings it into view; for a reference node, the node it stands for.
		 */
		public void actionRun()
		{
			Object o = getSourceObject();
			if ( ! (o instanceof DNode))
				return;
			DNode node = (DNode)o;
			// A reference node is replaced by the node it refers to, so the selection lands on the
			// real node.
			if ( node instanceof DReferenceNode )
				node = ((DReferenceNode)node).refNode;
			Object c = node.getOwner().getOwnerComponent();
			// Nothing happens unless the owner graph is shown in a GraphView.
			if ( c instanceof GraphView )
			{
				GraphView view = (GraphView)c;
				view.selectElements(Collections.singleton(node));
				view.setVisibleElement(node);
			}
		}
	}
	
	/**
	 * Toggles the details shown on a node or edge. The action is enabled only when the element has
	 * display data.
	 */
	class ShowDetailsAction extends AbstractObjectAction
	{
		final static String id = "showDetails";
		
		public ShowDetailsAction()
		{
			super(id);
		}
		
		public boolean enableCondition()
		{
			Object o = getSourceObject();
			if ( o instanceof DElement)
				return ((DElement)o).getDisplayData() != null;
			return false;
		}
		
		protected void actionRun()
		{
			Object o = getSourceObject();
			if ( ! (o instanceof DElement ))
				return;
			DElement element = (DElement)o;
			// Flips the element's current showData flag, then updates the owner graph so the
			// change is repainted.
			element.showData(!element.showData);
			element.getOwner().update();
		}
	}
	
	
	
	/**
	 * Accepts either a DGraph or a GraphView, and collapses or expands every container node to the
	 * state given by the flag, rather than toggling.
	 */
	static class CollapseAllNodesAction extends AbstractObjectAction
	{
		final static String id1 = "collapseAllNodes";
		final static String id2 = "expandAllNodes";
		boolean collapse;
		private final GraphActions graphActions;
		
		public CollapseAllNodesAction(GraphActions actions, boolean collapse)
		{
			super(collapse ? id1 : id2);
			this.graphActions = actions;
			this.collapse = collapse;
		}
		
		protected void actionRun()
		{
			Object o = getSourceObject();
			DGraph model = null;
			if ( o instanceof DGraph )
				model = (DGraph)o;
			if ( o instanceof GraphView )
				model = ((GraphView)o).getGraph();
			if ( model == null)
				return;
			
			model.setNotificationsOn(false);
			
			Collection nodes = model.getNodes();
			Iterator it = nodes.iterator();
			
			// Containers are gathered first, so the node collection is not walked while collapsing
			// changes visibility.
			Vector containers = new Vector();
			while (it.hasNext())
			{
				DNode node = (DNode)it.next();
				if ( !node.isContainer())
					continue;
				containers.add(node);
			}
			// CollapseExpandNodeAction is an inner class, so it is created through the enclosing
			// GraphActions instance.
			CollapseExpandNodeAction action = graphActions.new CollapseExpandNodeAction(collapse);
			for (int n = 0; n < containers.size(); n++)
				action.collapse((DNode)containers.get(n), collapse);
			model.setNotificationsOn(true);
			model.update();
		}
		
	}
	
	
	/**
	 * The flag only picks the registered id. actionRun toggles each selected container from its
	 * current state, as found by isCollapsed.
	 */
	class CollapseExpandNodeAction extends AbstractObjectAction
	{
		final static String id1 = "collapseNode";
		final static String id2 = "expandNode";
		
		boolean collapse;
		
		public CollapseExpandNodeAction(boolean collapse)
		{
			super(collapse?id1:id2);
			this.collapse = collapse;
		}
		
		public boolean enableCondition()
		{
			Object o = getSourceObject();
			if ( o instanceof DNode )
			{
				DNode node = (DNode)o;
				if ( node.isContainer())
					return true;
			}
			return false;
		}
		
		protected void actionRun()
		{
			Object[] objects = getAllSourceObjects();
			
			for (int n = 0; n < objects.length; n++)
			{
				if ( objects[n] instanceof DNode )
				{
					DNode node = (DNode)objects[n];
					if (!node.isContainer())
						continue;
					collapse(node,!isCollapsed(node));
				}
			}
		}

		private void collapse(DNode node, boolean collapse)
		{
			collapse( node, node, collapse);
		}
		
		/**
		 * Children are the nodes at the from end of incoming type-1 ExtEdges. Each child gets its
		 * visibility set and its derived edges moved to rootParent, then is recursed into. The
		 * recursion passes the child as its own rootParent, so grandchildren attach derived edges
		 * to their direct parent. Each level turns notifications back on and updates the graph
		 * when it finishes.
		 */
		private void collapse(DNode node, DNode rootParent, boolean collapse)
		{
			DGraph graph = node.getOwner();
			
			graph.setNotificationsOn(false);
			boolean visible = ! collapse;
			Iterator it = graph.getIncomingEdges( node ).iterator();
			while ( it.hasNext())
			{
				Object obj = it.next();
				if ( ! ( obj instanceof ExtEdge))
					continue;
				ExtEdge edge = (ExtEdge)obj;
				if ( ! edge.isOfType(1))
					continue;
				DNode child = graph.getNodeFor(edge.getFrom());
				if ( child == null )
					continue;
				child.setVisible( visible );
				setDerivedEdges( child, rootParent, collapse);
				collapse(child,collapse);
			}
			graph.setNotificationsOn(true);
			graph.update();
		}
		
		/**
		 * For each outgoing edge of node that is not type 1, this looks for a type-2 edge from
		 * parent to the same target; the last match wins. When collapsing, a missing edge is
		 * created as a "depends" dependency edge. It then gets one display line per hidden edge:
		 * for example, child C with edge "uses" to T adds "C - uses" to the P-to-T edge. The
		 * derived edge is shown on collapse and hidden on expand. Display lines are appended on
		 * every collapse.
		 */
		private void setDerivedEdges(DNode node, DNode parent, boolean collapse )
		{
			DGraph graph = node.getOwner();
			Iterator it = graph.getOutgoingDEdges(node).iterator();
			while ( it.hasNext())
			{
				DEdge outEdge = (DEdge)it.next();
				if ( outEdge.isOfType(1))
					continue;
				DNode targetDNode = outEdge.getTo();
				Node targetNode = targetDNode.getNode();
				Collection parentEgdes = graph.getEdges(parent,targetDNode,null);
				DEdge derived = null;
				Iterator it2 = parentEgdes.iterator();
				while (it2.hasNext())
				{
					DEdge dedge = (DEdge)it2.next();
					if ( dedge.isOfType(2))
						derived = dedge;
				}
				if ( collapse )
				{
					if ( derived == null )
					{
						SimpleEdge dummy = new SimpleEdge("depends",parent.getNode(),targetNode);
						dummy.setElementType("edge.dependency");
						dummy.setType(2);
						derived = new DEdge(dummy);
						graph.addEdge(derived);
					}
					if ( derived.getDisplayData() == null )
						derived.setDisplayData(new Vector(1));
					derived.addDisplayData(node.getLabel()+" - "+outEdge.getLabel());
				}
				if ( derived != null )
					derived.setVisible(collapse);
			}
		}
		
		/**
		 * Reports collapsed as soon as any child on a type-1 incoming edge is hidden; a container
		 * with no such children counts as expanded.
		 */
		private boolean isCollapsed(DNode node)
		{
			DGraph graph = node.getOwner();

			Iterator it = graph.getIncomingEdges( node ).iterator();
			while ( it.hasNext())
			{
				Object obj = it.next();
				if ( ! ( obj instanceof ExtEdge))
					continue;
				ExtEdge edge = (ExtEdge)obj;
				if ( ! edge.isOfType(1))
					continue;
				if ( edge.getFrom() == null)
					continue;
				DNode child = graph.getNodeFor(edge.getFrom());
				if ( child == null )
					continue;
				if ( !child.isVisible())
					return true;
			}
			return false;
		}
	};


	/**
	 * Only a source that implements GraphModel is handled; every node and edge is made visible.
	 */
	class ShowAllElementsAction extends AbstractObjectAction
	{
		final static String id = "showAllGraphElements";
		
		public ShowAllElementsAction()
		{
			super(id);
			
		}
		
		protected void actionRun()
		{
			Object o = getSourceObject();
			if ( ! (o instanceof GraphModel ))
				return;
			GraphModel model = (GraphModel)o;
			model.setAllVisible(true);
		}
		
	}
	

	/**
	 * Sets the given visibility on every selected DElement; other selected objects are ignored.
	 */
	class VisibilityAction extends AbstractObjectAction
	{
		boolean visible;
		
		public VisibilityAction(String name, boolean visible)
		{
			super(name);
			this.visible = visible;
		}
		
		protected void actionRun()
		{
			Object objects[] = getAllSourceObjects();
			if ( objects.length == 0 )
				return;
			
			for ( int n = 0; n < objects.length; n++)
			{
				if ( objects[n] instanceof DElement ) // DEdge or DNode
				{
					DElement element = (DElement)objects[n];
					element.setVisible(visible);
				}
			}
		}
		
	}
	
	/**
	 * Enabled only for nodes without references. For each visible incoming edge, it creates a
	 * reference node for the edge's target.
	 */
	class MakeReferenceAction extends AbstractGraphActions.MultiNodeAction
	{
		final static String id = "makeReference";
		
		public MakeReferenceAction()
		{
			super(id);
		}
		
		public boolean enableCondition(DNode node)
		{
			return !node.hasReferences();
		}
		
		protected void nodeAction(DGraph graph, DNode node)
		{
			Iterator it = graph.getIncomingDEdges(node).iterator();
			while (it.hasNext())
			{
				DEdge edge = (DEdge)it.next();
				if ( ! edge.isVisible())
					continue;
				graph.createReference(edge,edge.getTo());
			}
		}
	}

	class RemoveReferencesAction extends AbstractGraphActions.MultiNodeAction
	{
		final static String id = "removeReferences";
		
		public RemoveReferencesAction()
		{
			super(id);
			layout = false;
		}
		
		public boolean enableCondition(DNode node)
		{
			return node.hasReferences();
		}
		
		protected void nodeAction(DGraph graph, DNode node)
		{
			graph.removeReferences(node);
		}

	
	}

	/**
	 * Accepts the graph or any of its elements, and removes references from every node of a copied
	 * node list before a single layout.
	 */
	class RemoveAllReferencesAction extends AbstractObjectAction
	{
		public final static String id = "removeAllReferences";
		
		public RemoveAllReferencesAction()
		{
			super(id);
		}
		
		protected void actionRun()
		{
			Object o = getSourceObject();
			if ( o instanceof DElement )
				o = ((DElement)o).getOwner();
			if ( ! (o instanceof DGraph))
				return;
			
			DGraph graph = (DGraph)o;
			graph.setNotificationsOn(false);
			Collection allNodes = new Vector();
			allNodes.addAll(graph.getNodes());
			Iterator dnodes = allNodes.iterator();
			while ( dnodes.hasNext())
			{
				DNode node = (DNode)dnodes.next();
				graph.removeReferences(node);
			}
			graph.setNotificationsOn(true);
			graph.layout();
		}
	}
	
	/**
	 * With recursive false only direct targets of outgoing edges are affected; with it true, all
	 * descendants are affected.
	 */
	class CollapseExpandChildrenAction extends AbstractGraphActions.MultiNodeAction
	{
		boolean collapse;
		boolean recursive;
		
		public CollapseExpandChildrenAction(String id, boolean collapse, boolean recursive)
		{
			super(id);
			this.collapse = collapse;
			this.recursive = recursive;
			layout = false;
		}
		
		
		protected void actionRun()
		{
			super.actionRun();
		}
		
		/**
		 * Restores the notification status found on entry rather than forcing it on.
		 */
		protected void nodeAction(DGraph graph, DNode node)
		{
			boolean currentNotify = graph.getNotificationStatus();
			graph.setNotificationsOn(false);

			HashSet visited = new HashSet();
			HashSet toProcess = new HashSet();
			getDescendantNodes(graph,node,visited, toProcess,recursive);
			
			boolean visible = ! collapse;
			// A copy is walked, as the loop takes the descendants of a kept node out of the set.
			Iterator it = new Vector(toProcess).iterator();
			while ( it.hasNext())
			{
				DNode pnode = (DNode)it.next();
				// Skips nodes removed from the set earlier in this walk.
				if ( ! toProcess.contains(pnode) )
					continue;
				boolean process = true;
				// A target with a visible incoming node outside the set, other than the acted
				// node, is left as it is. Its own descendants are taken out of the set and given
				// the opposite visibility. Example: collapsing A with children B and C, where C
				// also has a visible parent X, hides B and leaves C's descendants shown.
				Collection incomingNodes = graph.getIncoming(pnode);
				Iterator incIt = incomingNodes.iterator();
				while ( incIt.hasNext())
				{
					DNode incNode = (DNode)incIt.next();
					if ( toProcess.contains(incNode) )
						continue;
					if ( incNode == node )
						continue;
					if ( ! incNode.isVisible())
						continue;
					process = false;
					HashSet descendants = new HashSet();
					getDescendantNodes(graph, pnode, null, descendants,recursive);
					Iterator it2 = descendants.iterator();
					while ( it2.hasNext())
					{
						DNode dnode = (DNode)it2.next();
						toProcess.remove(dnode);
						dnode.setVisible( ! visible );
					}
					break;
				}
				if ( process )
					pnode.setVisible( visible);
			}
			
			// The acted node stays visible and, in a GraphView, is scrolled into view.
			node.setVisible(true);
			Object c = graph.getOwnerComponent();
			if ( c instanceof GraphView )
			{
				GraphView view = (GraphView)c;
				view.setVisibleElement(node);	
			}
			
			graph.setNotificationsOn(currentNotify);
			graph.update();
		}
		/**
		 * A depth-first walk over outgoing edges. The visited set stops cycles and self-loops are
		 * skipped. The start node can still enter the result when a cycle leads back to it. A null
		 * visited set starts a fresh one.
		 */
		private void getDescendantNodes(DGraph graph, DNode node, Collection nodesVisited, Collection result, boolean recursive)
		{
			if ( nodesVisited == null )
				nodesVisited = new HashSet();
			if ( nodesVisited.contains(node))
				return;
			nodesVisited.add(node);
			Iterator it = graph.getOutgoingDEdges(node).iterator();
			while ( it.hasNext())
			{
				DEdge edge = (DEdge)it.next();
				DNode child = edge.getTo();
				if ( child == node )
					continue;
				result.add(child);
				if ( recursive )
					getDescendantNodes(graph,child, nodesVisited,result,recursive);
			}
		}
	
	}
}
