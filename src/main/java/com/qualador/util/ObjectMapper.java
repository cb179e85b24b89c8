package com.qualador.util;

/**
 * Interface to map an object into another object
 */
public interface ObjectMapper {

	/**
	 * Map one object into another.
	 * @param obj Input object.
	 * @return Output object.
	 */
	public Object map(Object obj);
}
