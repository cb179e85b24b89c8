/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath;

/**
 * The name of a variable, without its "$".
 */
public class VariableName {
	private final String name;

	public VariableName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
