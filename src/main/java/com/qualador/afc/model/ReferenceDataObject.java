package com.qualador.afc.model;

import java.util.Map;

/**
 * Property pointing to a persistent object, held either directly or only by key: type code 2.
 */
public class ReferenceDataObject extends DataObject {

	IPersistent refObject;
	DomainKey key;
	
public ReferenceDataObject(String _name, DomainKey _key) {
	super(_name);
	key = _key;
}
public ReferenceDataObject(String _name, IPersistent obj) {
	super(_name);
	refObject = obj;
	// A null object leaves the key null too.
	if (refObject != null) {
		key = refObject.GetKey();
	}
}
public IPersistent GetReferenceObject() {
	return refObject;
}
public Object GetObject() {
	return refObject;
}
public String Value() {
	// The value is the key string, or null when no key is known.
	return key != null ? key.toString() : null;
}
public String ValueType() {
	return refObject == null ? "undefined" : refObject.getClass().getName();
}
public int Type() {
	return 2;
}
public boolean IsNull() {
	return refObject == null;
}
public boolean IsReference() {
	return true;
}
public boolean IsCollection() {
	return false;
}
public boolean IsPersistent() {
	return refObject == null ? false : refObject.isPersistent();
}


/**
 * resolve this property specified by key with remote object
 * @param mapKeyObjects : map of remote object (key string, Object)
 * @return local object initialized with remote one
 */
public Object ResolveByKey(Map mapKeyObjects) {
	if (key == null) return null;
	// An already held object wins. The map is consulted only while refObject is null, and its
	// result, possibly null, is stored.
	if (refObject != null) return refObject;
	refObject = (IPersistent)mapKeyObjects.get(key.toString());	
	return refObject;
}

/**
 * resolve this property specified by object with remote object
 * @param mapObjects : map of remote object (local object, remote object) identical ones
 * @return local object initialized with remote one
 */
public Object ResolveByObject(Map mapObjects) {
	if (refObject == null) return null;
	// The held object itself is the map key, so lookup uses its equals and hashCode. With no
	// match, the reference is kept.
	IPersistent tmp = (IPersistent)mapObjects.get(refObject);			
	if (tmp != null) {
		refObject = tmp;
	}
	return refObject;
}
}
