package cde.runtime;

/**
	CrdContractPartner

	base class for the child CrdXxxx_YyyyParticipant classes,
	that store the data and methods needed for the participations in the
	contract instance. Partners of the same subject are chained in a list.
*/
abstract public class CrdContractPartner
{
	protected Class _classId;
	protected CrdContract _contract;
	protected CrdContractPartner next;
	protected abstract Object GetSubject_Object();
	public abstract void ResetProxy();
	public abstract void SetProxy(Object proxy);
	/**
	 * Head of the chain this partner is in. All partners in a chain must share it, because
	 * GetPrevPartner walks from it.
	 */
	private CrdContractPartner first;
	public static final short BEFORE = -1;
	public static final short REPLACE = (short) 0;
	public static final short AFTER = (short) 1;

	public CrdContractPartner(CrdContract ct, Class c)
	{
		_contract = ct;
		_classId = c;
		next = null;
		// A new partner is a chain of one and is its own head.
		first = this;
	}

  // Clear fields that might cause memory leaks
  public void Delete()
  {
  	// Cleared first, so a stateChange reaching this partner during removal no longer forwards to
  	// the contract.
  	_contract = null;
		// If this is the head and the only partner, the proxy is reset. If it is the head with
		// followers, the next partner becomes head, takes the proxy and is set as first in every
		// partner left. Otherwise it is just unlinked.
		CrdContractPartner prev = GetPrevPartner();
		if (prev == null) // at the beginning of the list
			if (IsLast())
				ResetProxy();      // set the proxy back to the partner (between)
	    else
	    {  // first one, not last one
	      CrdContractPartner first = next;
	      next = null;  // detach (garbage collect)
	      SetProxy(first);  // Put outside partner in next
	      for (CrdContractPartner aux = first; aux != null; aux = aux.next)
	        aux.first = first;
	    }
	  else
	    prev.next = next;

  }

  /**
Notify of state change, can be overridden if meaningful.
Each Xxxx_YyyyParticipant is defined so only when the event could
influence the partner, it should call here to allow it to make any reasoning
   */
  public void stateChange(Object source)
  {
    if (_contract != null)  // avoid calling menbers of contract that is being deleted!
      _contract.stateChange(source);
    // Passes down the chain, so later partners see the change and earlier ones do not.
    if (next != null)
      next.stateChange (source);
  }

  // list handling
  private void SetNext(CrdContractPartner p)
  {
  	next = p;
  }

  protected void SetFirstPartner(CrdContractPartner p)
	{
		first = p;
	}

	public void AddPartner(CrdContractPartner part)
	{
		CrdContractPartner last = GetLastPartner();
		// Only part's own links are reset, so part should be a lone partner; any followers it had
		// are dropped.
		part.first = last.first;
		last.SetNext(part);
		part.SetNext(null);
	}

	protected boolean IsLast()
	{
		return next == null;
	}

	protected CrdContractPartner GetLastPartner()
	{
		CrdContractPartner last;
		for (last = this; last.next != null; last = last.next)
			;
		return last;
	}

	protected CrdContractPartner GetPrevPartner()
	{
		// Returns null for the head. Otherwise it walks from the head, and gives null if this is
		// not found.
		CrdContractPartner prev = first;
		if (prev == this)
			return null;
		while (prev != null && prev.next != this)
			prev = prev.next;
		return prev;
	}

	protected CrdContractPartner GetNextPartner(Class _class)
	{
		CrdContractPartner aux = next;

        // Only partners after this one are searched; this itself is never returned.
        if (aux == null || aux == this)
			return null;
		for (; aux != null; aux = aux.next)
			if (aux.Match(_class))
				return aux;

		return null;
	}

// Returns this plus all matching partners after it up to last
	protected CrdPartnerList CollectPartners(Class classId)
	{
		CrdPartnerList list = new CrdPartnerList();
		
		CrdContractPartner aux = this;
		// this is added even when it does not match classId.
		list.add(aux);
		while (aux.next != null)
		{
			aux = aux.next;
			if (aux.Match(classId))
				list.add(aux);
		}
		return list;
	}

	// returns this if it matches, otherwise the next matching partner (or null)
	public Object GetProxy(Class _class)
	{
		if (this.Match(_class))
			return this;
		else
		{
			CrdContractPartner partner = this.GetNextPartner(_class);
			return partner;
		}
	}

	boolean Match(Class _class)
	{
		// Matches the class or any subtype: a partner of class B that extends A matches
		// Match(A.class), but not the other way round.
		return _class.isAssignableFrom(_classId);
	}
}
