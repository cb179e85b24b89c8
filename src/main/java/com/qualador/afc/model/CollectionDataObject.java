/*
 * Wraps a named Collection as a DataObject of type _COLLECTION that reports itself as a reference,
 * a collection and persistent. The two resolve methods rebuild the held collection in place. Each
 * builds a new instance of the same collection class by reflection, fills it with resolved
 * elements, stores it and returns it.
 */
package com.qualador.afc.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
* A colleciton data object in the projekt view.
*/
public class CollectionDataObject
    extends DataObject
    implements Serializable
{
	/**
	 * Null unless given to the two-argument constructor; the resolve methods replace it with the
	 * rebuilt collection.
	 */
	Collection collection;
	
	public CollectionDataObject(String s) 
    {
    	super(s);
    }
	
   	public CollectionDataObject(String s, Collection coll) 
    {
    	super(s);
    	this.collection = coll;
    }
   	
	public Collection GetCollectionObject()
	{
		return (Collection)collection;
	}

	public Object GetObject()
	{
		return collection;
	}

	public String Value()
	{
		if (collection == null)
		{
			return "null";
		}
		Iterator it = collection.iterator();
		String s = "";
		Object obj;
		while(it.hasNext())
		{
			obj =  it.next(); 			
			// Every element is followed by a semicolon, so elements "a" and "b" give "a;b;" and an
			// empty collection gives "".
			s = s + obj + ";";
		}
		
		return s;
	}


	public String ValueType()
	{
		return (collection == null) ? "undefined" : collection.getClass().getName();
	}

	public int Type()
	{
		return DataObject._COLLECTION;
	}

	public boolean IsNull()
	{
		return (collection == null);
	}

	public boolean IsReference()
	{
		return true;
	}

	public boolean IsCollection()
	{
		return true;
	}
	
    public boolean IsPersistent()
	{
		return true;
	}

	public Object ResolveByKey(Map mapKeyObjects)
	{
		if (collection == null)
			return null;
			
		Class c = collection.getClass();
		try
		{
			// Needs an accessible no-argument constructor; if reflection fails, the field keeps
			// its old contents and null is returned.
			Collection coll = (Collection)c.newInstance();
			Iterator it = collection.iterator();
			while(it.hasNext())
			{
				DataObject data;
				
				// Every element must be a DataObject here, otherwise the cast throws
				// ClassCastException.
				data = (DataObject) it.next();
				data.ResolveByKey(mapKeyObjects);
				coll.add(data.GetObject());				
			}
			// From here the elements are resolved objects, not DataObjects.
			collection = coll;
			return collection;
		}
		catch (IllegalAccessException e)
		{
			System.out.println("Unable to solve reference!"); 
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			System.out.println("Unable to solve reference!"); 
			e.printStackTrace();
		}
		return null;
	}

	public Object ResolveByObject(Map mapObjects)
	{
		if (collection == null)
			return null;
				
		Class c = collection.getClass();
		try
		{
			Collection coll = (Collection)c.newInstance();
			Iterator it = collection.iterator();
			while(it.hasNext())
			{
				Object element =  it.next();
				if (element instanceof DataObject)
				{	
					DataObject data = (DataObject)element;					
					data.ResolveByObject(mapObjects);
					coll.add(data.GetObject());
				}
				else if (element instanceof IPersistent)
				{	
					// The element itself is the map key; unmapped IPersistent elements and any
					// other non-DataObject elements are copied unchanged.
					IPersistent obj = (IPersistent)mapObjects.get(element);				
					if (obj != null)
						coll.add(obj);
					else
						coll.add(element);
				}
				else
					coll.add(element);
			}
			collection = coll;
			return collection;
		}
		catch (IllegalAccessException e)
		{
			System.out.println("Unable to solve reference!"); 
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			System.out.println("Unable to solve reference!"); 
			e.printStackTrace();
		}
		return null;
	}


}
