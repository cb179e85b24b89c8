/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.object;

/**
 * A value of an expression: a boolean, number, string or node-set.
 */
public abstract class XObject {
	public static final int BOOLEAN = 1;
	public static final int NUMBER = 2;
	public static final int STRING = 3;
	public static final int NODESET = 4;

	public abstract int getType();

	public abstract boolean toBooleanValue();

	public abstract double toNumberValue();

	public abstract String toStringValue();

	/**
	 * The node-set itself; any other value is not one.
	 */
	public XNodeSet toNodeSet() {
		throw new ClassCastException("not a node-set: " + toStringValue());
	}

	public String toString() {
		return toStringValue();
	}
}
