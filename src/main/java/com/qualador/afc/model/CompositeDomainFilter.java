package com.qualador.afc.model;

/**
 * A composite filter concatenates two filter with an AND or OR expression to
 * a single filter. Default behaviour is an AND filter.
 * <p>
 * 
 */
public class CompositeDomainFilter extends DomainFilter
{
	/**
	 * Any compositionType other than these two makes both Includes methods return false.
	 */
	public static short AND = 1;
	public static short OR = 2;

	DomainFilter filter1;
	DomainFilter filter2;

	private short compositionType = CompositeDomainFilter.AND;

	/**
	 * Creates a composite filter with an AND expression between both filter.
	 */
  public CompositeDomainFilter(DomainFilter f1, DomainFilter f2)
  {
  	this(f1, f2, CompositeDomainFilter.AND);
  }

	/**
	 * Creates a composite filter with either an AND or OR expression between
	 * both filter.
	 */
  public CompositeDomainFilter(DomainFilter f1, DomainFilter f2, short type)
  {
  	filter1 = f1;
  	filter2 = f2;
  	compositionType = type;
  }

	/**
	 * Checks if a filter would include the given object. If AND is set, both
	 * filter must be true for the object - otherwise at least one has to be true.
	 */
  public boolean Includes(IPersistent obj)
  {
  	// A missing filter yields false in both modes. The second filter is consulted only if the
  	// first does not already decide the result.
  	if (compositionType == AND)
  	{
	  	if ((filter1 == null) || (filter2 == null))
	  	{
	  		return false;  		
	  	}
  		return	(filter1.Includes(obj) && filter2.Includes(obj));
  	}
  	else if (compositionType == OR)
  	{
	  	if ((filter1 == null) || (filter2 == null))
	  	{
	  		return false;  		
	  	}
  		return	(filter1.Includes(obj) || filter2.Includes(obj));
  	}
  	else 
  	  		return false;
  }

	/**
	 * Checks if a filter would include the given key. If AND is set, at least
	 * one filter must be true for the key - otherwise false is returned.
	 */
  public boolean Includes(DomainKey key)
  {
  	// For keys, AND mode accepts a key that either filter includes; OR mode always returns false.
  	if (compositionType == AND)
  	{
  		if ( (filter1 != null) && filter1.Includes(key))
  			return true;
  		
  		if ( (filter2 != null) && filter2.Includes(key))
  			return true;
  			
  		return false;
  	}
  	
  	return false;
  }

}
