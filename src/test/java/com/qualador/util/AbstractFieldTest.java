/*
 * Checks which AbstractField subclass fieldFactory returns for a value type and its boolean
 * argument, and that a field returns the value it was set to.
 */
package com.qualador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import org.junit.Test;

public class AbstractFieldTest {

	/**
	 * Asserts the exact class, so a subclass fails, and then a set/get round trip compared with
	 * equals.
	 */
	private void assertRoundTrip(Class type, Class fieldClass, Object value) {
		AbstractField field = AbstractField.fieldFactory(type, false);
		assertEquals(fieldClass, field.getClass());
		field.setValue(value);
		assertEquals(value, field.getValue());
	}

	@Test
	public void factoryGivesTheFieldOfEachValueTypeAndItKeepsTheValue() {
		assertRoundTrip(String.class, StringField.class, "text");
		assertRoundTrip(Integer.class, IntField.class, Integer.valueOf(7));
		// Primitive int maps to the same IntField as Integer, and primitive boolean gives a
		// CheckField holding a Boolean.
		assertRoundTrip(int.class, IntField.class, Integer.valueOf(-3));
		assertRoundTrip(Long.class, LongField.class, Long.valueOf(1234567890123L));
		assertRoundTrip(Double.class, DoubleField.class, Double.valueOf(2.5));
		assertRoundTrip(Float.class, FloatField.class, Float.valueOf(1.5f));
		assertRoundTrip(Character.class, CharField.class, Character.valueOf('x'));
		assertRoundTrip(boolean.class, CheckField.class, Boolean.TRUE);
		assertRoundTrip(File.class, FileField.class, new File("/tmp/a.txt"));
		assertRoundTrip(Color.class, ColorField.class, Color.red);
		assertRoundTrip(Class.class, ClassField.class, String.class);
	}

	@Test
	public void collectionsAndOtherTypesGetTheirFields() {
		// With true as the second argument, String gives a CollectionField; these checks use
		// instanceof, so subclasses pass.
		assertTrue(AbstractField.fieldFactory(String.class, true) instanceof CollectionField);
		assertTrue(AbstractField.fieldFactory(java.util.HashMap.class, false) instanceof MapEditableField);
		assertTrue(AbstractField.fieldFactory(java.util.Date.class, false) instanceof CalendarField);
		// A type with no dedicated field falls back to exactly ObjectField, which records the
		// requested class.
		AbstractField other = AbstractField.fieldFactory(Thread.class, false);
		assertEquals(ObjectField.class, other.getClass());
		assertEquals(Thread.class, ((ObjectField) other).getObjectClass());
	}
}
