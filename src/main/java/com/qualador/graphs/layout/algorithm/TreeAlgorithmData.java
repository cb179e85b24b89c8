package com.qualador.graphs.layout.algorithm;

import com.qualador.graphs.layout.DNode;

/**
 * What the tree layout keeps for each node while it places it (Walker's algorithm): its level in
 * the tree, -1 while the node is not reached, its preliminary x and modifier, and its relatives
 * in the tree.
 */
class TreeAlgorithmData {
	int level = -1;
	boolean isLeaf;
	double prelim;
	double modifier;
	DNode parent;
	DNode leftChild;
	DNode rightChild;
	DNode leftSibling;
	DNode rightSibling;
	DNode leftNeighbor;
	DNode rightNeighbor;
}
