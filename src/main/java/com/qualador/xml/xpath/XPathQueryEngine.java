/*
 * Defines how to evaluate an XPath expression against a DOM node, either as a collection of
 * results or as one string, with engine-specific settings passed by key.
 */
package com.qualador.xml.xpath;

import java.util.Collection;

import org.w3c.dom.Node;

public interface XPathQueryEngine {

	public static final String DECODE_ATTRIBUTES_KEY="decodeAttributes";

	public Collection evaluate(Node contextNode, String expr) throws Exception;

	public String evaluateAsString(Node contextNode, String expr)throws Exception;

	public void setProperty( String key, Object value ) ;

	
}
