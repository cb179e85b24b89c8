/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathVariableResolver;

import jd.xml.xpath.model.XNode;
import jd.xml.xpath.object.XBoolean;
import jd.xml.xpath.object.XMutableNodeSet;
import jd.xml.xpath.object.XNodeSet;
import jd.xml.xpath.object.XNumber;
import jd.xml.xpath.object.XObject;
import jd.xml.xpath.object.XString;

import org.apache.xml.utils.PrefixResolverDefault;
import org.apache.xpath.NodeSetDTM;
import org.apache.xpath.XPath;
import org.apache.xpath.jaxp.JAXPVariableStack;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A parsed XPath expression, evaluated against the node, position, size and variables of a
 * context.
 */
public class Expression {
	private final String text;

	/**
	 * Parses the expression; a syntax error is a TransformerException. It is compiled again when
	 * it is evaluated, with the namespace prefixes of the context node.
	 */
	public Expression(String text) throws TransformerException {
		this.text = text;
		new XPath(text, null, null, XPath.SELECT, null);
	}

	/**
	 * The value of the expression in the context. An error while evaluating, such as an unknown
	 * function, is an IllegalArgumentException.
	 */
	public XObject toXObject(final XPathContext context, int flags) {
		Node node = context.getNode().getDomNode();
		org.apache.xpath.XPathContext xctxt = new org.apache.xpath.XPathContext(false);
		xctxt.setVarStack(new JAXPVariableStack(new XPathVariableResolver() {
			public Object resolveVariable(QName name) {
				return toJava(context.getVariable(new VariableName(name.getLocalPart())));
			}
		}));
		try {
			// a document's prefixes are those declared on its element
			PrefixResolverDefault resolver = new PrefixResolverDefault(
					node instanceof Document ? ((Document) node).getDocumentElement() : node);
			XPath xpath = new XPath(text, null, resolver, XPath.SELECT, null);
			int handle = xctxt.getDTMHandleFromNode(node);
			// - the context list: the node at its position among size nodes
			NodeSetDTM list = new NodeSetDTM(xctxt.getDTMManager());
			for (int i = 0; i < context.getSize(); i++)
				list.addNode(handle);
			list.setCurrentPos(context.getPosition());
			xctxt.pushContextNodeList(list);
			return toXObject(xpath.execute(xctxt, handle, resolver));
		} catch (TransformerException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	private static XObject toXObject(org.apache.xpath.objects.XObject x) throws TransformerException {
		switch (x.getType()) {
		case org.apache.xpath.objects.XObject.CLASS_BOOLEAN:
			return x.bool() ? XBoolean.TRUE : XBoolean.FALSE;
		case org.apache.xpath.objects.XObject.CLASS_NUMBER:
			return new XNumber(x.num());
		case org.apache.xpath.objects.XObject.CLASS_NODESET:
			NodeList nodes = x.nodelist();
			XMutableNodeSet set = XMutableNodeSet.create(1, nodes.getLength());
			for (int i = 0; i < nodes.getLength(); i++)
				set.add(nodes.item(i));
			return set;
		default:
			return new XString(x.str());
		}
	}

	/**
	 * A variable's value as the Xalan engine takes it: String, Double, Boolean or NodeList.
	 */
	private static Object toJava(XObject value) {
		if (value == null)
			return null;
		switch (value.getType()) {
		case XObject.BOOLEAN:
			return Boolean.valueOf(value.toBooleanValue());
		case XObject.NUMBER:
			return Double.valueOf(value.toNumberValue());
		case XObject.NODESET:
			final XNodeSet set = value.toNodeSet();
			final List nodes = new ArrayList();
			for (int i = 0; i < set.size(); i++)
				nodes.add(set.getNode(i).getDomNode());
			return new NodeList() {
				public Node item(int index) {
					return index < nodes.size() ? (Node) nodes.get(index) : null;
				}

				public int getLength() {
					return nodes.size();
				}
			};
		default:
			return value.toStringValue();
		}
	}
}
