/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.function;

/**
 * The core functions of XPath 1.0, which the engine provides.
 */
public class XPathFunctionLibrary implements FunctionLibrary {
	public static final XPathFunctionLibrary INSTANCE = new XPathFunctionLibrary();
}
