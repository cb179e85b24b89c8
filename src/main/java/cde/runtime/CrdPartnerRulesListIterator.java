/*
 * Iterator over a CrdPartnerRulesList that remembers the last element it returned, so current can
 * read it again.
 */
package cde.runtime;

import java.util.Iterator;

public class CrdPartnerRulesListIterator implements Iterator
{
	private Iterator _it;
	private CrdPartnerRulesList _list;
	private Object _last;
		
	public CrdPartnerRulesListIterator(CrdPartnerRulesList list)
	{
		_list = list;
		_it = _list.iterator();
	}

	public Object current()
	{
		return _last;
	}

	/**
	 * Restarts and advances at once, so current then holds the first element; on an empty list
	 * next throws NoSuchElementException.
	 */
	public CrdPartnerRulesListIterator reset()
	{
		_it = _list.iterator();
		next();
		return this;
	}

	public boolean hasNext()
	{
		return _it.hasNext();
	}

	public Object next()
	{
		_last = _it.next();
		return _last;
	}

	public void remove()
	{
		_it.remove();
	}
}
