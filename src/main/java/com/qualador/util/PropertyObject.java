package com.qualador.util;

import java.io.Serializable;

/**
 * A simple property object. A property has a name and a value.
 */
public class PropertyObject implements Serializable {
	public String name;
	public Object value;

	public PropertyObject(String n, Object v) {
		name = n;
		value = v;
	}

	/**
	 * Print the string corresponding to this property using an unique external format. 
	 * @return String representing the property (format name:value).
	 */
	public String toString() {
		// A null value prints as empty, so name "a" with value null gives "a:".
		return name+":"+((value != null)?value.toString():"");
	}
}
