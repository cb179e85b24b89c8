/*
 * Trace event for an operation on a component. It holds the component, which is also the event
 * source, the operation name, and a flag telling whether the operation has completed.
 */
package cde.runtime;

import java.util.Vector;

public class ComponentOperationEvent extends TraceEvent
{
	
	public Object component;
	public String operation;
	
	/**
	 * Stays false unless the three-argument constructor sets it.
	 */
	public boolean isComplete = false;  
	
	public ComponentOperationEvent(Object _component, String _operation)
	{
		super(_component);
		component = _component;
		operation = _operation;
	}
	
	public ComponentOperationEvent(Object _component, String _operation, boolean complete)
	{
		this(_component, _operation);
		isComplete = complete;
	}
	
	//===================================================================
	//================= TRACE LISTENER MANAGEMENT =======================
	//===================================================================
	private static Vector listeners = new Vector();
	
	/**
	 * Registers in this class's static list, separate from ActionTraceEvent's; subclass instances
	 * fire to this same list.
	 */
	public static void addTraceListener(TraceListener listener)
	{
		listeners.add(listener);
	}
	
	public static void removeTraceListener(TraceListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * Hands this event to each registered listener in registration order; an exception from one
	 * listener stops the rest.
	 */
	public void fireEvent()
	{
		for (int n = 0; n < listeners.size(); n++)
		{
			TraceListener listener = (TraceListener) listeners.elementAt(n);
			listener.trace(this);
		}
	}
}
