/*
 * Common base for runtime trace events; it adds nothing to EventObject beyond the source.
 */
package cde.runtime;

import java.util.EventObject;

public class TraceEvent extends EventObject
{
	public TraceEvent(Object source)
	{
		super(source);	
	}
}
