/*
 * Keeps a domain of objects only in memory, in a Hashtable keyed by each key's string form, with
 * no repository behind it. Registration and removal by object also tell the object about the
 * domain and fire insert or remove events. Removal by key or filter changes only the table and the
 * removed marks. Update batches just mark the domain changed, and a file name can be attached.
 */
package com.qualador.afc.model;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Store objects in memory like in a bag
 */

public class TransientObjectDomain extends AbstractObjectDomain{

	Hashtable mapAllObjects = null;
	
	private String persistentFile;

public TransientObjectDomain(String psName) {
	super(psName);
	Initialize();
}
public TransientObjectDomain(String psName, String psClassName) {
	super(psName, psClassName);
	Initialize();
}
/**
 * Null is ignored and a keyless object is rejected. A different instance under the same key text
 * throws, while the same instance registered again is tolerated and still gets addToDomain and
 * another insert event.
 */
public void RegistObject(IPersistent part) throws ObjectDomainException {
	if (part == null) return;
	
	DomainKey _key = part.GetKey();
	if (_key == null)  {
		throw new ObjectDomainException("Object without key");
	}
	String sKey = _key.toString();
	Object exists = mapAllObjects.get(sKey.toString());
	if (exists != null) {
		if (exists != part) {
			throw new ObjectDomainException("Existing Object " + _key);
		}
	} else {
		mapAllObjects.put(sKey, part);
	}
	
	part.addToDomain(this);
	IPersistent parent = part.GetParent();
	if (parent != null) {
		// The event's source is the object's parent, or the domain itself for a top-level object.
		this.fireObjectInsert(new DomainEvent(this, part.GetParent(), part, 2));
	} else {
		this.fireObjectInsert(new DomainEvent(this, this, part, 2));
	}
	
}
public void RemoveObject(IPersistent part) throws ObjectDomainException {
	if (part == null) return;
	RemoveObject(part.GetKey());
	// The remove event fires after the table removal, and removeFromDomain is called last.
	this.fireObjectRemove(new DomainEvent(this, part.GetParent(), part, 3));
	part.removeFromDomain(this);
}
public void RemoveObject(DomainKey key) {
	if (key == null) return;
	String s = key.toString();
	mapAllObjects.remove(s);
	SetRemoved(key);
}

public void RemoveObjects(DomainFilter _filter) {
	// A void filter empties the table without marking keys removed; other filters remove each
	// match through the iterator and mark its key.
	if (_filter.IsVoid()) {
		mapAllObjects.clear();
	}
	// todo : fire event
	else {
		Iterator it = mapAllObjects.values().iterator();
		while (it.hasNext()) {
			IPersistent p = (IPersistent)it.next();
			if (_filter.Includes(p)) {
				it.remove();
				SetRemoved(p.GetKey());
			}
		}
	}
}
public IPersistent GetObject(DomainKey key) {
	return (IPersistent)mapAllObjects.get(key.toString());
}
public boolean Contains(IPersistent obj) {
	if (obj == null) return false;
	return mapAllObjects.containsValue(obj);
}
public void UpdateObject(IPersistent obj) {
	fireObjectUpdate(new DomainEvent(this, obj, obj, 1));
}
public void Initialize() {
	addProperty("remove");
	addProperty("find");
	if (mapAllObjects != null) {
		mapAllObjects.clear();
	}
	mapAllObjects = new Hashtable();
}

protected Iterator GetIterator(DomainFilter filter) {
	return new DomainIterator(mapAllObjects.values().iterator(), filter);
}

protected Iterator GetIterator() {
		return mapAllObjects.values().iterator();
}
public void RemoveAll(DomainFilter _filter)
		throws ObjectDomainException {
	}
public void StartUpdate() {
	// no meaning for this representation
}
public void EndUpdate() {
	setIsChanged(true);
}
public boolean HasPersistency() {
	return false;
}
public boolean hasPersistentFile() {
	return persistentFile != null;
}
public void setPersistentFile(String file) {
	persistentFile = file;
}
public String getPersistentFile() {
	return persistentFile;
}

}
