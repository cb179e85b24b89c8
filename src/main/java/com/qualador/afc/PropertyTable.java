/*
 * A JTable for name/value rows in which only the value column is editable. For each cell, the
 * value's runtime class picks the editor and renderer. A Collection gets the shared
 * CollectionCellRenderer, which acts as both. Any other value gets the table default for its
 * class, and a null value gets the Object default. Class objects are loaded by name on first use
 * and cached in static fields.
 */
package com.qualador.afc;

import com.qualador.util.AbstractField;

import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class PropertyTable extends JTable {
	static JComboBox scb = new JComboBox();
	static TableCellEditor scbEditor = new DefaultCellEditor(scb);
	/**
	 * Static, and reassigned by init in every new table, so all tables use the instance built most
	 * recently.
	 */
	static CollectionCellRenderer collectionRenderer;
	static Class objectClass;
	static Class collectionClass;

	/** Creates a new instance of PropertyTable */
	public PropertyTable() {
		// The model must be set first; its isCellEditable limits editing to column 1.
		setModel( new PropertyTableModel() );
		// Registers a combo-box editor as the default for Collection values, filling the static
		// class cache on the first construction.
		setDefaultEditor(
			collectionClass = (collectionClass!=null)?collectionClass:loadClass("java.util.Collection"),
			new DefaultCellEditor (new JComboBox()));
		init();
	}

	public TableCellEditor getCellEditor(int row, int column) {
		Object value = getValueAt (row, column);
	Class c;
		if (value != null)
	    c = value.getClass();
		else
			c = (objectClass = (objectClass!=null)?objectClass:loadClass("java.lang.Object"));

	final Class c1 = c;

		// The factory result wins; the class default is used only when the factory returns null.
		TableCellEditor editor = editorFactory(value);
	if (editor == null)
	    editor = getDefaultEditor (c1);
	return editor;
    }

	public TableCellRenderer getCellRenderer(int row, int column) {
		Object value = getValueAt (row, column);
		Class c;
		if (value != null)
			c = value.getClass();
		else
			c = (objectClass = (objectClass!=null)?objectClass:loadClass("java.lang.Object"));

		final Class c1 = c;

		// Same lookup order as getCellEditor, so collections render and edit through the same
		// component.
		TableCellRenderer renderer = rendererFactory(value);
		if (renderer == null)
			renderer = getDefaultRenderer (c1);
		return renderer;
	}

	private void init() {
		collectionRenderer = new CollectionCellRenderer();
	}

	private TableCellEditor editorFactory(Object value) {
	if ( value instanceof Collection )
		return collectionRenderer;
	else
	    return null;
	}

	private TableCellRenderer rendererFactory(Object value) {
		if ( value instanceof Collection )
			return collectionRenderer;
		else
			return null;
	}

	static Class loadClass(String name) {
		try {
			return Class.forName (name);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, so callers need no try block.
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

	class PropertyCellEditor extends DefaultCellEditor {
		AbstractField field = null;
		public PropertyCellEditor(JCheckBox cb) {
			super(cb);
		}

		public PropertyCellEditor () {
			super( new JTextField() );
			// Editing starts on one click instead of the text field's default of two.
			clickCountToStart = 1;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

	}

	class CollectionCellRenderer extends DefaultCellEditor implements TableCellRenderer {
		JComboBox cb = new JComboBox();
		Object editingValue;

		public CollectionCellRenderer () {
			super(new JComboBox() );
			clickCountToStart = 1;
		}

		public Component getTableCellEditorComponent
			(JTable table, Object value, boolean isSelected, int row, int column) {

			// The collection is remembered so it can be handed back when editing stops.
			editingValue = value;
			// The combo items are rebuilt on every edit from the collection, in its iteration
			// order.
			if(cb.getItemCount()>0) {
				cb.removeAllItems();
			}

			if(value!=null) {
				Iterator it = ((Collection)value).iterator();
				while(it.hasNext()) {
					cb.addItem( it.next() );
				}
			}
			return cb;
		}

		/**
		 * Returns the original collection, so ending an edit stores the same value back; the combo
		 * box only lets the user browse the items.
		 */
		public Object getCellEditorValue() {
			return editingValue;
		}

		/**
		 * One label is reused to paint every collection cell.
		 */
		JLabel label = new JLabel();

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			Collection coll;
			label.setText("<none>");
			if(value!=null) {
				if(value instanceof Collection) {
					coll = (Collection)value;
					if(coll.size()>0) {
						label.setText( coll.iterator().next().toString() );
					}
				}
			}

			return label;
		}
	}

	class PropertyTableModel extends DefaultTableModel {
		public boolean isCellEditable(int row, int column) {
			return (column==1);
		}
	}
}
