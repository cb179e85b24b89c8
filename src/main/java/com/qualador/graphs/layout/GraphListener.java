/*
 * Callbacks for node updates, removals, insertions and whole-graph changes, each given a
 * GraphEvent.
 */
package com.qualador.graphs.layout;

import java.util.EventListener;

public interface GraphListener extends java.util.EventListener
{
	public abstract void nodeUpdate( GraphEvent event );
	
	public abstract void nodeRemove( GraphEvent event );
	
	public abstract void nodeInsert( GraphEvent event );
	
	public abstract void graphUpdate( GraphEvent event );
	
}
