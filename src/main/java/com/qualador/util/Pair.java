package com.qualador.util;

/**
 * The Pair class implements a simple pair of objects.  Substantially, it wraps
 * two objects into a common object.
 */
public class Pair {
	/**
	 * References are kept exactly as given. Either element may be null, and subclasses may read or
	 * replace them.
	 */
	protected Object v0;
	protected Object v1;

	/**
	 * Pair constructor method.
	 * <p>This method just takes the two components or the pair object along. It does not perform any clonning and the components of the class may just reflect other objects of the real word. 
	 * @param v0 The first element of the pair (wrapped by this object).
	 * @param v1 The second element of the pair (wrapped by this object).
	 */
	public Pair(Object v0, Object v1) {
		this.v0 = v0;
		this.v1 = v1;
	}

	/**
	 * Get the first element of the pair. It corresponds to the first
	 * variable used in the class contructor method.
	 * @return An object containing the first component of the pair.
	 */
	public Object first() {
		return v0;
	}


	/**
	 * Get the second element of the pair. It corresponds to the second
	 * variable used in the class contructor method.
	 * @return An object containing the second component of the pair.
	 */
	public Object second() {
		return v1;
	}
}
