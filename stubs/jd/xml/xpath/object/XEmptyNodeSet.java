/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.object;

import jd.xml.xpath.model.XNode;

/**
 * The empty node-set.
 */
public class XEmptyNodeSet extends XNodeSet {
	public static final XEmptyNodeSet INSTANCE = new XEmptyNodeSet();

	public int size() {
		return 0;
	}

	public XNode getNode(int i) {
		throw new IndexOutOfBoundsException(String.valueOf(i));
	}
}
