/*
 * Base for filters that map one IPersistent to a collection, with a recursive flag that subclasses
 * may consult.
 */
package com.qualador.afc.model;

import java.util.Collection;

public abstract class ObjectFilter {
	private boolean bIsRecursive = false;

	public boolean IsRecursive() {
		return bIsRecursive;
	}

	public void SetIsRecursive(boolean recursive) {
		bIsRecursive = recursive;
	}

	public abstract Collection Apply(IPersistent Object);
}
