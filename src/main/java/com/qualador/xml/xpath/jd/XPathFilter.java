/*
 * Filters DOM nodes by one XPath expression, parsed once at construction: a node is included when
 * evaluating the expression against it gives a non-empty node-set.
 */
package com.qualador.xml.xpath.jd;

import com.qualador.xml.DOMFilter;

import jd.xml.xpath.Expression;
import jd.xml.xpath.XPathContext;
import jd.xml.xpath.function.XPathFunctionLibrary;
import jd.xml.xpath.model.XNode;
import jd.xml.xpath.object.XNodeSet;
import jd.xml.xpath.object.XObject;
import jd.xml.xpath.parser.ExpressionParser;
import jd.xml.xpath.parser.XPathParseException;

import org.w3c.dom.Node;

public class XPathFilter extends DOMFilter {
	Expression expression;
	XPathContext context;
	
	public XPathFilter(String expr) {
		try {
			ExpressionParser parser = new ExpressionParser();
			expression =parser.parseExpression(expr);
		} catch (XPathParseException ex) {
			System.out.println("Bad XPath expression : "+ex.getMessage());
		}
	}
	
	public boolean includes(Node node) {
		if (expression == null) return false;
		
		// Each call builds a fresh context that holds only this node, at position 1 of 1.
		context = new XPathContext(XPathFunctionLibrary.INSTANCE);
		context.setNode(new XNode(node));
		context.setPosition(1);
		context.setSize(1);
		XObject o = expression.toXObject(context, 0);
		// Boolean, number and string results never include the node.
		if (o instanceof XNodeSet)
			return !((XNodeSet)o).isEmpty();
		else return false;
	}
	

}
