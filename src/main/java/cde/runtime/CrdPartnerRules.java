package cde.runtime;

import java.util.Vector;

/**
class used to store the rules in the partner list, for the Iterator to return
 */
public class CrdPartnerRules
{
	public CrdContractPartner partner;
	/**
	 * Holds Short ids; Includes compares by value, and repeated Add calls keep duplicates.
	 */
	Vector ids; // holds Short rule ids
	public CrdPartnerRules(CrdContractPartner _partner) 
	{
		partner = _partner;
		ids = new Vector();
	}
	
	public void Add(short _id)
	{
		ids.add(new Short(_id));
	}
	
	public boolean Includes(short _id)
	{
		return ids.contains(new Short(_id));
	}
}
