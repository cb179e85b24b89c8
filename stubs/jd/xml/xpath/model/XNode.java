/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.model;

import org.w3c.dom.Node;

/**
 * A DOM node as the engine sees it.
 */
public class XNode {
	private final Node node;

	public XNode(Node node) {
		this.node = node;
	}

	public Node getDomNode() {
		return node;
	}
}
