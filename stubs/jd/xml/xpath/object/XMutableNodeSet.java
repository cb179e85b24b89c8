/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.object;

import java.util.ArrayList;
import java.util.List;

import jd.xml.xpath.model.XNode;

import org.w3c.dom.Node;

/**
 * A node-set that nodes are added to.
 */
public class XMutableNodeSet extends XNodeSet {
	private final List nodes;

	private XMutableNodeSet(int capacity) {
		nodes = new ArrayList(capacity);
	}

	/**
	 * A new empty set, with room for the given number of nodes.
	 */
	public static XMutableNodeSet create(int kind, int capacity) {
		return new XMutableNodeSet(capacity);
	}

	public void add(Node node) {
		nodes.add(new XNode(node));
	}

	public int size() {
		return nodes.size();
	}

	public XNode getNode(int i) {
		return (XNode) nodes.get(i);
	}
}
