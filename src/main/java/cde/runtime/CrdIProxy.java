package cde.runtime;

/**
	This defines functions that should be implemented in each participation in the Contract instance, the proxy and its wrapping in the partner, CrdContractPartner descendants.
	It is the COMMON INTERFACE for all the participations in Contracts of a class
  */

public interface CrdIProxy
{
    /**
     * Returns the participation for the given class, or null when none matches.
     */
    Object GetProxy(Class _class);
    void stateChange(Object source);
}
