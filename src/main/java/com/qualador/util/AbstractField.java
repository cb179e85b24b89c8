package com.qualador.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Base of the editing fields: a label and a value panel. A subclass puts its value component
 * into fieldValuePanel (the text field fieldValue is made for it, not added) and converts the
 * value in setValue and getValue. fieldFactory gives the field that edits a value type.
 */
public abstract class AbstractField extends JPanel implements Cloneable {
	protected JLabel fieldLabel;
	protected JTextField fieldValue;
	protected JPanel fieldValuePanel;
	protected int options;

	private String label;
	private String id;
	private int orientation;

	// - value type (a Class, or "default") to the class of the field that edits it
	private static Map factory = new HashMap();

	static {
		factory.put(String.class, StringField.class);
		factory.put(Integer.class, IntField.class);
		factory.put(Long.class, LongField.class);
		factory.put(Float.class, FloatField.class);
		factory.put(Double.class, DoubleField.class);
		factory.put(Character.class, CharField.class);
		factory.put(Boolean.class, CheckField.class);
		factory.put(File.class, FileField.class);
		factory.put(Color.class, ColorField.class);
		factory.put(Date.class, CalendarField.class);
		factory.put(Class.class, ClassField.class);
		factory.put(Map.class, MapEditableField.class);
		factory.put(Collection.class, CollectionField.class);
		factory.put("default", ObjectField.class);
	}

	public AbstractField(String label) {
		this(label, SwingConstants.HORIZONTAL);
	}

	public AbstractField(String label, int orientation) {
		this(label, 0, orientation);
	}

	public AbstractField(String label, int options, int orientation) {
		this.options = options;
		this.orientation = orientation;
		setLabel(label);
		initComponents();
	}

	/**
	 * Lays out the label, WEST when horizontal and NORTH when vertical, and the value panel.
	 */
	protected void initComponents() {
		setLayout(new BorderLayout(4, 2));
		fieldLabel = new JLabel(label);
		fieldValue = new JTextField();
		fieldValuePanel = new JPanel(new BorderLayout());
		fieldLabel.setLabelFor(fieldValue);
		add(fieldLabel, orientation == SwingConstants.VERTICAL ? BorderLayout.NORTH : BorderLayout.WEST);
		add(fieldValuePanel, BorderLayout.CENTER);
	}

	public abstract void setValue(Object value);

	public abstract Object getValue();

	public void setLabel(String s) {
		label = s;
		if (fieldLabel != null)
			fieldLabel.setText(s);
	}

	public String getLabel() {
		return label;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public int getOrientation() {
		return orientation;
	}

	public Component getLabelComponent() {
		return fieldLabel;
	}

	public JComponent getValueComponent() {
		return fieldValue;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setEnabled(fieldLabel, enabled);
		setEnabled(fieldValue, enabled);
		if (fieldValuePanel != null) {
			Component[] cs = fieldValuePanel.getComponents();
			for (int i = 0; i < cs.length; i++)
				setEnabled(cs[i], enabled);
		}
	}

	protected void setEnabled(Component c, boolean enabled) {
		if (c != null)
			c.setEnabled(enabled);
	}

	/**
	 * Makes the fields of the prototype's class edit values of the key: a Class, or "default"
	 * for the types that nothing else edits.
	 */
	public static void setFactory(AbstractField prototype, Object key) {
		factory.put(key, prototype.getClass());
	}

	public static AbstractField fieldFactory(Class type, boolean collection) {
		return fieldFactory(type, SwingConstants.HORIZONTAL, collection);
	}

	/**
	 * A new field for values of the type, with an empty label; a collection of values gets a
	 * CollectionField. The type's class, then its superclasses, then the interfaces Map and
	 * Collection decide; any other type gets the "default" field. Null when the field can't be
	 * made.
	 */
	public static AbstractField fieldFactory(Class type, int orientation, boolean collection) {
		Class fieldClass = null;
		if (collection)
			fieldClass = CollectionField.class;
		if (type != null && type.isPrimitive())
			type = wrapper(type);
		for (Class c = type; fieldClass == null && c != null; c = c.getSuperclass())
			fieldClass = (Class) factory.get(c);
		if (fieldClass == null && type != null && Map.class.isAssignableFrom(type))
			fieldClass = (Class) factory.get(Map.class);
		if (fieldClass == null && type != null && Collection.class.isAssignableFrom(type))
			fieldClass = (Class) factory.get(Collection.class);
		if (fieldClass == null)
			fieldClass = (Class) factory.get("default");
		try {
			return newField(fieldClass, type, orientation);
		} catch (Exception ex) {
			return null;
		}
	}

	private static AbstractField newField(Class fieldClass, Class type, int orientation) throws Exception {
		Constructor[] cs = fieldClass.getConstructors();
		Object[][] argLists = {
				{ "", type, Integer.valueOf(orientation) },
				{ "", new StringField(""), Integer.valueOf(CollectionEditableField.EDIT), Integer.valueOf(orientation) },
				{ "", Integer.valueOf(orientation) },
				{ "" } };
		for (int a = 0; a < argLists.length; a++) {
			for (int i = 0; i < cs.length; i++) {
				if (accepts(cs[i].getParameterTypes(), argLists[a]))
					return (AbstractField) cs[i].newInstance(argLists[a]);
			}
		}
		return null;
	}

	private static boolean accepts(Class[] params, Object[] args) {
		if (params.length != args.length)
			return false;
		for (int i = 0; i < params.length; i++) {
			Class p = params[i].isPrimitive() ? wrapper(params[i]) : params[i];
			if (args[i] == null ? params[i].isPrimitive() : !p.isInstance(args[i]))
				return false;
		}
		return true;
	}

	private static Class wrapper(Class primitive) {
		if (primitive == int.class) return Integer.class;
		if (primitive == long.class) return Long.class;
		if (primitive == float.class) return Float.class;
		if (primitive == double.class) return Double.class;
		if (primitive == char.class) return Character.class;
		if (primitive == boolean.class) return Boolean.class;
		if (primitive == short.class) return Short.class;
		if (primitive == byte.class) return Byte.class;
		return primitive;
	}
}
