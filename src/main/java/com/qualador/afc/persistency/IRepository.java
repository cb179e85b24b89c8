package com.qualador.afc.persistency;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.DomainKey;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.PropertySet;

import java.util.Collection;
import java.util.Properties;

/**
 * Basic interface for a Repository Object,
 * ie any object which persists IPersistent objects.
 */
public interface IRepository 
{

	/**
	Get the repository name.
	@return Repository identifier
	*/	
	public String GetName();

	/**
	Open the repository in input mode.
	@return A properties List with information about the repository (this is implementation specific)
	*/
	public Properties OpenRead() throws java.io.IOException;

	/**
	Open the repository in output mode.
	@param header Information about the repository stream.
	*/
	public void OpenWrite(Properties header) throws java.io.IOException;

	/**
	Close the repository. Finalize all pending operations.
	*/
	public void Close() throws java.io.IOException;

	/**
	Cancel all pending operations (if transactional operation)
	*/
	public void Rollback() throws java.io.IOException;

	/**
	Saves a <I>IPersistent</I> object in the repository.
	*/
	public void SaveObject(IPersistent obj) throws java.io.IOException;

	/**
	Saves a <I>IPersistent</I> object together with its properties in the repository.
	@param obj the object to be saved.
	@param properties the object data to be saved.
	*/
	public void SaveObject(IPersistent obj, PropertySet properties) throws java.io.IOException;

	/**
	Saves some domain objects. The objects are saved in their own repository.
	In a Filter based repository, saved objects must fulfill filter condition
	@param filter Class Filter to define which objects (instances) of the same class will be saved.
	*/
	public void SaveObjects(DomainFilter filter) throws java.io.IOException;

	/**
	Load a single <I>IPersistent</I> object from the repository.
	(Use LoadObjectData or SetData methods to load object data).
	@param key <I>DomainKey</I> object used to identify the object
	@return <I>IPersistent</I> object loaded or <B>null</B> if not found.
	*/
	public IPersistent LoadObject(DomainKey key) throws java.io.IOException;

	/**
	Load object data.<BR>
	(Called after a LoadObject).
	@return <I>PropertySet</I> with the object data.
	*/
	public PropertySet LoadObjectData(IPersistent obj) throws java.io.IOException;

	/**
	Load all domain objects.<BR>
	@param filter Class Filter to define which objects (instances) of the same class will be loaded.
	*/
	public Collection LoadAllObjects(DomainFilter filter) throws java.io.IOException;

	/**
	Get the keys of the objects from a domain.
	@return Collection of object keys
	*/
	public Collection GetObjectKeys(DomainFilter filter) throws java.io.IOException;

	/**
	Removes an <I>IPersistent</I> object from the repository.
	@param obj <I>IPersistent</I> Object to be deleted.
	*/
	public void RemoveObject(IPersistent obj) throws java.io.IOException;

	/**
	Removes an <I>IPersistent</I> object from the repository.
	@param key DomainKey object that identifyes this object
	*/
	public void RemoveObject(DomainKey key) throws java.io.IOException;

	/**
	Removes several domain objects. The objects are deleted from their own repository.
	@param filter Class Filter to define which objects
		(instances) of the same class will be
		deleted.
	*/
	public void RemoveObjects(DomainFilter filter) throws java.io.IOException;

	/**
	Checks for a given object.
	@param key The object key
	*/
	public boolean IncludesObject(DomainKey key) throws java.io.IOException;

	/**
	Get the next object from the repository.
	It doesn't load object data !
	@return <I>IPersistent</I> Object
	*/
	public IPersistent GetNextObject() throws java.io.IOException;

}
