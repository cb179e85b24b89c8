/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.object;

import jd.xml.xpath.model.XNode;

/**
 * A set of nodes in document order.
 */
public abstract class XNodeSet extends XObject {

	public abstract int size();

	public abstract XNode getNode(int i);

	public boolean isEmpty() {
		return size() == 0;
	}

	public int getType() {
		return NODESET;
	}

	public XNodeSet toNodeSet() {
		return this;
	}

	public boolean toBooleanValue() {
		return !isEmpty();
	}

	public double toNumberValue() {
		return new XString(toStringValue()).toNumberValue();
	}

	/**
	 * The text of the first node, or "" for an empty set.
	 */
	public String toStringValue() {
		return isEmpty() ? "" : getNode(0).getDomNode().getTextContent();
	}
}
