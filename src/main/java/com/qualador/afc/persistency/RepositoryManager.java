package com.qualador.afc.persistency;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.DomainKey;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * This class allows to save instances of a group of objects.
 * In addtion it provides methods to load objects by id
 * (or criteria) and save them to a repository.
 * It can be seen as a group of domain objects which are
 * persisted in a datastore.
 */
public class RepositoryManager {

	IRepository myrep;
	protected Hashtable mapObjects = new Hashtable();

	private boolean bRecursiveSave = false;
	/**
	 * Set / unset recursive mode. If set all referenced objects
	 * are saved too. Objects must implement referenced objects
	 * access by GetData() method to allow this operation. 
	 */	
	public void setRecursiveSave(boolean recursive)
	{
		bRecursiveSave = recursive;	
	}
	public boolean getRecursiveSave()
	{
		return bRecursiveSave;
	}

	/* ----------- Recursive Save Implementation ------------- */
	private Hashtable mapSavedObjects = new Hashtable();
	private Hashtable mapReferencedObjects = new Hashtable();
	private Hashtable mapAuxReferencedObjects;
	private void AddReference(IPersistent obj)
	{
		if (obj==null) return;
		// Check for existence ....
		if (mapReferencedObjects!=null && mapReferencedObjects.containsKey(obj.GetKey().toString())) {
			return;
		}
		if (mapAuxReferencedObjects!=null && mapAuxReferencedObjects.containsKey(obj.GetKey().toString())) {
			return;
		}
		if (mapSavedObjects!=null && mapSavedObjects.containsKey(obj.GetKey().toString())) {
			return;
		}
		if (mapReferencedObjects!=null) {
			mapReferencedObjects.put(obj.GetKey().toString(),obj);
		}
	}
	// Collections
	private void AddReference (Collection coll) {
		for ( Iterator it = coll.iterator(); it.hasNext();) {
			Object obj = it.next();
			if (obj instanceof IPersistent) {
				AddReference((IPersistent) obj);
			}
		}
	}
	private void RemoveReference (IPersistent obj) {
		mapReferencedObjects.remove(obj.GetKey().toString());
	}
	
	private Iterator GetReferences()
	{
		return mapReferencedObjects.values().iterator();
	}
	/* -------------------------- - - - - - - -*/
	
	
	public RepositoryManager(IRepository rep)
	{
		myrep = rep;
	}
		
	/**
	Save a collection of objects into the repository.
	*/
	public void Save(Collection objects) throws java.io.IOException
	{
		try {
			for ( Iterator it = objects.iterator(); it.hasNext();) {
				Object obj = it.next();
				if (obj instanceof IPersistent) {
					IPersistent p = (IPersistent) obj; 
					if (!p.isPersistent()) {
						continue;
					}
					SaveOne(p);
				} else {
					System.out.println("Object not saved. It is not a IPersistent object: "+obj.toString());
				} 
			}
			if (bRecursiveSave) {
				SaveReferences();			
			}
		} finally {
			EndSave();
		}
	}

	/**
	Save an  object into the repository.
	*/
	public void Save(IPersistent obj) throws java.io.IOException
	{
		if (obj!=null&&!obj.isPersistent()) {
			return;
		}
		try {
			SaveOne(obj);
			if (bRecursiveSave) {
				SaveReferences();
			}
		} finally {
			EndSave();
		}
	}
	
	private void SaveOne(IPersistent obj) throws java.io.IOException
	{
		PropertySet properties = obj.GetData();
		if (bRecursiveSave) {
			mapSavedObjects.put(obj.GetKey().toString(),obj);
		}
		myrep.SaveObject(obj,properties);
		if (properties!=null) {
			if (bRecursiveSave) {
				for (Iterator it = properties.values().iterator(); it.hasNext(); )	{
					DataObject data = (DataObject) it.next();
					if (data instanceof ReferenceDataObject) {
						AddReference( (IPersistent) data.GetObject());
					}
					if (data instanceof CollectionDataObject) {
						AddReference( (Collection) data.GetObject());
					}
				}
			}
		}
	}
	
	/**
	Save all (main) domain objects into the repository.
	*/
	public void SaveAll (DomainFilter filter)
		throws java.io.IOException {
		myrep.SaveObjects(filter);
	}
	
	private void SaveReferences() throws java.io.IOException
	{
		mapAuxReferencedObjects = mapReferencedObjects;
		Iterator it = mapAuxReferencedObjects.values().iterator();
		if (!it.hasNext()) return;
		mapReferencedObjects = new Hashtable();
		while(it.hasNext()) {
			IPersistent obj = (IPersistent) it.next();
			SaveOne(obj);
		}
		mapAuxReferencedObjects.clear();
		SaveReferences();
	}
	private void EndSave()
	{
		if (mapReferencedObjects!=null) {
			mapReferencedObjects.clear();
		}
		if (mapAuxReferencedObjects!=null) {
			mapAuxReferencedObjects.clear();
		}
		mapSavedObjects.clear();
	}

	/* ----------------------------------------- */

	/**
	Remove an object from the repository.
	*/
	public void Remove(IPersistent obj) throws java.io.IOException
	{
		myrep.RemoveObject(obj);
	}
	
	/**
	Remove an object from the repository.
	*/
	public void Remove(DomainKey key)
		throws java.io.IOException {
		myrep.RemoveObject(key);
	}
	
	/**
	Remove all (main) domain objects from the repository.
	*/
	public void RemoveAll(DomainFilter filter)
		throws java.io.IOException {
		myrep.RemoveObjects(filter);
	}

	/**
	Get the next object from the repository.
	Implemented for internal usage (only when loading data)
	@return <I>IPersistent</I> Object
	*/
	public IPersistent GetNextObject()
		throws java.io.IOException {
		IPersistent object = myrep.GetNextObject();
		mapObjects.put(object.GetKey().toString(),object);
		return object;
	}

	/**
	Read all repository objects into memory
	*/
	public Collection LoadAll (DomainFilter filter)
		throws java.io.IOException {
		Collection objects = myrep.LoadAllObjects(filter);
		for (Iterator it = objects.iterator(); it.hasNext();) {
			IPersistent p = (IPersistent)it.next();
			DomainKey key = p.GetKey();
			if (key!=null)
			{
				mapObjects.put(key.toString(), p);
			}
		}

		Resolve(objects, mapObjects); 
		return objects;
	}
				
	/**
	Load an object from the repository.<BR> Use SetData method
	to load it.
	@param key Object identifier. A <I>DomainKey</I> object.
	*/
	public IPersistent LoadObject(DomainKey key)
		throws java.io.IOException
	{
		if (key==null) return null;
		IPersistent obj = myrep.LoadObject(key);
		if (obj!=null) {
			mapObjects.put(key.toString(), obj);
		}
		return obj;
	}
	
	/**
	Loads the attributes of an object already loaded with
	GetNextObject operation.
	@param obj Object to be loaded with their data.
	*/
	public void Load(IPersistent obj)
		throws java.io.IOException {
		PropertySet data = myrep.LoadObjectData(obj);
		obj.SetData(data,true);
	}
	
	/**
	Open the repository in input mode.
	@return Properties with information about the repository (this is implementation specific)
	*/
	public Properties OpenRead() 
		throws java.io.IOException {
		if (myrep==null) return null;
		return myrep.OpenRead();
	}

	
	/**
	Open repository in output mode.
	*/
	public void OpenWrite() 
		throws java.io.IOException {
		OpenWrite(null);
	}
		
	/**
	Open repository in output mode.
	@param header Information about the repository stream
	*/
	public void OpenWrite(Properties header) 
		throws java.io.IOException {
		if (myrep==null) return;
		myrep.OpenWrite(header);
	}
	
	/**
	Close repository commiting changes.
	*/
	public void Close() 
			throws java.io.IOException {
		if (myrep==null) return;
		myrep.Close();
	}
	
	/**
	Close repository rollbaking [where applicable] changes.
	*/
	public void Rollback() 
		throws java.io.IOException {
		if (myrep==null) return;
		myrep.Rollback();
	}
	
	/**
	Resolve the references in a collection of loaded objects. (registered)
	All reference properties are resolved here by using registered<BR>
	objects.<BR> Default implementation uses collection for objects resolution
	*/
	public void Resolve (Collection coll, Map mapObjects)
	{
		for (Iterator it = coll.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			if (obj instanceof IPersistent) {
				IPersistent p = (IPersistent) obj;
				p.ResolveData(mapObjects);
				p.InitData();
			}
		}
	}
	
	/**
	Checks if an Object identified by key is saved in the repository.
	@param key Object identifier
	@return true if found, false otherwise.
	*/
	public boolean IncludesObject( DomainKey key) throws java.io.IOException
	{
		return myrep.IncludesObject(key);
	}

	/**
	Get a list of keys from a filtered collection of repository objects.
	@param filter Data filter Class / Where expression
	@return A Collection of object keys
	*/
	public Collection GetObjectKeys (DomainFilter filter) 
		throws java.io.IOException {
		return myrep.GetObjectKeys(filter);
	}
	
}
