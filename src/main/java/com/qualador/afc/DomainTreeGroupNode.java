package com.qualador.afc;

/**
*	Groups some nodes.
*
*	handy facility to organize a tree when
*	needed.
*
**/
public class DomainTreeGroupNode extends DomainTreeNode {

	String grouplabel;

	/**
	 * Uses the default DomainTreeNode constructor; the label is kept apart from the user object.
	 */
	public DomainTreeGroupNode(String s) {
		grouplabel = s;
	}

}
