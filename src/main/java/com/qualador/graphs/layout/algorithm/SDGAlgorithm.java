/*
 * Lays out a DGraph in three stages. Container nodes go on a square grid, the elements of each
 * container go on a circle around it, and the targets of those elements' outgoing edges go on a
 * circle twice as wide. A node keeps the first position it is given in a run, because
 * alreadyPositioned blocks any later placement. Each container's placed nodes are gathered into a
 * GraphBlock, which is registered in the shared GraphBlockContainer. That container then resizes
 * and optimizes all blocks. Containers must be positioned before their elements, since the circles
 * are centred on the container's position.
 */
package com.qualador.graphs.layout.algorithm;

import com.qualador.graphs.ExtEdge;
import com.qualador.graphs.layout.DEdge;
import com.qualador.graphs.layout.DGraph;
import com.qualador.graphs.layout.DNode;

import java.awt.Point;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class SDGAlgorithm implements LayoutAlgorithm {

  DGraph   graph;
  Hashtable alreadyPositioned = new Hashtable();
  private Hashtable groups;


  /**
   * dc is the pixel size of a grid cell and dr is the minimum circle radius. dm sets the spacing
   * between neighbours on a circle: adjacent elements end up dm/2 = 25 apart whenever the radius
   * is not raised to dr.
   */
  int dc = 400, dr = 80, dm = 50;

public SDGAlgorithm() {		
super();
	initialize();

}


  private void initialize() {
	setGroups(new Hashtable());
}

////////GETTER AND SETTERS////////////////
  private Hashtable getGroups() {
	return groups;
}
  
  private void setGroups(Hashtable value) {
	groups = value;
}

  /**
   * The second argument is not read, and the result is always null.
   */
  public String compute(DGraph graph) {
    return compute (graph, null);
  }


  /** Computes the layout.
   *  @return String the error message if the layout has not been
   *          successfully arranged, null if all was ok.
   */
  public String compute (DGraph graph, Object algorithm) {
    this.graph = graph;
    reset();

    layoutContainers();

    return null;
  }
  
  private void reset () {
	// Clearing this lets every node be placed again on a new run.
	alreadyPositioned.clear();
  }

  private void layoutContainers() {
    Collection containers = getContainers();
    Iterator it = containers.iterator();
    ////
    Vector virtualPositions = new Vector();
    // After the loop, n is the side of the filled square, and 0 when there are no containers.
    int nx = 0; int ny = 0; int n = 0;
    boolean end = false;
    
    // Each pass fills the border of square n, first column n and then row n. Four containers give
    // cells (0,0), then (1,0), (0,1) and (1,1), at pixel positions 200 + 400 times the column or
    // row.
    while (!end && it.hasNext()) { 
    	
    	// scorro il bordo della matrice quadrata per liv.N
    	// es: n = 1 
    	// * *
    	// * -
    	// n=2
    	// *  *  *
        // *  -  *  
        // *  *  *
    	// prima la colonna n (righe 0..n-1)
    	for (ny=0; ny <= n-1 && !end; ny++) {
    		
    		DNode node = (DNode) it.next();
    		virtualPositions.add(new Point(n, ny));
    		System.out.println("label = " + node.getLabel() + " ? 1 OWNER POSITION -- N=" + n + " -- NY=" + ny);
    		setPosition(node, dc/2 + dc*n, dc/2 + dc*ny);
    		
    		if (!it.hasNext()) 
    			end = true;
    	}
		
		// poi la riga n (colonne 0..n)
		for (nx=0; nx <= n && !end; nx++) {
			
			DNode node = (DNode) it.next();
			virtualPositions.add(new Point(nx, n));
			setPosition(node, dc/2 + dc*nx, dc/2 + dc*n);
			System.out.println("label = " + node.getLabel() + " ? 2 OWNER POSITION -- NX=" + nx + " -- N=" + n);
			if (!it.hasNext()) 
		    		end = true;
			
		}
		
		n++;
    	}
    ////
    // The shared grid starts empty for each layout, n cells a side, so every container's cell fits.
    GraphBlockContainer.Instance().initialize(n);
    it = containers.iterator();
    // virtualPositions holds one cell per container, in the same order as the containers, so the
    // two iterators stay paired.
    Iterator ip = virtualPositions.iterator();
    while (it.hasNext()) 
    {
      DNode node = (DNode)it.next();
      GraphBlock gb = layoutElements(node);
      gb.setOwner(node);
      
      getGroups().put(node, gb);
      gb.setRadius(dr);
      gb.setPosition ((Point)ip.next()); 
      gb.setBoundingBox();
      GraphBlockContainer.Instance().addGraphBlock(gb);
    }
    // Post-processing runs only when at least one block was added.
    if (!containers.isEmpty()) 
      	{
      	GraphBlockContainer.Instance().resizeAll();
        GraphBlockContainer.Instance().optimizeAll();
        GraphBlockContainer.Instance().optimizePositions();
        }
  }

  private GraphBlock layoutElements(DNode container) {
	  
    Vector elements = getElementsOfContainer (container);
    GraphBlock result = new GraphBlock(2);
    
    
    int ne = elements.size();
    Point p = container.getPosition();

    // The angles start at one interval and end at 2π, so with four elements they fall at 90°,
    // 180°, 270° and 360°.
    double interval = 2*Math.PI / ne;

    for (int i=1; i<=ne; i++) {
      double ang = i * interval;
      double vx = Math.cos(ang);
      double vy = Math.sin(ang);

      // elementi del container disposti in cerchio
      DNode element = (DNode) elements.elementAt(i-1);
      // For six elements the formula gives 25, which is raised to 80. It first exceeds 80 at about
      // 21 elements, and thirty elements give about 120.
      double radius = radius(ne);
      if (setPosition (element, 
                       (int) (p.x + vx * radius),
                       (int) (p.y + vy * radius))) { 
        // Only nodes placed here for the first time join the block.
        result.add(1, element); // 1st level circle
      }
     
      
      // Targets sit at twice the radius along the same direction, and the first element to reach a
      // target decides its place.
      Iterator it = graph.getOutgoingDEdges(element).iterator();
      while (it.hasNext()) {
        DEdge outEdge = (DEdge)it.next();
        // salto gli archi di tipo 1
        if (outEdge.isOfType(1)) continue;
        DNode outNode = outEdge.getTo();
        if (setPosition (outNode,
                         (int) (p.x + vx * 2 * radius),
                         (int) (p.y + vy * 2 * radius))) {
          result.add(2, outNode); // 2nd level
        }
      }
    }

    return result;
  }

  private double radius (int ne) {
    double  alfa = 2*Math.PI / ne;
    double  r = dm / (4 * Math.sin(alfa / 2));

    if (r < dr) r = dr;

    return r;
  }

  /**
   * Returns true only when this call placed the node. It returns false for null or for a node
   * already placed in this run.
   */
  private boolean setPosition (DNode node, int x, int y) {
    if (node == null) return false;
    if (alreadyPositioned.get(node) == null) {
      
      node.setPosition (x, y);
      alreadyPositioned.put(node, node);
      return true;
    }
    return false;
  }

  private void layoutDependencies() {
  }

  /** Returns a collection of the DNodes that
   *  represent containers.
   */
  private Collection getContainers() {
    Vector result = new Vector();
    Iterator it = graph.getDNodeIterator();
    while (it.hasNext()) {
      DNode node = (DNode) it.next();
      if (node.isContainer()) result.add(node);
    }
    return result; 
  }

  /** Returns a collection of the elements that are part
   *  of the specified container.
   */
  private Vector getElementsOfContainer (DNode container) {
    Vector result = new Vector();

    // Only incoming ExtEdges of type 1 count, and each one's source, mapped to its DNode, becomes
    // an element.
    Iterator it = graph.getIncomingEdges(container).iterator();
    while (it.hasNext()) {
      Object obj = it.next();
      if (obj instanceof ExtEdge) {
        ExtEdge edge = (ExtEdge)obj;
        // solo archi di tipo 1
        if (!edge.isOfType(1)) continue;
        DNode child = graph.getNodeFor(edge.getFrom());
        result.add(child);
      }
    }

    return result;
  }



}
