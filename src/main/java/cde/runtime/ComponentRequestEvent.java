package cde.runtime;

public class ComponentRequestEvent extends ComponentOperationEvent
{
	
	//los mismos datos que ComponentOperationEvent
	
	public ComponentRequestEvent(Object _component, String _operation)
	{
		// isComplete stays false; the event goes to ComponentOperationEvent's listeners.
		super(_component, _operation);
	}
	
}
