/*
 * Arranges the nodes of a DGraph as a layered tree and writes each node's new position back
 * through setPosition. compute picks the nodes with no parent as roots, or takes a preselected
 * root, and joins several roots under a temporary virtual root. It attaches fresh
 * TreeAlgorithmData to every node, and initializeData_ builds a spanning tree with levels and
 * child and sibling links. Next, setInitialPositions_ and evenOut give each node a preliminary
 * offset and a modifier, setLevelHeight_ measures each level, and setFinalPositions_ sums the
 * modifiers into coordinates. The instance fields carry state between these steps, so they must
 * run in the order compute calls them.
 */
package com.qualador.graphs.layout.algorithm;

import com.qualador.graphs.Graph;
import com.qualador.graphs.layout.DEdge;
import com.qualador.graphs.layout.DElement;
import com.qualador.graphs.layout.DGraph;
import com.qualador.graphs.layout.DNode;

import java.awt.Point;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class TreeAlgorithm implements LayoutAlgorithm {
	/**
	 * These orientation chars must keep the values of the literals 'l', 'r', 'u' and 'd', because
	 * most of the code below compares rootOrientation against those literals.
	 */
	public static char LEFT = 'l';
	public static char RIGHT = 'r';
	public static char UP = 'u';
	public static char DOWN = 'd';
	// Space between levels
	public double VSpacing = 60;
	// Space between siblings and between subtrees
	public double HSpacing = 40;
	// The orientation of the root node
	private char rootOrientation;
	/**
	 * When true, an edge points from child to parent, so a node's parents are its outgoing edges
	 * and its children are its incoming edges.
	 */
	private boolean directionToParent;

	private Point rootPos_;
	private Graph graph_;
	private DGraph dgraph_;
	private int depth_;
	/**
	 * Holds the last node visited at each level during setInitialPositions_, so that nodes in
	 * different subtrees can be linked as neighbors.
	 */
	private DNode prevNodeAtLevel_[];
	private double levelHeight_[];
	/**
	 * Cumulative offset of each level, built from the half-extents of adjacent levels.
	 */
	private double levelPosition_[];
	private double levelSeparation_;
	private double subtreeSeparation_;
	private double siblingSeparation_;

	public TreeAlgorithm() {
		this(UP, true);
	}
	
	public TreeAlgorithm(boolean dir) {
		this(UP, dir);
	}
	
	public TreeAlgorithm(char orientation, boolean dir) {
		rootOrientation = orientation;
		directionToParent = dir;
	}
	
	public void setDirectionToParent(boolean b) {
		directionToParent = b;
	}

	public String compute(DGraph dgraph) {
		return compute(dgraph, null);
	}
	
	/**
	 * preselect must be a DNode or null. A null return means success, and any other string
	 * describes why no layout was made.
	 */
	public String compute(DGraph dgraph, Object preselect) {
		DNode root = (DNode) preselect;
		Vector<DElement> virtualElements = new Vector<DElement>();

		if (dgraph.isEmpty())
			return null;
		
		dgraph_ = dgraph;
		
		Vector<DNode> roots = new Vector<DNode>();
		if (root != null) {
			roots.add(root);
		}

    	Iterator it = dgraph.getDNodeIterator();
		while (it.hasNext()) {
			DNode tmpnode = (DNode) it.next();
			Collection parents = directionToParent
					? dgraph.getOutgoing(tmpnode) : dgraph.getIncoming(tmpnode);
			// A node whose only parent is itself, through a self-loop, also counts as a root.
			boolean no_parents = parents.isEmpty()
					|| (parents.size() == 1 && parents.contains(tmpnode));
			// The preselected root was already added first, so it is skipped here to avoid adding
			// it twice.
			if (no_parents && tmpnode != root) {
				roots.add(tmpnode);
			}
		}

		if (root == null && roots.size() == 1)
			root = roots.firstElement();
		
		System.out.println("Layout " + roots.size() + " roots");
		// If several root node(s) exist, add an artificial root
		if (roots.size() > 1) {
			DNode vroot = dgraph.addNode();
			Iterator it1 = roots.iterator();
			while (it1.hasNext()) {
				DEdge vedge;
				// The virtual edges follow the same direction convention, so the virtual root is
				// the parent of every real root.
				if (directionToParent)
					vedge = dgraph.addEdge((DNode) it1.next(), vroot);
				else
					vedge = dgraph.addEdge(vroot, (DNode) it1.next());
				virtualElements.add(vedge);
			}
			root = vroot;
			virtualElements.add(vroot);
		}
		// This happens when no root was preselected and every node has a parent, for example when
		// all nodes lie on cycles.
		if (root == null)
			return "Unable to define a root.";
		
		levelSeparation_ = VSpacing;
		subtreeSeparation_ = siblingSeparation_ = HSpacing;

		// The root's position before layout is stored, so the final shift can put the root back
		// where it was.
		rootPos_ = root.getPosition();
		
		// Create internal data
		Iterator it1 = dgraph.getDNodeIterator();
    	while (it1.hasNext()) {
			DNode tmpnode = (DNode) it1.next();
			tmpnode.data = new TreeAlgorithmData();
		}
		// depth_ must be reset here because initializeData_ only ever raises it to the deepest
		// level it reaches.
		depth_ = 0;
		initializeData_(root, 0);

		// Levels run from 0 to depth_, so each per-level array needs depth_ + 1 slots.
		prevNodeAtLevel_ = new DNode[depth_ + 1];
		for (int i = 0; i < depth_ + 1; i++)
			prevNodeAtLevel_[i] = null;

		setInitialPositions_(root);

		levelHeight_ = new double[depth_ + 1];
		for (int i = 0; i < depth_ + 1; i++)
			levelHeight_[i] = 0;
		setLevelHeight_(root);

		levelPosition_ = new double[depth_ + 1];
		levelPosition_[0] = 0;
		for (int i = 1; i < depth_ + 1; i++)
			levelPosition_[i] = levelPosition_[i - 1]
					+ (levelHeight_[i - 1] + levelHeight_[i]) / 2;

		setFinalPositions_(root, 0);

		// Shift the laid out nodes so the root keeps its original position
		int xoffs = rootPos_.x - root.getPosition().x, yoffs = rootPos_.y
				- root.getPosition().y;
		it1 = dgraph.getDNodeIterator();
		while (it1.hasNext()) {
			DNode tmpnode = (DNode) it1.next();
			// Nodes the traversal never reached still have level -1, so they keep their positions.
			if (((TreeAlgorithmData) tmpnode.data).level != -1) {
				Point pos = tmpnode.getPosition();
				tmpnode.setPosition(pos.x + xoffs, pos.y + yoffs);
			}
		}

		// Remove virtual elements
		Iterator vit = virtualElements.iterator();
		while (vit.hasNext()) {
			DElement el = (DElement) vit.next();
			dgraph.remove(el);
		}

		return null;
	}

	/**
	 * Builds the spanning tree depth-first. A child whose level is already set is skipped, so each
	 * node gets exactly one parent and cycles end.
	 */
	private void initializeData_(DNode node, int level) {
		((TreeAlgorithmData) node.data).level = level;
		if (level > depth_)
			depth_ = level;
		Collection   childNodes = directionToParent
				? dgraph_.getIncoming(node) : dgraph_.getOutgoing(node);
		DNode[] children = new DNode[childNodes.size()];
		int num_children = 0;
		Iterator it = childNodes.iterator();
    	while (it.hasNext()) {
			DNode child = (DNode) it.next();
			
			if (child.data == null) {
				child.data = new TreeAlgorithmData();
			}
			
			if (((TreeAlgorithmData) child.data).level == -1) {
				children[num_children++] = child;
			}
		}
    	
    	// A node with no unvisited children becomes a leaf and gets no child links.
    	if (num_children == 0) {
			((TreeAlgorithmData) node.data).isLeaf = true;
			return;
		}

		// sort
		for (int i = 0; i < num_children - 1; i++) {
			for (int j = i + 1; j < num_children; j++) {
				if (((rootOrientation == 'd' || rootOrientation == 'u') && children[j].getPosition().x < children[i].getPosition().x)
							|| ((rootOrientation == 'l' || rootOrientation == 'r') && children[j].getPosition().y < children[i].getPosition().y)) {
					DNode tmpnode = children[i];
					children[i] = children[j];
					children[j] = tmpnode;
				}
			}
		}
		
		((TreeAlgorithmData) node.data).leftChild = children[0];
		((TreeAlgorithmData) node.data).rightChild = children[num_children - 1];
		for (int i = 0; i < num_children; i++)
			((TreeAlgorithmData) children[i].data).parent = node;
		for (int i = 0; i < num_children - 1; i++)
			((TreeAlgorithmData) children[i].data).rightSibling = children[i + 1];
		for (int i = 1; i < num_children; i++)
			((TreeAlgorithmData) children[i].data).leftSibling = children[i - 1];
		// All child levels are set before any recursion, so a node that is also reachable deeper
		// through a sibling stays with this shallower parent.
		for (int i = 0; i < num_children; i++)
			((TreeAlgorithmData) children[i].data).level = level + 1;
		for (int i = 0; i < num_children; i++)
			initializeData_(children[i], level + 1);
	}

	/* Set each node's prelim and modifier values. */
	private void setInitialPositions_(DNode node) {
		TreeAlgorithmData data = (TreeAlgorithmData) node.data;
		// The left neighbor is the previous node visited at the same level, possibly in another
		// subtree, and evenOut reads it to detect overlap.
		data.leftNeighbor  = prevNodeAtLevel_[data.level];
		if (data.leftNeighbor != null)
			((TreeAlgorithmData) data.leftNeighbor.data).rightNeighbor = node;
		prevNodeAtLevel_[data.level] = node;
		if (data.leftSibling != null) {
			if (rootOrientation == 'd' || rootOrientation == 'u')
				data.prelim = ((TreeAlgorithmData) data.leftSibling.data).prelim
						+ siblingSeparation_ + (node.getBoundingRect().width + data.leftSibling.getBoundingRect().width) / 2.0;
			else
				data.prelim = ((TreeAlgorithmData) data.leftSibling.data).prelim
					+ siblingSeparation_ + (node.getBoundingRect().height + data.leftSibling.getBoundingRect().height) / 2.0;
		}
		
		if (!data.isLeaf) {
			DNode tmpnode = data.leftChild;
			while (tmpnode != null) {
				setInitialPositions_(tmpnode);
				tmpnode = ((TreeAlgorithmData) tmpnode.data).rightSibling;
			}

			double mid_point = (((TreeAlgorithmData) data.leftChild.data).prelim + ((TreeAlgorithmData) data.rightChild.data).prelim) / 2.0;

			// A node that has a left sibling keeps its offset, and its modifier moves its children
			// so they are centered under it. For example, prelim 70 and mid_point 30 give a
			// modifier of 40.
			if (data.leftSibling != null) {
				data.modifier = data.prelim - mid_point;
				evenOut(node);
			} else {
				// The leftmost child has no sibling to align with, so it is simply centered over
				// its own children.
				data.prelim = mid_point;
			}
		}
	}

	/* Adjust large subtrees so there is no conflict. */
	private void evenOut(DNode node) {
		// Walks down node's subtree one level at a time and compares its leftmost node with that
		// node's left neighbor, pushing node right whenever the two overlap.
		TreeAlgorithmData data = (TreeAlgorithmData) node.data;

		// left_most is a pointer to the left most node in the subtree
		DNode left_most = data.leftChild;

		// get left sibling relative to left most node in subtree
		DNode neighbor = ((TreeAlgorithmData) left_most.data).leftNeighbor;

		// compare depth measures the number of levels of the two subtrees that
		// have been compared.
		int compare_depth = 1;

		// continue comparing successive levels while there are more
		while (left_most != null && neighbor != null) {
			// compute the distance between the left-most trees
			double left_mod_sum = 0.0, right_mod_sum = 0.0;
			DNode ancestor_leftmost = left_most;
			DNode ancestor_neighbor = neighbor;
			// Climbing compare_depth levels ends at node and at the neighbor's ancestor on node's
			// level. The modifier sums turn both prelims into one shared coordinate frame.
			for (int i = 0; i < compare_depth; i++) {
				ancestor_leftmost = ((TreeAlgorithmData) ancestor_leftmost.data).parent;
				ancestor_neighbor = ((TreeAlgorithmData) ancestor_neighbor.data).parent;
				right_mod_sum = right_mod_sum
						+ ((TreeAlgorithmData) ancestor_leftmost.data).modifier;
				left_mod_sum = left_mod_sum
						+ ((TreeAlgorithmData) ancestor_neighbor.data).modifier;
			}

			// find the move_distance and apply it to node's subtree.
			double move_distance;
			// The result is the required gap minus the actual gap, so a positive value means the
			// two subtrees overlap.
			if (rootOrientation == 'd' || rootOrientation == 'u')
				move_distance = ((TreeAlgorithmData) neighbor.data).prelim
						+ left_mod_sum
						+ subtreeSeparation_
						+ (left_most.getBoundingRect().width + neighbor.getBoundingRect().width)
						/ 2.0 - ((TreeAlgorithmData) left_most.data).prelim
						- right_mod_sum;
			else
				move_distance = ((TreeAlgorithmData) neighbor.data).prelim
						+ left_mod_sum
						+ subtreeSeparation_
						+ (left_most.getBoundingRect().height + neighbor.getBoundingRect().height)
						/ 2.0 - ((TreeAlgorithmData) left_most.data).prelim
						- right_mod_sum;
			
			if (move_distance > 0) {
				// count the number of subtrees in between
				DNode tmpnode = node;
				int left_sibling = 0;
				while (tmpnode != null && tmpnode != ancestor_neighbor) {
					left_sibling++;
					tmpnode = ((TreeAlgorithmData) tmpnode.data).leftSibling;
				}
				// If the neighbor's ancestor is not a left sibling, it belongs to another parent's
				// group, and the comparison stops.
				if (tmpnode != null) {
					// apply the movedistance to the intermediate subtrees.
					double slide_value = move_distance / left_sibling;
					tmpnode = node;
					while (tmpnode != ancestor_neighbor) {
						((TreeAlgorithmData) tmpnode.data).prelim += move_distance;
						((TreeAlgorithmData) tmpnode.data).modifier += move_distance;
						move_distance -= slide_value;
						tmpnode = ((TreeAlgorithmData) tmpnode.data).leftSibling;
					}
				} else {
					// the neighbor's ancestor is not a left sibling, so we return
					return;
				}
			}

			compare_depth++;
			// A leftmost node without children ends its chain, so leftMost_ searches for the first
			// node compare_depth levels under node.
			if (((TreeAlgorithmData) left_most.data).leftChild == null)
				left_most = leftMost_(node, 0, compare_depth);
			else
				left_most = ((TreeAlgorithmData) left_most.data).leftChild;

			if (left_most != null) {
				neighbor = ((TreeAlgorithmData) left_most.data).leftNeighbor;
			}
		}
	}

	/**
	 * Returns the first node, from left to right, that lies depth - level levels below node, or
	 * null if the subtree is not that deep.
	 */
	private DNode leftMost_(DNode node, int level, int depth) {
		if (level >= depth)
			return node;
		else if (((TreeAlgorithmData) node.data).leftChild == null)
			return null;

		DNode right_most = ((TreeAlgorithmData) node.data).leftChild;
		DNode left_most = leftMost_(right_most, level + 1, depth);
		while (left_most == null
				&& ((TreeAlgorithmData) right_most.data).rightSibling != null) {
			right_most = ((TreeAlgorithmData) right_most.data).rightSibling;
			left_most = leftMost_(right_most, level + 1, depth);
		}

		return left_most;
	}

	/* Position a group of subtrees with a certain modifier. */
	private void setFinalPositions_(DNode node, double mod_sum) {
		int x = 0;
		int y = 0;
		TreeAlgorithmData data = ((TreeAlgorithmData) node.data);
		// The x value is the node's offset plus the modifiers of all its ancestors, truncated to
		// an int. Children receive this node's modifier added on, while siblings receive the same
		// mod_sum.
		x = (int) (data.prelim + mod_sum);
		// The y value grows downward in negative steps. For example, level 2 with a separation of
		// 60 and a levelPosition_ of 80 gives -200, which UP flips to 200.
		y = (int) (-data.level * levelSeparation_ - levelPosition_[data.level]);
		if (data.leftChild != null)
			setFinalPositions_(data.leftChild, mod_sum + data.modifier);
		if (data.rightSibling != null)
			setFinalPositions_(data.rightSibling, mod_sum);
		if (rootOrientation == DOWN)
			node.setPosition(x, y);
		else if (rootOrientation == UP)
			node.setPosition(x, -y);
		else if (rootOrientation == LEFT)
			node.setPosition(y, x);
		else if (rootOrientation == RIGHT)
			node.setPosition(-y, x);
	}

	/**
	 * Records the largest extent along the level axis for each level: the height for up/down
	 * layouts and the width for left/right ones. It reaches every tree node through the child and
	 * sibling links.
	 */
	private void setLevelHeight_(DNode node) {
		TreeAlgorithmData data = ((TreeAlgorithmData) node.data);
		if (rootOrientation == 'd' || rootOrientation == 'u') {
			if (node.getBoundingRect().height > levelHeight_[data.level])
				levelHeight_[data.level] = node.getBoundingRect().height;
		} else {
			if (node.getBoundingRect().width > levelHeight_[data.level])
				levelHeight_[data.level] = node.getBoundingRect().width;
		}
		if (data.leftChild != null)
			setLevelHeight_(data.leftChild);
		if (data.rightSibling != null)
			setLevelHeight_(data.rightSibling);
	}
}
