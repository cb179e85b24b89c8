/*
 * Stand-in for the jd.xml.xpath XPath library, which no registry serves: the members that
 * com.qualador.xml.xpath.jd calls, with the evaluation handed to the Xalan XPath engine.
 */
package jd.xml.xpath.object;

/**
 * A number value.
 */
public class XNumber extends XObject {
	private final double value;

	public XNumber(int value) {
		this.value = value;
	}

	public XNumber(double value) {
		this.value = value;
	}

	public int getType() {
		return NUMBER;
	}

	public boolean toBooleanValue() {
		return value != 0 && !Double.isNaN(value);
	}

	public double toNumberValue() {
		return value;
	}

	/**
	 * Whole numbers have no decimal point, as XPath writes them.
	 */
	public String toStringValue() {
		return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
