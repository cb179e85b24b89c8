/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.object;

import jd.xml.xpath.model.XNode;

/**
 * A set of one node.
 */
public class XSingleNodeSet extends XNodeSet {
	private final XNode node;

	public XSingleNodeSet(XNode node) {
		this.node = node;
	}

	public int size() {
		return 1;
	}

	public XNode getNode(int i) {
		if (i != 0)
			throw new IndexOutOfBoundsException(String.valueOf(i));
		return node;
	}
}
