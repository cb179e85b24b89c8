package com.qualador.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Builds a value back from its class name and its text, as the XML writers store it.
 */
public class ObjectFactory {

	/**
	 * No type gives null. A String is the text itself; a Character its first letter; other
	 * classes are built by a static valueOf(String), then by a (String) constructor, then by a
	 * no-argument constructor (an empty collection, for example). Only java.lang classes and
	 * collections are built, as the writers store no other values.
	 */
	public static Object getObject(String className, String value) throws Exception {
		if (className == null || className.length() == 0)
			return null;
		Class c = Class.forName(className, false, ObjectFactory.class.getClassLoader());
		if (!c.getPackageName().equals("java.lang") && !Collection.class.isAssignableFrom(c))
			throw new IllegalArgumentException("Not a value class: " + className);
		if (c == String.class)
			return value;
		if (c == Character.class)
			return value.length() == 0 ? null : Character.valueOf(value.charAt(0));
		try {
			Method m = c.getMethod("valueOf", new Class[] { String.class });
			if (Modifier.isStatic(m.getModifiers()) && c.isAssignableFrom(m.getReturnType()))
				return m.invoke(null, new Object[] { value });
		} catch (NoSuchMethodException e) {
		}
		try {
			return c.getConstructor(new Class[] { String.class }).newInstance(new Object[] { value });
		} catch (NoSuchMethodException e) {
		}
		return c.getConstructor(new Class[0]).newInstance(new Object[0]);
	}
}
