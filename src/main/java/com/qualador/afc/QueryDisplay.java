/*
 * Panel that shows a Query's results. When built with a query it observes it, so each execute
 * calls update. On its first call, update adds the panel to its container under its label. It then
 * passes every result to the subclass's addResult and ends with refresh.
 */
package com.qualador.afc;

import java.util.Collection;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

public abstract class QueryDisplay extends JPanel implements Observer {

	private Query myQuery;
	private ViewContainer container;
	private String label;
	
	private boolean displayed=false;
	
	public QueryDisplay() { }
	public QueryDisplay(Query q) {
		// Only this constructor registers as an observer; setQuery does not.
		myQuery = q;
		q.addObserver(this);
	}
	
	public void setContainer(ViewContainer c, String s) {
		container = c;
		label = s;
	}
	
	public void setQuery(Query q) {
		myQuery = q;
	}
	
	/**
	 * QueryManager's Run button calls this after executing the query.
	 */
	public void update(Query q) {
		myQuery = q;
		update();
	}
	
	public void update(Observable o, Object arg) {
		update();
	}
	
	public void update() {
		// displayed keeps the view from being added twice. Without a container the panel is never
		// added but still receives results.
		if( !displayed && container!=null ) {
			container.addView(label, this);
			displayed=true;
		}
		// Needs a query set first, either through the constructor, setQuery or update(Query).
		Iterator it = myQuery.getResultIterator();
		while( it.hasNext() ) {
			Object result = it.next();
			addResult(result);
		}
	
		// update never calls clear, so earlier results stay unless the subclass removes them.
		refresh();
	}
	
	/**
	 * Unlike update, this does not call refresh.
	 */
	public void addResults(Collection results) {
		Iterator it = results.iterator();
		while( it.hasNext() ) {
			Object result = it.next();
			addResult(result);
		}
	}
	
	public abstract Object addResult(Object result);
	public abstract void refresh();
	public abstract void clear();
	
}
