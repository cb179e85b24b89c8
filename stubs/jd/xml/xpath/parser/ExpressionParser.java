/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.parser;

import javax.xml.transform.TransformerException;

import jd.xml.xpath.Expression;

/**
 * Parses XPath expressions.
 */
public class ExpressionParser {

	public Expression parseExpression(String text) throws XPathParseException {
		try {
			return new Expression(text);
		} catch (TransformerException ex) {
			throw new XPathParseException(ex.getMessage());
		}
	}
}
