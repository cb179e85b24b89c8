package com.qualador.afc.model;

/**
 * Event Adapter for objects of an object domain.
 * Use this adapter as basis for own object observers in case only a few 
 * notification methods are required.
 *
 *  
 */
public class DomainAdapter implements DomainListener
{

	/**
	 * Each handler ignores its event; a subclass overrides only those it needs.
	 */
	public void objectUpdate(DomainEvent event)
	{
	}

	public void objectInsert(DomainEvent event)
	{
	}

	public void objectRemove(DomainEvent event)
	{
	}

	public void domainChange(DomainEvent event)
	{
	}

}
