/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.function;

/**
 * The functions an expression may call.
 */
public interface FunctionLibrary {
}
