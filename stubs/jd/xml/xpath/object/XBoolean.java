/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.object;

/**
 * A boolean value.
 */
public class XBoolean extends XObject {
	public static final XBoolean TRUE = new XBoolean(true);
	public static final XBoolean FALSE = new XBoolean(false);
	private final boolean value;

	private XBoolean(boolean value) {
		this.value = value;
	}

	public int getType() {
		return BOOLEAN;
	}

	public boolean toBooleanValue() {
		return value;
	}

	public double toNumberValue() {
		return value ? 1 : 0;
	}

	public String toStringValue() {
		return String.valueOf(value);
	}
}
