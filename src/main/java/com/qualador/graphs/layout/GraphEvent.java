/*
 * Carries a graph change as an event source plus a type code, NODE_UPDATE by default or LAYOUT;
 * the type-only constructor uses the GraphEvent class as its non-null source.
 */
package com.qualador.graphs.layout;

import java.util.EventObject;

public class GraphEvent extends java.util.EventObject
{
	public static final int NODE_UPDATE = 1;
	public static final int LAYOUT = 2;
	private int type;
	
	public GraphEvent( int type)
	{
		this( GraphEvent.class, type);
	}

	public GraphEvent( Object element )
	{
		this(element, NODE_UPDATE);
	}
	
	public GraphEvent( Object element, int type )
	{
		super( element );
		this.type = type;
	}
	
	public int getType()
	{
		return type;
	}
	
}
