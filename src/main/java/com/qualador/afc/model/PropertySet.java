/*
 * Hashtable of DataObjects keyed by name; adding one with an existing name replaces the old entry,
 * and null arguments are ignored.
 */
package com.qualador.afc.model;

import java.util.Hashtable;

public class PropertySet extends Hashtable {

public PropertySet () {
	super();
}

public void add(DataObject obj) {
	if (obj == null) { return; }
	put(obj.GetName(), obj);
}

public void add(PropertySet map) {
	if (map == null) { return; }
	this.putAll(map);
}

public DataObject getProperty(Object key) {
	return (DataObject)get(key);
}

}
