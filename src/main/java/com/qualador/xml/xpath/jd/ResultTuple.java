/*
 * One row of named EvaluationResults being built by ResultMatrix. It has its own copy of the
 * context, pointed back at this row, so later expressions evaluated in that context can read this
 * row's earlier values as $name. copy() makes a new context copy and a shallow clone of the value
 * table, so sibling rows can diverge without sharing entries.
 */
package com.qualador.xml.xpath.jd;

import java.util.Hashtable;

import jd.xml.xpath.object.XObject;

class ResultTuple {

	public SimpleContext context;
	public Hashtable values = new Hashtable();

	ResultTuple(SimpleContext ctx) {
		context = ctx.copy();
		context.setResult(this);
	}

	public void setValue(String name, int n, EvaluationResult v) {
		values.put(name, v);
	}


	public ResultTuple copy() {
		ResultTuple r = new ResultTuple(context);
		r.values = (Hashtable) values.clone();
		return r;
	}

	public XObject getValue(String name) {
		EvaluationResult ev = (EvaluationResult) values.get(name);
		if( ev != null )
			return ev.value ;
		return null;
		
	}

	public String toString() {
		return "TUPLE:" + values.toString();
	}
}
