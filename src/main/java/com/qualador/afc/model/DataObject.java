/*
 * Abstract base for named values; Type returns one of the four codes below. Subclasses supply a
 * string form, a value type name, the wrapped object, and resolution of that object against a map.
 */
package com.qualador.afc.model;

import java.util.Map;

/**
 * A data object in the projekt view.
 */
public abstract class DataObject
{
	/**
	 * CollectionDataObject.Type returns _COLLECTION.
	 */
	public static final int _NULL = 0;
	public static final int _DATA = 1;
	public static final int _REFERENCE = 2;
	public static final int _COLLECTION = 3;

	private String name;
	
	public String GetName() {
		return name;
	}
	
    public DataObject(String s) 
    {
    	name = s;     	
    }

	public abstract String Value();
	public abstract int Type();
	public abstract String ValueType();
	public abstract boolean IsReference();
	public abstract boolean IsCollection();
	public abstract boolean IsPersistent();

	public abstract Object GetObject();
	public abstract Object ResolveByKey(Map mapKeyObjects);
	public abstract Object ResolveByObject(Map mapObjects);
	
	public abstract boolean IsNull();
}
