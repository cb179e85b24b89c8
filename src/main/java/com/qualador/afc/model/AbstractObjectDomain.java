package com.qualador.afc.model;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Abstract implementation of object domains. The object domain represents a set
 * of of objects and a set of properties attached to the collection.
 * <p>
 * The implementation itself is mostly limited to the management and notification
 * about objects changes, removal etc.
 * 
 *  
 */
public abstract class AbstractObjectDomain implements IObjectDomain
{

	/**
	 * Returns the name of the domain
	 */
	private String name;

	public String GetName()
	{
		return name;
	}

	private String type = "default";

	public String GetType()
	{
		return type;
	}

	public void SetType(String t)
	{
		type = t;
	}

	/**
	 * Creates a domain with a given name.
	 */
	public AbstractObjectDomain(String aName)
	{
		name = aName;
	}

	/**
	 * Creates a domain of the given type with a given name.
	 * 
	 * @param aName
	 * @param aType
	 */
	public AbstractObjectDomain(String aName, String aType)
	{
		name = aName;
		type = aType;
	}

	private IObjectDomain parentDomain;

	/**
	 * Returns the parent domain.
	 */
	public IObjectDomain getParentDomain()
	{
		return parentDomain;
	}

	/**
	 * Set the parent domain.
	 */
	public void setParentDomain(IObjectDomain domain)
	{
		parentDomain = domain;
	}

	public String toString()
	{
		return name;
	}

	private boolean bChanged = false;

	public void setIsChanged(boolean b)
	{
		bChanged = b;
	}

	public boolean isChanged()
	{
		return bChanged;
	}

	private boolean bNotifications = true;

	public void setNotificationsOn(boolean b)
	{
		bNotifications = b;
	}

	/**
	 * Capability names of the domain; CheckIn looks for "remove" here.
	 */
	Collection properties = new Vector();

	public boolean hasProperty(Object prop)
	{
		return properties.contains(prop);
	}

	public void addProperty(Object prop)
	{
		if (!properties.contains(prop))
			properties.add(prop);
	}

	/**
	 * This flag controls the way objects from the domain are checked in to the
	 * registry.
	 */
	protected boolean bOverwriteMode = false;

	public void SetOverwriteMode(boolean b)
	{
		bOverwriteMode = b;
	}

	public abstract void Initialize();

	/**
	 * Updates an existing object into the domain.
	 */
	public abstract void UpdateObject(IPersistent obj)
			throws ObjectDomainException;

	/**
	 * Register the hierarchy including all its children with the domain.
	 * Regardless from the persistency mapping.
	 * <p>
	 * 
	 * @param object
	 *          the root object of the hierarchy.
	 */
	public void RegistObjectHierarchy(IPersistent object)
			throws ObjectDomainException
	{
		// The root is registered before its children, recursively, and each level sets the changed
		// flag.
		this.RegistObject(object);

		Iterator it = object.GetChildrenObjects().iterator();
		while (it.hasNext())
		{
			this.RegistObjectHierarchy((IPersistent) it.next());
		}
		setIsChanged(true);
	}

	/**
	 * Register a linear collection of objects into the domain.
	 * <p>
	 * 
	 * @param objects
	 *          collection of IPersistent objects to be inserted into the
	 *          domain.
	 * @exception ObjectDomainException
	 *              INTERNAL_ERR or FAILED, if a failure occured inserting the
	 *              objects.
	 */
	public void RegistObjects(Collection objects) throws ObjectDomainException
	{
		// A null collection returns without setting the changed flag.
		if (objects == null)
			return;
		Iterator it = objects.iterator();
		int count = 0;
		while (it.hasNext())
		{
			RegistObject((IPersistent) it.next());
			count++;
		}
		System.out.println("" + count + " objects registed in Domain "
				+ GetName());

		setIsChanged(true);
	}

	/**
	 * Insert or update a linear collection of objects into the domain.
	 * <p>
	 * 
	 * @param objects
	 *          collection of IPersistent objects to be checked into the domain.
	 * 
	 * @return number of updated or inserted objects.
	 * @exception ObjectDomainException
	 *              INTERNAL_ERR or FAILED, if a failure occured checking in the
	 *              objects.
	 */
	public int UpdateObjects(Collection objects) throws ObjectDomainException
	{
		if (objects == null)
			return 0;
		Iterator it = objects.iterator();
		int count = 0;
		while (it.hasNext())
		{
			// Objects whose isPersistent() is false are neither updated nor counted.
			IPersistent obj = (IPersistent) it.next();
			// ignore non persistent objects...
			if (!obj.isPersistent())
				continue;
			UpdateObject(obj);
			count++;
		}
		System.out.println("" + count + " objects updated in Domain "
				+ GetName());

		setIsChanged(true);
		return count;
	}

	/**
	 * Insert or update all objects into the domain that match the filter.
	 * <p>
	 * 
	 * @param filter
	 *          Filter of objects to be affected.
	 * @return number of updated or inserted objects.
	 * @exception ObjectDomainException
	 *              INTERNAL_ERR or FAILED, if a failure occured updating the
	 *              objects.
	 */
	public int UpdateObjects(DomainFilter filter) throws ObjectDomainException
	{
		// Objects from the filtered iterator are still checked with Includes before being updated
		// and counted.
		StartUpdate();
		int count = 0;
		try
		{
			Iterator it = GetIterator(filter);
			while (it.hasNext())
			{
				IPersistent obj = (IPersistent) it.next();
				if (!filter.Includes(obj))
					continue;
				UpdateObject(obj);
				count++;
			}
		}
		catch (ObjectDomainException ex)
		{
			Failure();
			throw ex;
		}
		finally
		{
			EndUpdate();
		}
		setIsChanged(true);
		return count;
	}

	/**
	 * Get the internal iterator over the objects. Iterator used by the search
	 * filter if a filter has been submitted.
	 */
	protected abstract Iterator GetIterator() throws ObjectDomainException;

	protected abstract Iterator GetIterator(DomainFilter filter)
			throws ObjectDomainException;

	/**
	 * Marks the beginning of a reading operation. This starts a transaction or
	 * anything like that (e.g. open a database connection,...).
	 */
	public void StartRead()
	{
	}

	/**
	 * Marks the ending of a reading operation. This ends a transaction or
	 * anything like that (e.g. close a database connection,...).
	 */
	public void EndRead()
	{
	}

	/**
	 * Marks the beginning of an update operation. This starts a transaction or
	 * anything like that (e.g. open a database connection,...).
	 */
	public void StartUpdate()
	{
	}

	/**
	 * Marks the ending of an update operation. This ends a transaction or
	 * anything like that (e.g. close a database connection,...).
	 */
	public void EndUpdate()
	{
	}

	/**
	 * Indicates a failure during a reading or updating operation. This rollbacks
	 * a transaction or anything like that (e.g. close a database
	 * connection,...).
	 */
	public void Failure()
	{
	}

	/**
	 * Gets the first object matching the indicated filter.
	 * <p>
	 * 
	 * @param filter
	 *          filter the object has to match.
	 * @return the first found object matching the filter. If no filter has been
	 *         set, the object that is first from the internal iterator is
	 *         returned.
	 * @exception ObjectDomainException
	 *              INTERNAL_ERR - an internal error occured.
	 */
	public IPersistent GetObject(DomainFilter filter) throws ObjectDomainException
	{
		// Null entries are skipped; returns null when the iterator yields no non-null object.
		Iterator it = GetIterator(filter);

		while (it.hasNext())
		{
			IPersistent obj = (IPersistent) it.next();
			if (obj != null)
				return obj;
		}
		return null;
	}

	/**
	 * Gets a collection of objects matching the indicated filter.
	 * <p>
	 * Note: Use of this method is not recommended, because it is very
	 * memory intensiv and potentally can generate a memory overflow.
	 * 
	 * @param filter
	 *          filter the objects have to match.
	 * @return a collection of the objects matching the filter.
	 * @exception ObjectDomainException
	 *              INTERNAL_ERR - an internal error occured.
	 */
	public Collection GetObjects(DomainFilter filter)
			throws ObjectDomainException
	{
		Vector objects = new Vector();
		Iterator it = GetIterator(filter);
		while (it.hasNext())
		{
			IPersistent obj = (IPersistent) it.next();
			objects.add(obj);
		}
		return objects;
	}

	/**
	 * Gets a collection of keys of objects matching the indicated filter.
	 * <p>
	 * Note: Use of this method is not recommended, because it is very
	 * memory intensiv and potentally can generate a memory overflow.
	 * 
	 * @param filter
	 *          filter the objects have to match.
	 * @return a collection of the keys of the objects matching the filter.
	 * @exception ObjectDomainException
	 *              INTERNAL_ERR - an internal error occured.
	 */
	public Collection GetObjectKeys(DomainFilter filter)
			throws ObjectDomainException
	{
		Vector keys = new Vector();
		// Uses the unfiltered iterator and applies filter.Includes here, so filter must not be
		// null.
		Iterator it = GetIterator();
		while (it.hasNext())
		{
			IPersistent obj = (IPersistent) it.next();
			if (filter.Includes(obj))
				keys.add(obj.GetKey());
		}
		return keys;
	}

	/**
	 * Removes a collection of objects from the domain. The filter is
	 * submitted as part of the object collection e.g. a resultset from a
	 * search operation.
	 * <p>
	 * If whole hierarchies shall be removed, it may be necessary to remove
	 * subobjects in the obove collection as well.
	 * 
	 * @param objects
	 *          collection of objects to be removed.
	 * @exception ObjectDomainException
	 *              INTERNAL_ERROR, FAILED
	 */
	public void RemoveObjects(Collection objects) throws ObjectDomainException
	{
		if (objects == null)
			return;
		for (Iterator it = objects.iterator(); it.hasNext();)
		{
			RemoveObject((IPersistent) it.next());
		}
		setIsChanged(true);
	}

	/**
	 * Removes an object and all its children from the domain. This method should 
	 * be used if object that should be deleted may possible still be referenced 
	 * in other domains.
	 */
	public void RemoveHierarchy(IPersistent object) throws ObjectDomainException
	{
		// The object comes first, followed by its descendants in getAllChildrenObjects order.
		if (object == null)
			return;
		Vector deleted = new Vector();
		deleted.add(object);
		deleted.addAll(object.getAllChildrenObjects());
		this.RemoveObjects(deleted);

		setIsChanged(true);
	}
	
	/**
	 * Removes an object and all its children from the domain and deletes
	 * those that are no longer held by any domain.
	 */
	public void DeleteHierarchy(IPersistent object) throws ObjectDomainException
		{
			if (object == null)
				return;
			Vector deleted = new Vector();
			deleted.add(object);
			deleted.addAll(object.getAllChildrenObjects());
			// Everything is removed first, so all remove events are sent before any object is
			// deleted.
			this.RemoveObjects(deleted);

			// Remove events are send first, then all objects get actually deleted
			for (ListIterator it = deleted.listIterator(deleted.size()); it.hasPrevious();)
			{
				IPersistent p = (IPersistent) it.previous();
				deleteObject(p);
			}
		
			setIsChanged(true);
		}
	
	/**
	 * Remove all objects of this domain - and delete them
	 */
	public void DeleteAllObjects() throws ObjectDomainException
	{
		Collection allObjects = this.GetObjects(DomainFilter.VoidFilter);						
		this.DeleteObjects(allObjects);
	}
	
	/**
	 * Deletes objects from the domain. The objects are removed from the domain 
	 * and deleted via IPersistent.delete().
	 * <p>
	 * All objects are removed from the domain before their delete 
	 * methods get called.
	 */
	public void DeleteObjects(Collection objects) throws ObjectDomainException
	{
		// objects must not be null: RemoveObjects accepts null, but the loop below iterates it.
		this.RemoveObjects(objects);
		
		for (Iterator it = objects.iterator(); it.hasNext();)
		{
			IPersistent p = (IPersistent) it.next();
			deleteObject(p);			
		}
		
		setIsChanged(true);
	}
	
	/**
	 * Delete object - if possible
	 */
	private void deleteObject(IPersistent p)
		{
			// only delete objects that are no longer held by any domain
			if ((p != null) && (p.getDomains().size() == 0))
				p.delete();
		}

	/**
	 * Registers the objects of the other domain that match the filter in
	 * this domain.
	 */
	public void CheckOut(IObjectDomain otherDomain, DomainFilter filter)
			throws ObjectDomainException
	{
		// The read on the other domain is nested inside this domain's update, and the two are
		// closed in reverse order.
		this.StartUpdate();
		try
		{
			otherDomain.StartRead();
			try
			{
				Collection objects = otherDomain.GetObjects(filter);
				this.RegistObjects(objects);
				System.out.println("" + objects.size() + " objects checked out from "
						+ otherDomain.GetName());
			}
			finally
			{
				otherDomain.EndRead();
			}
		}
		catch (ObjectDomainException ex)
		{
			this.Failure();
			throw ex;
		}
		finally
		{
			this.EndUpdate();
		}
	}

	/**
	 * Writes the objects matching the filter back into the target domain and,
	 * if the target supports it, removes the objects removed here.
	 */
	public void CheckIn(IObjectDomain targetDomain, DomainFilter filter)
			throws ObjectDomainException
	{
		// The local read is finished before the target update begins. A failed update is rolled
		// back with Failure, and the finally block calls EndUpdate on the target either way.
		Collection objects;
		StartRead();
		try
		{
			objects = GetObjects(filter);
		}
		finally
		{
			EndRead();
		}

		targetDomain.StartUpdate();
		try
		{
			int count = targetDomain.UpdateObjects(objects);

			int removed = 0;
			// Removed keys are passed on only if the target has the "remove" property.
			if (targetDomain.hasProperty("remove"))
			{
				for (Iterator it = mapRemovedObjects.values().iterator(); it
						.hasNext();)
				{
					targetDomain.RemoveObject((DomainKey) it.next());
					removed++;
				}
			}

			System.out.println("" + count + " objects checked in to "
					+ targetDomain.GetName());
			if (removed > 0)
				System.out.println("" + removed + " objects removed from "
						+ targetDomain.GetName());
		}
		catch (ObjectDomainException ex)
		{
			targetDomain.Failure();
			throw ex;
		}
		finally
		{
			targetDomain.EndUpdate();
		}
	}

	/**
	 * Debug: list all contents of the domain
	 */
	public void ListObjects(PrintStream out)
	{
		try
		{
			Iterator it = GetIterator();
			out.println("Contents of Domain " + GetName());
			while (it.hasNext())
			{
				IPersistent obj = (IPersistent) it.next();
				out.println(obj.toString());
			}
		}
		catch (ObjectDomainException ex)
		{
		}
	}

	/**
	 * Maps key.toString() to the key, so the same key string removed twice leaves one entry.
	 */
	Hashtable mapRemovedObjects = new Hashtable();
	
	/**
	 * Returns the objects removed from the domain.
	 */
	public Collection GetRemovedObjects(DomainFilter filter)
	{
		// Returns every removed key; the filter is not applied.
		return mapRemovedObjects.values();
	}

	public boolean WasRemoved(IPersistent obj)
	{
		// Compares by key string, not by object identity.
		return mapRemovedObjects.containsKey(obj.GetKey().toString());
	}

	/**
	 * Removes all objects matching the filter from the domain.
	 */
	public abstract void RemoveObjects(DomainFilter filter)
			throws ObjectDomainException;

	/**
	 * Removes an object from the domain.
	 */
	public abstract void RemoveObject(DomainKey key)
			throws ObjectDomainException;

	/**
	 * Removes an object from the domain.
	 */
	public abstract void RemoveObject(IPersistent obj)
			throws ObjectDomainException;

	/**
	 * Marks the key as removed from the domain.
	 */
	protected void SetRemoved(DomainKey key)
	{
		mapRemovedObjects.put(key.toString(), key);
	}

	/**
	 * Test if an object is inside the domain.
	 */
	public abstract boolean Contains(IPersistent obj);

	/**
	 * Test if the domain supports persistency
	 */
	public abstract boolean HasPersistency();

	/**
	 * Test if the domain is mapped to a persistent file.
	 */
	public abstract boolean hasPersistentFile();

	/**
	 * Adds an object to the domain
	 */
	public abstract void RegistObject(IPersistent obj)
			throws ObjectDomainException;

	/**
	 * Get the object for the given key from the domain.
	 */
	public abstract IPersistent GetObject(DomainKey key);

	/**
	 * Get the persistent file name the domain is mapped to.
	 * <p>
	 * 
	 * @return the name of the persistent file the domain is mapped to, or if the
	 *         domain has no persistent file mapping an empty string.
	 */
	public abstract String getPersistentFile();

	// Clear ALL objects from the domain
	public void Clear()
	{
		// Deletes every object; a domain failure is ignored.
		try
		{
			this.DeleteAllObjects();
		}
		catch (ObjectDomainException e)
		{
		}
	}

	/**
	 * Add a new listeners to the list of objects domain observers.
	 * <p>
	 * 
	 * @param listener
	 *          the DomainListener to be added
	 */
	public void addDomainListener(DomainListener listener)
	{
		// The list is created on first use, and a listener already present is not added again.
		if (allDomainListeners == null)
		{
			allDomainListeners = new Vector();
		}
		if (!allDomainListeners.contains(listener))
		{
			allDomainListeners.add(listener);
		}
	}

	/**
	 * Remove a listeners from the list of objects domain observers.
	 * <p>
	 * 
	 * @param listener
	 *          the DomainListener to be removed
	 */
	public void removeDomainListener(DomainListener listener)
	{
		if (allDomainListeners == null || listener == null)
		{
			return;
		}
		allDomainListeners.remove(listener);
	}

	private Collection allDomainListeners;

	/**
	 * Sends a notification that an object has been inserted into the domain.
	 */
	protected void fireObjectInsert(DomainEvent event)
	{
		// Insert and remove events are suppressed while notifications are off. Update and
		// domain-change events are always sent. No event, and no changed flag, is produced without
		// listeners.
		if (!bNotifications)
			return;
			
		if (allDomainListeners == null)
		{
			return;
		}
		// Dispatches over a copy, so a listener may add or remove listeners during the callback.
		Vector domainListeners = new Vector(allDomainListeners);
		for (Iterator it = domainListeners.iterator(); it.hasNext();)
		{
			((DomainListener) it.next()).objectInsert(event);
		}

		setIsChanged(true);
	}

	/**
	 * Sends a notification that an object has been removed from the domain.
	 */
	protected void fireObjectRemove(DomainEvent event)
	{
		if (!bNotifications)
			return;
			
		if (allDomainListeners == null)
		{
			return;
		}
		Vector domainListeners = new Vector(allDomainListeners);
		for (Iterator it = domainListeners.iterator(); it.hasNext();)
		{
			((DomainListener) it.next()).objectRemove(event);
		}

		setIsChanged(true);
	}

	/**
	 * Sends a notification that an object has been updated in the domain.
	 */
	public void fireObjectUpdate(DomainEvent event)
	{
		if (allDomainListeners == null)
		{
			return;
		}
		Vector domainListeners = new Vector(allDomainListeners);
		for (Iterator it = domainListeners.iterator(); it.hasNext();)
		{
			((DomainListener) it.next()).objectUpdate(event);
		}

		setIsChanged(true);
	}

	/**
	 * Sends a notification that the domain has been changed.
	 */
	public void fireDomainChange(int type)
	{
		if (allDomainListeners == null)
		{
			return;
		}
		Vector domainListeners = new Vector(allDomainListeners);
		DomainListener o;
		// One event object is shared by all listeners.
		DomainEvent event = new DomainEvent(this, type);

		for (Iterator it = domainListeners.iterator(); it.hasNext();)
		{
			o = (DomainListener) it.next();
			o.domainChange(event);
		}
	}

	public void finalize() throws Throwable
	{
	}

}// AbstractObjectDomain
