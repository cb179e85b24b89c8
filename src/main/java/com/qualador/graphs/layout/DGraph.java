/*
 * Wraps a model Graph as drawable nodes and edges, kept in insertion-ordered vectors with a table
 * from model Node to DNode. The constructor loads the graph: nodes first, placed on a diagonal,
 * then edges, whose endpoints are found through that table. Painting sets class-wide defaults on
 * DNode and DEdge from the configuration, draws each element through the installed painters, then
 * resets the defaults. The class also handles selection, hit testing, hiding and restoring
 * elements, reference copies of edges moved to another node, and passing GraphEvents to registered
 * listeners.
 */
package com.qualador.graphs.layout;

import com.qualador.afc.ActionModel;
import com.qualador.afc.ViewConfiguration;
import com.qualador.afc.ViewElementDescriptor;
import com.qualador.graphs.Edge;
import com.qualador.graphs.Graph;
import com.qualador.graphs.GraphFilter;
import com.qualador.graphs.Node;

import java.awt.Graphics;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Display graph: represents a Graph suited for display.
 * This type of graph is composed of graphical nodes and edges.
 */
public class DGraph implements GraphModel {

  /**
   * Starts with its own ActionModel so setParentModel works before any setActionModel call;
   * replacing the model later drops a parent set on the old one.
   */
  private ActionModel myActionModel = new ActionModel();

  /**
   * Passes an ActionModel to set as this model's delegate Action Model
   */
  public void setActionModel(ActionModel model) {
    myActionModel = model;
  }

  public ActionModel getActionModel() {
    return myActionModel;
  }

  /**
   * The parent is set on whichever ActionModel is held at call time.
   */
  public void setParentModel(ActionModel model) {
    myActionModel.setParent(model);

  }
  private java.awt.Component master;

  /**
   * Sets the owner component.
   */
  public void setOwnerComponent(java.awt.Component component) {
    master = component;
  }

  public java.awt.Component getOwnerComponent() {
    return master;
  }

  public Graph getGraph() {

    return myGraph;
  }

  /**
   * Nodes in insertion order; the index stored on a node by addNode is its position here when it
   * was added, and removals do not renumber the nodes that remain.
   */
  Vector allNodes = new Vector();
  Vector allEdges = new Vector();
  /**
   * Elements hidden through setVisible(DElement, false); they are kept here so setAllVisible can
   * still reach them after they leave allNodes or allEdges.
   */
  Vector invisibleElements = new Vector();
  Vector groupNodes = new Vector();
  /**
   * Model Node to DNode; only nodes with a non-null getNode are entered, and reference nodes are
   * never entered.
   */
  Hashtable nodeTable = new Hashtable();
  private Graphics currentGraphics;
  private ViewElementDescriptor contextDefaults;

  /**
   * Return the DNode for the given Node
   */
  public DNode getNodeFor(Node node) {
  // Hashtable.get throws on a null key, so the guard returns null instead; a node that was never
  // loaded also yields null.
  if (node == null) return null;  
  return (DNode) nodeTable.get(node);
  }

  /**
   * Sets the current graphics object
   */
  public void setGraphics(Graphics g) {
    currentGraphics = g;
  }

  public Graphics getGraphics() {
    return currentGraphics;
  }

  public void setContextDefaults(ViewElementDescriptor desc) {
    contextDefaults = desc;
  }

  /**
   * Selected elements in selection order; select keeps it free of duplicates.
   */
  private Vector selection = new Vector();

  /**
   * Adding skips an element that is already selected, and deselecting removes it; the element's
   * own flag is set in both cases, even if it was never in the list.
   */
  public void select(DElement node, boolean sel) {

    if (sel && !selection.contains(node)) {
      selection.add(node);
    }
    if (!sel) {
      selection.remove(node);
    }
    node.setSelected(sel);
  }

  /**
   * Flags are cleared before the list is emptied, so every element that was selected ends up
   * unflagged.
   */
  public void clearSelection() {
    Iterator it = selection.iterator();
    while (it.hasNext()) {
      DElement el = (DElement) it.next();
      el.setSelected(false);
    }
    selection.clear();
  }

  public DElement[] getSelected() {
    // Returns a new array in selection order, so changes to it do not affect the selection.
    return (DElement[]) selection.toArray(new DElement[0]);

  }

  /**
   * Static, so one font object is shared by every instance.
   */
  public static java.awt.Font nodeFont = new java.awt.Font("Arial", java.awt.Font.PLAIN, 10);

  private ViewConfiguration configuration;

  public ViewConfiguration getConfiguration() {
    return configuration;
  }

  /**
   * The configuration must be assigned before load, because addNode and addEdge look up each
   * element's descriptor in it.
   */
  public DGraph(Graph graph, ViewConfiguration config) {
    this.myGraph = graph;
    this.configuration = config;
    load(graph);

  }

  public boolean isDirected() {
    return myGraph.isDirected();
  }

  /**
   * Counts nodes only; edges are not considered.
   */
  public boolean isEmpty() {
    return allNodes.isEmpty();
  }

  /**
   * A null graph leaves the view empty. Nodes are loaded before edges so that getNodeFor can
   * resolve edge endpoints; an endpoint not in the table stays null.
   */
  public void load(Graph graph) {
	if (graph == null) return;
    int dx = 30;
    {
      java.util.Iterator it = graph.getNodeIterator();
      while (it.hasNext()) {
        com.qualador.graphs.Node node = (Node) it.next();
        // Initial placement on a diagonal: the first node goes to (30,30), the second to (60,60),
        // the third to (90,90).
        int x = dx;
        int y = dx;
        dx += 30;
        DNode dnode = new DNode(node, x, y);
        addNode(dnode);
      }
    }
    {
      java.util.Iterator it = graph.getEdgeIterator();
      while (it.hasNext()) {
        com.qualador.graphs.Edge edge = (Edge) it.next();
        DNode from = getNodeFor(edge.getFrom());
        DNode to = getNodeFor(edge.getTo());
        DEdge de = new DEdge(edge, from, to);
        addEdge(de);
      }
    }
  }

  /**
   * Adds an edge to the graph that starts in node number from and ends at node number to.
   */
  public DEdge addEdge(int from, int to) {
    // Indexes are positions in allNodes; an out-of-range index makes elementAt throw
    // ArrayIndexOutOfBoundsException.
    return addEdge(getNodeFromIndex(from), getNodeFromIndex(to));
  }

  /**
   * Adds an edge to the graph that starts at the from node and ends at the  to node.
   */
  public DEdge addEdge(DNode from, DNode to) {
    // The DEdge has no model edge, so addEdge(DEdge) keeps the given endpoints and does not look
    // them up.
    DEdge de = new DEdge(null, from, to);
    return addEdge(de);
  }

  public void removeEdge(int from, int to) {
    // Only the first matching edge in insertion order is removed; if none matches, removing null
    // from the Vector changes nothing.
    DEdge e = findEdge(getNodeFromIndex(from), getNodeFromIndex(to));
    removeEdge(e);
  }

  public int numberOfNodes() {
    return allNodes.size();
  }

  public int getIndexOfNode(DNode n) {
    // Returns -1 when the node is not in the view.
    return allNodes.indexOf(n);
  }

  public DNode getNodeFromIndex(int idx) {
    return (DNode) allNodes.elementAt(idx);
  }

  /**
   * Direction matters: A to B does not match B to A. Edges with a null endpoint never match.
   */
  private DEdge findEdge(DNode from, DNode to) {
    DEdge dedge;
    for (int i = 0; i < allEdges.size(); i++) {
      dedge = (DEdge) allEdges.elementAt(i);
      if (dedge.getFrom() != null && dedge.getFrom().equals(from) &&
          dedge.getTo() != null && dedge.getTo().equals(to)) {
        return dedge;
      }
    }
    return null;
  }




  /**
   Obtain all Graph Edges pointing to the given node within this view.
   */
  public Collection getIncomingEdges(DNode node) {

    // Collects the model Edge of each match; view-only edges add null to the result.
    Iterator it = allEdges.iterator();
    Vector result = new Vector();
    while (it.hasNext()) {
      DEdge edge = (DEdge) it.next();
      if (edge.getTo() != null && edge.getTo().equals(node)) {
        result.add(edge.getEdge());
      }
    }

    return result;
  }

  /**
   Obtain all DEdges pointing to the given node within this view.
   */
  public Collection getIncomingDEdges(DNode node) {

    // Unlike getIncomingEdges, returns the DEdge objects themselves, in insertion order.
    Iterator it = allEdges.iterator();
    Vector result = new Vector();
    while (it.hasNext()) {
      DEdge edge = (DEdge) it.next();
      if (edge.getTo().equals(node)) {
        result.add(edge);
      }
    }
    return result;
  }

  /**
   Obtain all Graph Edges pointing from the given node within this view.
   */
  public Collection getOutgoingEdges(DNode node) {

    // Collects model Edges, so view-only edges add null to the result.
    Iterator it = allEdges.iterator();
    Vector result = new Vector();
    while (it.hasNext()) {
      DEdge edge = (DEdge) it.next();
      if (edge.getFrom().equals(node)) {
        result.add(edge.getEdge());
      }
    }

    return result;
  }

  /**
   Obtain all DEdges pointing from the given node within this view.
   */
  public Collection getOutgoingDEdges(DNode node) {
    // Returns the DEdge objects themselves, skipping edges with no source node.
    Iterator it = allEdges.iterator();
    Vector result = new Vector();
    while (it.hasNext()) {
      DEdge edge = (DEdge) it.next();
      if (edge.getFrom() != null && edge.getFrom().equals(node)) {
        result.add(edge);
      }
    }
    return result;
  }

  public Collection getIncoming(DNode node) {
    return getIncoming(node, false);
  }

  public Collection getIncoming(DNode node, boolean onlyVisible) {
    // Collects distinct source nodes: edges A to N, A to N and B to N give [A, B]. With
    // onlyVisible set, hidden edges are skipped.
    Iterator it = allEdges.iterator();
    Vector nodes = new Vector();
    while (it.hasNext()) {
      DEdge edge = (DEdge) it.next();
      if (onlyVisible && !edge.isVisible()) continue;
      if (edge.getTo() != null &&
          edge.getTo().equals(node) &&
          !nodes.contains(edge.getFrom())) {
        nodes.add(edge.getFrom());
      }
    }
    return nodes;
  }

  public Collection getOutgoing(DNode node) {
    return getOutgoing(node, false);
  }

  public Collection getOutgoing(DNode node, boolean onlyVisible) {
    // Collects distinct target nodes in first-seen order; with onlyVisible set, hidden edges are
    // skipped.
    Iterator it = allEdges.iterator();
    Vector nodes = new Vector();
    while (it.hasNext()) {
      DEdge edge = (DEdge) it.next();
      if (onlyVisible && !edge.isVisible()) continue;
      if (edge.getFrom() != null &&
          edge.getFrom().equals(node) &&
          !nodes.contains(edge.getTo())) {
        nodes.add(edge.getTo());
      }
    }
    return nodes;
  }

  private Collection mapNodes(Collection nodes) {
    Iterator it = nodes.iterator();
    Vector dnodes = new Vector();
    while (it.hasNext()) {
      Node node = (Node) it.next();
      DNode dnode = (DNode) nodeTable.get(node);
      if (dnode != null) {
        dnodes.add(dnode);
      }
    }
    return dnodes;
  }

  /**
   * Highlights the given object.
   * @param obj the object to highlight
   */
  public void highlight(Object obj) {
    // Expects a painter with id "defaultHighlighter" added through addPainter; its element list is
    // replaced by a one-element list holding obj.
    com.qualador.graphs.layout.GraphPainter painter = getPainter("defaultHighlighter");
    Vector elements = new Vector(1);
    elements.add(obj);
    painter.setElements(elements);

  }

  /**
   * Installation order is also the order in which applyPainters runs the painters.
   */
  private Vector instaledPainters = new Vector();

  public void addPainter(com.qualador.graphs.layout.GraphPainter p) {
    instaledPainters.add(p);
  }

  public com.qualador.graphs.layout.GraphPainter getPainter(String id) {
    // Returns the first painter with a matching id in installation order, or null when there is
    // none.
    Iterator it = instaledPainters.iterator();
    while (it.hasNext()) {
      com.qualador.graphs.layout.GraphPainter painter = (com.qualador.graphs.layout.GraphPainter) it.next();
      if (painter.getId().equals(id)) {
        return painter;
      }
    }
    return null;
  }

  private void applyPainters(Graphics g, com.qualador.graphs.layout.DElement element) {
    // Each accepting painter draws before the element paints itself, so the element is drawn over
    // the painters' output.
    for (int i = 0; i < instaledPainters.size(); i++) {
      com.qualador.graphs.layout.GraphPainter painter = (com.qualador.graphs.layout.GraphPainter) instaledPainters.
          elementAt(i);
      if (painter.accepts(element)) {
        painter.paint(g, element);
      }
    }
   element.paint(g);
 }

  public void paint(Graphics g) {
    // DEdge and DNode defaults are static, class-wide state, so they are set from the "_default_"
    // descriptor only for this pass and reset at the end. Nodes are painted before edges, so edges
    // appear over nodes.
    com.qualador.graphs.layout.DEdge.setDefaults(configuration.getDescriptor("_default_"));
    com.qualador.graphs.layout.DNode.setDefaults(configuration.getDescriptor("_default_"));
    paintNodes(g);
    paintEdges(g);
    com.qualador.graphs.layout.DEdge.resetDefaults();
    DNode.resetDefaults();
  }

  public void paintEdges(Graphics g) {
    com.qualador.graphs.layout.DEdge e;
    // An edge is drawn only if it is visible and each endpoint is either null or visible.
    for (int i = 0; i < allEdges.size(); i++) {
      e = (com.qualador.graphs.layout.DEdge) allEdges.elementAt(i);
      if (e.isVisible()) {
        com.qualador.graphs.layout.DNode from = e.getFrom();
        com.qualador.graphs.layout.DNode to = e.getTo();
        if ( (from == null || from.isVisible()) &&
            (to == null || to.isVisible())) {
          applyPainters(g, e);
        }
      }
    }

  }

  public void paintNodes(Graphics g) {
    com.qualador.graphs.layout.DNode n;
    // No visibility test is made here; every node in allNodes goes through the painters.
    for (int i = 0; i < allNodes.size(); i++) {
      n = (com.qualador.graphs.layout.DNode) allNodes.elementAt(i);
      applyPainters(g, n);
    }
  }

  public java.awt.image.BufferedImage getImage(java.awt.Color background) {
    // Null when there are no non-virtual nodes. A margin of 40 is added on each side: bounds
    // (30,30,100,50) become (-10,-10,180,130).
    java.awt.Rectangle bounds = getBoundingRect();
    if (bounds == null) {
      return null;
    }
    int margin = 40;
    bounds.grow(margin, margin);
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(bounds.width, bounds.height,
        java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g2 = image.createGraphics();
    // Shifts drawing so the corner of the grown bounds maps to pixel (0,0) of the image.
    g2.translate( -bounds.x, -bounds.y);
    g2.setColor(background);
    g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    paint(g2);
    return image;
  }

  public DElement getElementAt(int x, int y) {
    // Nodes take precedence over edges at the same point.
    DNode node = getNodeAt(x, y);
    if (node != null) {
      return (DNode) node;

    }
    DEdge edge = getEdgeAt(x, y);
    if (edge != null) {
      return (DEdge) edge;
    }
    return null;
  }

  public Collection getElementsIn(java.awt.Rectangle area) {
    // Only nodes are tested, by whether their bounding rectangle intersects the area.
    Collection elements = new Vector();
    DNode n;
    for (int i = 0; i < allNodes.size(); i++) {
      n = (DNode) allNodes.elementAt(i);
      if (n.getBoundingRect().intersects(area)) {
        elements.add(n);
      }
    }
    return elements;
  }

  public DNode getNodeAt(int x, int y) {
    DNode node = null;
    DNode tmp;
    // Returns the first node in insertion order that contains the point.
    for (int i = 0; i < allNodes.size(); i++) {
      tmp = (DNode) allNodes.elementAt(i);
      if (tmp.includes(x, y)) {
        node = tmp;
        break;
      }
    }

    return node;
  }

  public DEdge getEdgeAt(int x, int y) {
    DEdge edge = null;
    DEdge tmp;
    // With no break, the last matching edge in insertion order wins, unlike getNodeAt.
    for (int i = 0; i < allEdges.size(); i++) {
      tmp = (DEdge) allEdges.elementAt(i);
      if (tmp.includes(x, y)) {
        edge = tmp;
      }
    }
    return edge;

  }

  /**
   * The data argument is not used; edges come from the source node's own outgoing list and are
   * matched on their target.
   */
  public Collection getEdges(DNode from, DNode to, Object data) {
    Vector result = new Vector();

    Iterator it = from.getOutgoing().iterator();
    while (it.hasNext()) {
      DEdge e = (DEdge) it.next();
      if (e.getTo().equals(to)) {
        result.add(e);
      }

    }
    return result;

  }

  /**
   * Incoming then outgoing edges, as reported by the node itself rather than read from allEdges.
   */
  public Collection getEdges(DNode node) {
    Vector result = new Vector();
    result.addAll(node.getIncoming());
    result.addAll(node.getOutgoing());
    return result;
  }

  public java.awt.Rectangle getBoundingRect() {
    java.awt.Rectangle box = null;
    DNode dnode;
    for (int i = 0; i < allNodes.size(); i++) {
      dnode = (DNode) allNodes.elementAt(i);
      if (!dnode.isVirtual()) {
        if (box == null) {
          // Copies the first node's rectangle so that the later add calls grow the copy, not the
          // node's own bounds. Virtual nodes are left out.
          box = new java.awt.Rectangle(dnode.getBoundingRect());
        }
        else {
          box.add(dnode.getBoundingRect());
        }
      }
    }
    return box;
  }

  /**
   * Moves every node by the offset; edges are not touched here.
   */
  public void translate(int x, int y) {
    DNode dnode;
    for (int i = 0; i < allNodes.size(); i++) {
      dnode = (DNode) allNodes.elementAt(i);
      dnode.translate(x, y);
    }
  }

  private Collection getVisibleNodes() {
    Vector visible = new Vector();
    DNode dnode;
    for (int i = 0; i < allNodes.size(); i++) {
      dnode = (DNode) allNodes.elementAt(i);
      if (dnode.isVisible()) {
        visible.add(dnode);
      }
    }
    return visible;
  }

  public Collection getElements() {

    // A new Vector holding nodes first, then edges.
    Vector result = new Vector(allNodes);
    result.addAll(allEdges);
    return result;
  }

  public Collection getEdges() {
    // Returns the live vector, so changes to it change the view directly.
    return allEdges;
  }

  public Collection getNodes() {
    return allNodes;
  }

  public Iterator getDNodeIterator() {
    return allNodes.iterator();
  }

  public int getNodeCount() {
    return allNodes.size();
  }

  /**
   * The model graph; update and layout events carry it.
   */
  private Graph myGraph;

  /**
   * Returns an iterator placed just after start, so the next call yields the node that follows it;
   * if start is not found, the iterator is already exhausted.
   */
  public Iterator getDNodeIterator(DNode start) {
    Iterator it = getDNodeIterator();
    while (it.hasNext()) {
      if (it.next() == start) {
        return it;
      }
    }
    return it;
  }

  public void addToGroup(DNode node, DNode group) {
    // Links both ways: the node records its group, and the group records the node.
    node.setGroupNode(group);
    group.addToGroup(node);
  }

  /**
   * The index is read after the add, so it is the last position: the third node added gets 2.
   * Nodes with no model Node are kept out of nodeTable.
   */
  public DNode addNode(DNode node) {
    allNodes.add(node);
    node.setOwner(this);
    if (node.getNode() != null) {
      nodeTable.put(node.getNode(), node);
    }
    node.setIndex(getIndexOfNode(node));
    ViewElementDescriptor desc = configuration.getDescriptor(node.getElementType());
    node.setDescriptor(desc);
    return node;
  }

  /**
   * Adds a reference node; it is not added to the node table and gets no index.
   * @param node the reference node
   * @return the added node
   */
  public DNode addReferenceNode(DNode node){
      allNodes.add(node);
      node.setOwner(this); 
      ViewElementDescriptor desc = configuration.getDescriptor(node.getElementType());
      node.setDescriptor(desc);
      return node;
  }
  
  public DNode addNode() {
    // Builds a view-only node with no model element.
    DNode node = new com.qualador.graphs.layout.DNode(null);
    addNode(node);
    return node;
  }

  /**
   * Missing endpoints are filled from the model edge through nodeTable; model endpoints that have
   * no DNode stay null.
   */
  public DEdge addEdge(DEdge edge) {
    allEdges.add(edge);
    edge.setOwner(this);
    if (edge.from == null && edge.getEdge() != null) {
      edge.from = getNodeFor(edge.getEdge().getFrom());
    }
    if (edge.to == null && edge.getEdge() != null) {
      edge.to = getNodeFor(edge.getEdge().getTo());
    }
    ViewElementDescriptor desc = configuration.getDescriptor(edge.getElementType());
    edge.setDescriptor(desc);
    return edge;
  }

  public void removeEdge(DEdge edge){
  		// Only takes the edge out of the list; unlike removeElement, it does not call the
  		// element's remove.
  		allEdges.remove(edge);
  }
  
  public void removeNode(DNode node){
  		allNodes.remove(node);
  }
  
  /**
   * Dispatches by runtime type; any other DElement is ignored.
   */
  public void remove(DElement el){
	if(el instanceof DEdge){
		removeEdge((DEdge)el);
	} 
	if(el instanceof DNode){
		removeNode((DNode)el);
	}

  }

    /**
     * Creates a reference edge (and node) to simulate the moving of the given edge
     * to the given node.
     * This is called the referance edge and node and is a graphical copy.
     * The given edge is hidden.
     * @param dedge The edge to move to the other node.
     * @param dnode the target node to move this edge to.
     */
    public void createReference(DEdge dedge,DNode dnode){
        dedge.setVisible(false);
        DReferenceNode rnode = new DReferenceNode(dnode);
        dnode.addReference(rnode);
        addReferenceNode(rnode);
        if(dedge.getFrom() == dnode ){
           DEdge refEdge = new DEdge(dedge.getEdge(),rnode,dedge.getTo());
           dnode.addReference(refEdge);
           rnode.setBaseEdge(dedge);
           addEdge(refEdge);

        }
        if(dedge.getTo() == dnode ) {
            DEdge refEdge = new DEdge(dedge.getEdge(),dedge.getFrom(),rnode);
            dnode.addReference(refEdge);
            rnode.setBaseEdge(dedge);
            addEdge(refEdge);
 
        }

    }

    /**
     * Removes all reference noes and edges that live under the given node.
     * @param dnode the node owning the references
     */
    public void removeReferences(DNode dnode){
        Collection references = dnode.getReferences();
        if(references == null || references.isEmpty()){
            return ;
        }
        Iterator it = references.iterator();
        while(it.hasNext()){
            DElement refElement = (DElement)it.next();
            removeElement(refElement);
            if( refElement instanceof DReferenceNode){
                DReferenceNode refNode =  (DReferenceNode)refElement;
                DEdge baseEdge = refNode.getBaseEdge();
                if(baseEdge != null){
                    baseEdge.setVisible(true);
                }

            }
            it.remove();
        }
    }

    public void removeEdgePaths() {

  }

  public void dummysToEdgePaths() {

  }

  /**
   * Virtual nodes are removed from allNodes only; nodeTable and edges attached to them stay as
   * they are.
   */
  public void removeVoidNodes() {

    DNode dnode;
    Iterator it = allNodes.iterator();
    while (it.hasNext()) {
      dnode = (DNode) it.next();
      if (dnode.isVirtual()) {
        it.remove();
      }
    }

  }

  /**
   * Tests each node's element against the filter and returns the matching DNodes in insertion
   * order.
   */
  public Collection filter(GraphFilter filter) {
    Vector result = new Vector();
    Iterator it = getDNodeIterator();
    while (it.hasNext()) {
      com.qualador.graphs.layout.DNode node = (com.qualador.graphs.layout.DNode) it.next();
      if (filter.includes(node.getElement())) {
        result.add(node);
      }
    }
    return result;
  }

  /**
   * States whether or not the notifications are being sent
   */
  private boolean bNotifications = true;

  /**
   * Created on the first addGraphListener call; kept free of duplicates.
   */
  private Collection allGraphListeners;

  public void setNotificationsOn(boolean on) {
    bNotifications = on;
  }

  public boolean getNotificationStatus() {
    return bNotifications;
  }

  public void addGraphListener(GraphListener listener) {
    if (allGraphListeners == null) {
      allGraphListeners = new Vector();
    }
    if (!allGraphListeners.contains(listener)) {
      allGraphListeners.add(listener);
    }
  }

  /**
   * A null listener, or a call before any listener was added, does nothing.
   */
  public void removeGraphListener(GraphListener listener) {
    if (allGraphListeners == null) {
      return;
    }
    if (listener == null) {
      return;
    }
    allGraphListeners.remove(listener);
  }

  public void update() {
    fireGraphUpdate(new GraphEvent(myGraph));
  }

  public void layout() {
    // Same as update, except that the event is built with the extra argument 2.
    fireGraphUpdate(new GraphEvent(myGraph, 2));
  }

  public void fireGraphUpdate(GraphEvent event) {
    if (!bNotifications) {
      return;
    }

    if (allGraphListeners == null) {
      return;
    }

    // Dispatch runs over a copy, so a listener may add or remove listeners during graphUpdate
    // without breaking the iteration.
    Vector listeners = new Vector(allGraphListeners);
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      ( (GraphListener) it.next()).graphUpdate(event);
    }

  }

  public void setVisible(Node node, boolean visible) {

  }

  public void setVisible(Edge edge, boolean visible) {

  }

  /**
   * Skips elements already present; owner and descriptor are not set again here.
   */
  private void addElement(DElement el) {
    if (el instanceof DNode && !allNodes.contains(el)) {
      allNodes.add(el);
    }
    if (el instanceof DEdge && !allEdges.contains(el)) {
      allEdges.add(el);
    }
  }

  /**
   * Removes the element from its list and then calls its own remove.
   */
  private void removeElement(DElement el) {
    if( el instanceof DNode) {
       allNodes.remove(el);
    }
    if( el instanceof DEdge) {
        allEdges.remove(el);

    }
    el.remove();
  }

  /**
   * Hiding records the element in invisibleElements and takes it out of the lists; showing puts it
   * back at the end, so its list position can change. The element's own visible flag is not
   * changed here.
   */
  public void setVisible(com.qualador.graphs.layout.DElement element, boolean visible) {
    if (visible) {
      invisibleElements.remove(element);
      addElement(element);
    }
    else {
      if (!invisibleElements.contains(element)) {
        invisibleElements.add(element);
      }
      removeElement(element);
    }
  }

  public void setAllVisible(boolean visible) {
    // Notifications stay off while flags change and are switched on at the end even if they were
    // off before, followed by a single update event. A copy is iterated so that element calls
    // cannot disturb the loop.
    setNotificationsOn(false);
    Vector hidden = new Vector(invisibleElements);
    DElement element;
    for (int i = 0; i < hidden.size(); i++) {
      element = (DElement) hidden.elementAt(i);
      if (element.isVisible() != visible) {
        element.setVisible(visible);
      }
    }
    setNotificationsOn(true);
    fireGraphUpdate(new GraphEvent(myGraph));

  }

}
