/*
 * Lists an object's children, or all its descendants when recursive.
 */
package com.qualador.afc.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ObjectFilterChildren extends ObjectFilter {

	public Collection Apply(IPersistent object) {
		Collection children = null;
		if (object == null)
			return null;
		children = object.GetChildrenObjects();
		if ((children == null) || !IsRecursive()) {
			return children;
		}
		Vector result = new Vector();
		IPersistent child;
		result.addAll(children);
		Iterator it = children.iterator();
		while (it.hasNext()) {
			child = (IPersistent) it.next();
			// Direct children come first, then each child's descendants: A with children B and C
			// and grandchild D under B gives B, C, D.
			Collection descendants = Apply(child);
			if (descendants != null)
				result.addAll(descendants);
		}
		return result;
	}
}
