/*
 * Trace event describing a step of a contract run, tagged by a type code such as creation,
 * participant trace or contract trace. Each constructor fills a different subset of the public
 * fields and the matching type. fireEvent sends the event to all listeners in a list that every
 * instance of this class shares.
 */
package cde.runtime;

import java.util.Vector;

public class ActionTraceEvent extends TraceEvent
{
	public static final int START_TRANSACTION = 1;
	public static final int END_TRANSACTION = 2;
	public static final int CONTRACT_TRACE = 3;
	public static final int PARTICIPANT_TRACE = 4;
	public static final int CREATION = 5;
	public static final int DESTRUCTION = 6;
	public static final int START_TRACE = 7;
	
	/**
	 * Holds one of the codes above, or 0 when a constructor sets none.
	 */
	public int type;
	
	public String rule;
	public short actionType;
	public String trigger;
	public Object participant; 
	public Object[] details;
	public String condition;
	
	/**
	 * Passes the string "null" as the event source and sets no field, so type stays 0 and every
	 * detail field stays null.
	 */
	public ActionTraceEvent(String contract, String rule)
	{
		super("null");
	}
	
	public ActionTraceEvent(Object object )
	{
		super(object);	
		type = CREATION;
	}
	
	/**
	 * Getting a participant 
	 */
	public ActionTraceEvent(Object object, String trigger, Object[] details)
	{
		super(object);
		this.trigger = trigger;
		this.details = details;
		type = PARTICIPANT_TRACE;
	}
	
	/**
	 * Full contract trace: records the rule, action kind, participant, trigger, details and
	 * condition, with the contract as source.
	 */
	public ActionTraceEvent(Object _contract, String _rule, short _actionType, Object _part, String _trigger, Object[] _details, String _cond)
	{
		super(_contract);
		rule = _rule;
		actionType = _actionType;
		participant = _part;
		trigger = _trigger;
		details = _details;
		condition = _cond;
		type = CONTRACT_TRACE;
	}
	
	/**
	 * Evaluating a condition
	 */
	public ActionTraceEvent(Object _contract, String _rule, String _cond)
	{
		super(_contract);
		rule = _rule;
		type = CONTRACT_TRACE;
		condition = _cond;
	}

	/**
	 * Event with an explicit type
	 * @param object event source
	 * @param t event type
	 */
	public ActionTraceEvent(Object object, int t)
	{
		super(object);	
		type = t;
	}
	
	//===================================================================
	//================= TRACE LISTENER MANAGEMENT =======================
	//===================================================================
	private static Vector listeners = new Vector();
	
	/**
	 * The list is static and belongs to this class only; ComponentOperationEvent keeps its own, so
	 * a listener must register with each event class it wants.
	 */
	public static void addTraceListener(TraceListener listener)
	{
		listeners.add(listener);
	}
	
	/**
	 * Vector.add keeps duplicates, and this removes only the first matching entry.
	 */
	public static void removeTraceListener(TraceListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * Calls listeners in registration order on the caller's thread. A listener added twice is
	 * called twice, and one that throws stops the rest.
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
