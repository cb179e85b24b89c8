/*
 * Shows properties as editable Name/Value rows and reads them back as a map. Each row's name cell
 * holds either a plain name String or a PropertyDef that carries allowed values. When a Value cell
 * starts editing, getCellEditor gives PropertyDef rows with a non-empty list a shared combo box
 * editor, refilled from that row's values. Other rows get JTable's default editor for the class of
 * their current value. The changed flag only records that some edit was started.
 */
package com.qualador.util;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Table containing pairs of property definitions and values. As an extension of JTable it allows
 * direct editing of properties and values.
 * The property definitions can indicate the set of possible values for the property. When defined,
 * the property values are shown as combo boxes.
 * PropertyDef objects are used to provide those definitions.
 */
public class PropertyTable extends JTable {
	/**
	 * Set to true by getCellEditor when an edit starts, whether or not a value then changes.
	 * Nothing in this class resets it.
	 */
	public boolean changed = false;

	protected int VALUE_COLUMN;
	protected int NAME_COLUMN;
	/**
	 * A single editor instance is shared by every PropertyDef row; its combo box is refilled each
	 * time it is used.
	 */
	private CollectionCellRenderer collectionRenderer = new CollectionCellRenderer(this);

	/**
	 * Lazily set to java.lang.Object's class the first time a null value is edited, then reused
	 * for every later null value.
	 */
	static Class objectClass;
	
	public PropertyTable() {
		super();
		PropertyTableModel tableModel = new PropertyTableModel();
		setModel(tableModel);

		tableModel.addColumn("Name");
		NAME_COLUMN = 0;
		tableModel.addColumn("Value");
		VALUE_COLUMN = 1;
			
		setRowHeight(20);
	}

	public void setProperties(Map map) {
		Iterator it=map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry=(Map.Entry)it.next();
			// Keys are turned into Strings; values are stored as they are. Rows are added after
			// any existing rows, in the map's iteration order.
			addProperty(entry.getKey().toString(),entry.getValue());
		}
	}

	public void addProperty(String name, Object value) {
		PropertyTableModel model = (PropertyTableModel) getModel();
		model.addRow( new Object[] {name,value} );
	}

	public void addProperty(String name, Object value, Object[] possibleValues) {
		PropertyTableModel model = (PropertyTableModel) getModel();
		model.addRow( new Object[] {new PropertyDef(name,possibleValues),value} );
	}

	public HashMap getProperties() {
		HashMap p = new HashMap();
		PropertyTableModel model = (PropertyTableModel) getModel();
		int size = model.getRowCount();
		for (int n=0; n<size; n++) {
			// The name cell must be non-null; a PropertyDef yields its name through toString. Rows
			// with equal names collapse to the last one.
			String name = model.getValueAt(n,NAME_COLUMN).toString();
			Object value = model.getValueAt(n,VALUE_COLUMN);
			p.put(name,value);
		}
		return p;
	}

	public boolean hasChanged() {
		return changed;
	}

	public TableCellEditor getCellEditor(int row, int column) {
			changed = true;
			Object value = getValueAt(row,column);
			Object prop = getValueAt(row,NAME_COLUMN);
			// A row defined with choices takes the combo editor before any class-based lookup.
			if (prop instanceof PropertyDef) {
				TableCellEditor editor = ((PropertyDef) prop).editorFactory(value);
				if (editor != null) return editor;
			}
			Class c;
			// For example, a Boolean value selects JTable's default Boolean editor, and a null
			// value selects the Object editor.
			if (value != null) c = value.getClass();
			else if (objectClass == null) {
				c = classForName("java.lang.Object");
				objectClass = c;
			} else c = objectClass;
			return getDefaultEditor(c);
	}

	static class CollectionCellRenderer extends DefaultCellEditor {
		private final PropertyTable owner;

		public CollectionCellRenderer(PropertyTable owner) {
				super(new JComboBox());
				this.owner = owner;
				setClickCountToStart(1);
		}

		public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected,int row,int column) {
				JComboBox cb = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);

				// The cast holds because this editor is only returned for rows whose name cell is
				// a PropertyDef.
				PropertyDef prop = (PropertyDef) table.getValueAt(row,owner.NAME_COLUMN);
				Object[] values = prop.getValues();
				
				// Clears the previous row's choices so that only this row's values are listed.
				if (cb.getItemCount() > 0) cb.removeAllItems();
				if (values != null) {
					for (int i=0; i<values.length; i++) cb.addItem(values[i]);
				}
				cb.setSelectedItem(value);
				return cb;
		}
	}

	class PropertyTableModel extends DefaultTableModel {
		/**
		 * Only values can be edited; names stay fixed.
		 */
		public boolean isCellEditable(int row,int column) {
				if (column == VALUE_COLUMN) return true;
				else return false;
		}
	}

	class PropertyDef {
		String name;
		Object[] possibleValues; 

		PropertyDef(String s, Object[] possible) {
			name = s;
			possibleValues = possible;
		}

		public TableCellEditor editorFactory(Object value) {
			// A null or empty list returns null, so getCellEditor falls back to the class-based
			// editor.
			if (possibleValues != null && possibleValues.length > 0) return collectionRenderer; 
			else return null;
		}

		public Object[] getValues() {
			return possibleValues;	
		}
	
		public String toString() {
			return name;
		}
	}

	static Class classForName(String className) {
		try {
			Class c = Class.forName(className);
			return c;
		} catch (ClassNotFoundException ex) {
			// Turns the checked lookup failure into an unchecked error.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


}
