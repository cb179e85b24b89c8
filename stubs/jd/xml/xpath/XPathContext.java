/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath;

import jd.xml.xpath.function.FunctionLibrary;
import jd.xml.xpath.model.XNode;
import jd.xml.xpath.object.XObject;

/**
 * The context of an evaluation: the context node, its position and the size of its list, and the
 * variables, which a subclass supplies.
 */
public class XPathContext {
	private final FunctionLibrary functions;
	private XNode node;
	private int position = 1;
	private int size = 1;

	public XPathContext(FunctionLibrary functions) {
		this.functions = functions;
	}

	public void setNode(XNode node) {
		this.node = node;
	}

	public XNode getNode() {
		return node;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	/**
	 * The value of a variable, or null when it has none.
	 */
	public XObject getVariable(VariableName name) {
		return null;
	}
}
