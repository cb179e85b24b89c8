/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.object;

/**
 * A string value.
 */
public class XString extends XObject {
	private final String value;

	public XString(String value) {
		this.value = value;
	}

	public int getType() {
		return STRING;
	}

	public boolean toBooleanValue() {
		return value.length() > 0;
	}

	public double toNumberValue() {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException ex) {
			return Double.NaN;
		}
	}

	public String toStringValue() {
		return value;
	}
}
