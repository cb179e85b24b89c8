/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.parser;

/**
 * An expression that is not XPath.
 */
public class XPathParseException extends Exception {
	public XPathParseException(String message) {
		super(message);
	}
}
