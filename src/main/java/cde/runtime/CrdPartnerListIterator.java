package cde.runtime;

import java.util.Iterator;

/** standard iterator interface for returning the partners in a list that match
 * the participation type to enumerate (if any). */

public class CrdPartnerListIterator implements Iterator {
	private Iterator _it;
	CrdPartnerList _list;
	/**
	 * Copies the matching partners into a new list, so later changes to list are not seen, and
	 * remove() affects only the copy.
	 */
	public CrdPartnerListIterator(CrdPartnerList list, Class classId){
		_list = new CrdPartnerList();
		Iterator itaux = list.iterator();
		while (itaux.hasNext()) {
			CrdContractPartner obj = (CrdContractPartner) itaux.next();
			if (obj.Match(classId))
				_list.add(obj);
		}
		_it = _list.iterator();
	}
	
	/**
	 * Shares the given list, so remove() removes from it.
	 */
	public CrdPartnerListIterator(CrdPartnerList list) {
		_list = list;
		_it = list.iterator();
		}
	public CrdPartnerListIterator reset() {
		_it = _list.iterator();
		return this;
	}
	
	public short[] GetRuleIds() {
		return new short[3];
	}

	public boolean hasNext() {
	    return _it.hasNext();
	}

	public Object next() {
		    return _it.next();
	    }

	public void remove() {
		    _it.remove();
	    }
	
}
