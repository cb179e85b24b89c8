/*
 * Wraps an arbitrary value as a named DataObject of type 1 that is never a reference or a
 * collection. Both resolve methods return the held value unchanged, whatever map is passed.
 */
package com.qualador.afc.model;

import java.io.Serializable;
import java.util.Map;

public class PropertyDataObject extends DataObject implements Serializable {
	
	public Object object;

public PropertyDataObject(String _name) {
	super(_name);
}
public PropertyDataObject(String _name, Object obj) {
	super(_name);
	object = obj;
}

public Object GetObject() {
	return object;
}
/**
 * A missing value reads as the text "null" and its type as "undefined".
 */
public String Value() {	
	return object == null ? "null" : object.toString();
}
public String ValueType() {
	return object == null ? "undefined" : object.getClass().getName();
}
public int Type() {
	return 1;
}
public boolean IsNull() {
	return object == null;
}
public boolean IsReference() {
	return false;
}
public boolean IsCollection() {
	return false;
}
public boolean IsPersistent() {
	return true;
}

public Object ResolveByObject(Map mapObjects) {
	return object;
}

public Object ResolveByKey(Map mapKeyObjects) {
	return object;
}
}
