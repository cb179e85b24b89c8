/*
 * Base class for queries. A subclass fills the result inside _execute, either with setResult or
 * with repeated addResult calls. execute clears the previous result, runs _execute, and then
 * notifies observers such as QueryDisplay. The result is either a single object or a Collection.
 */
package com.qualador.afc;

import java.util.Collection;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

public abstract class Query extends Observable {
	
	private Object result;

	/**
	 * The display receives the raw result, which may be null, one object or a collection.
	 */
	public void execute(QueryDisplay display) {
		execute();
		display.addResult(result);
	}

	public void execute() {
		clearResult();
		_execute();
		setChanged();
		notifyObservers();
	}
	
	protected abstract void _execute();
	
	public abstract String getQueryName();
	
	public String toString() {
		return getQueryName();
	}

	protected void clearResult() {
		// A collection result is emptied in place, so a collection that was passed to setResult is
		// cleared too.
		if( result instanceof Collection ) {
			((Collection)result).clear();
		} else {
			result=null;
		}
	}
	
	protected void setResult(Object obj) {
		result = obj;
	}

	protected void addResult(Object obj) {
		if( result==null ) {
			result = new Vector();
		}
		if( result instanceof Collection ) {
			((Collection)result).add(obj);
		} else {
			// Turns a single value into a list, e.g. setResult("a") and then addResult("b") gives
			// a Vector [a, b].
			Vector v = new Vector();
			v.add(result);
			v.add(obj);
			result = v;
		}
		return;
	}
	
	public Iterator getResultIterator() {
		if( result instanceof Collection ) {
			return ((Collection)result).iterator();
		} else {
			// A non-collection result is wrapped, so a null result yields one null element.
			Vector v = new Vector();
			v.add(result);
			return v.iterator();
		}
	}
}
