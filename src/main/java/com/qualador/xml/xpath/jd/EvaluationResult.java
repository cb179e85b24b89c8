/*
 * Pairs an XPathExpression with the XObject it produced, as stored by name in a ResultTuple;
 * toString needs value to be set.
 */
package com.qualador.xml.xpath.jd;

import jd.xml.xpath.object.XObject;

class EvaluationResult {

	public XPathExpression expression;
	public XObject value;

	EvaluationResult(XPathExpression expression) {
		this.expression=expression;
	}

	EvaluationResult(XPathExpression expression,XObject value) {
		this.expression=expression;
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}

}
