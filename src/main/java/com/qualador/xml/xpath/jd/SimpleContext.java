package com.qualador.xml.xpath.jd;

import java.util.Hashtable;

import jd.xml.xpath.VariableName;
import jd.xml.xpath.XPathContext;
import jd.xml.xpath.function.FunctionLibrary;
import jd.xml.xpath.object.XObject;

/**
 * An XPathContext that resolves variables from its own values, from the result tuple it belongs to
 * and finally from the global definitions of XPath.
 */
class SimpleContext extends XPathContext implements Cloneable {

	/**
	 * Lookup order in getVariable: these explicit values, then the owning tuple's bindings, then
	 * global definitions.
	 */
	Hashtable variables = new Hashtable();
	ResultTuple results;

	public SimpleContext(FunctionLibrary functionLibrary) {
		super(functionLibrary);
	}


	public void clearValues() {
		variables.clear();
	}

	public void addValues(Hashtable values) {
		if (values != null) {
			variables.putAll(values);
		}
	}

	public void addValue(String name, Object value) {
		variables.put(name, value);
	}



	public SimpleContext copy() {
		try {
			// Returns null when cloning throws. Callers such as ResultTuple use the result without
			// checking.
			return (SimpleContext) clone();
		} catch (Exception ex) {
		}

		return null;
	}

	public void setResult(ResultTuple r) {
		results = r;
	}

	/**
	 * Returns the value of the variable of the specified name.
	 *
	 * @param name variable name to be matched.
	 * @return The value of the variable converted to an XObject, or null if not found.
	 * @see XObject
	 */
	public XObject getVariable(VariableName name) {
		Object obj = null;

		if( variables != null ) {
			// Names are matched without the leading '$'.
			obj = variables.get(name.getName());
			if (obj != null)
				return XPath.toXObject(obj);
		}

		if( results != null ) {
			obj =  results.getValue(name.getName());
			if (obj != null)
				return XPath.toXObject(obj);
		}

		//--get variables from definitions
		if( obj == null ) {
			// Reached whenever neither table has the name. This falls back to the static
			// definitions of the jd XPath class.
			Object def = XPath.getGlobalDefinition(name.getName());
			if( def != null ) {
				return XPath.toXObject(def);
			}	
		}
		
		return null;
	}
}
