/*
 * Shows an IPersistent object's properties as read-only Name/Value rows in a two-column
 * PropertyTable. open(Object) acts only on IPersistent values. It then replaces the table rows
 * with one row per DataObject in the object's PropertySet. Most editor operations do nothing,
 * report no changes, and report save and close as succeeding, so a host never has to wait on this
 * view.
 */
package com.qualador.afc;

import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.PropertySet;
import com.qualador.util.AbstractField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class PropertyEditor extends AbstractEditor {
	
	Object editingObject;
	String label;
	Icon icon;
	
    private JPanel contents;
    private JTable propertyTable;
    private DefaultTableModel tableModel;
    
    /** Creates a new instance of PropertyEditor */
    public PropertyEditor() {
        initComponents();
    }
    
    /**
     * Returns no contents because the table is for viewing only.
     */
    public Object getContents() {
        return null;
    }
    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String s) {
        label = s;
    }
    
    public Icon getIcon() {
        return icon;
    }
    
    public void setIcon(Icon aIcon) {
        icon = aIcon;
    }
    
    public void setEditingObject(Object object) {
        editingObject = object;
    }
    
    public Object getEditingObject() {
        return editingObject;
    }
    
    public String getEditingLabel() {
        return (editingObject!=null)?editingObject.toString():"<none>";
    }
    
    public File getEditingFile() {
        return null;
    }
    
    /**
     * The editor itself is the component that is shown.
     */
    public Component getPane() {
        return this;
    }
    
    public void execute() { }
    
    public void execute(Object object) { }
    
    public boolean isModified() {
        return false;
    }
    
    public void cut() { }
    
    public void copy() { }
    
    public void paste() { }
    
    public void initActionModel(ActionModel parent) { }
    
    public boolean hasSelection() {
        return false;
    }
    
    /**
     * Save and close always succeed because there are no edits to keep.
     */
    public boolean save() { return true; }
    
    public Object saveAs() { return null; }
    
    public boolean close() { return true; }
    
    /**
     * This variant ignores both arguments.
     */
    public void open(Object contents, Object sourceObject) throws IOException {
    }
    
    public void open(Object object) throws IOException {
    	
        // Objects that are not IPersistent are ignored, and editingObject keeps its previous
        // value.
        if( object instanceof IPersistent )
            open( (IPersistent)object );
    }
    
    public void open(IPersistent object) {
    	
        editingObject = object;
        
        // Removes the previous object's rows before new ones are added.
        tableModel.setRowCount(0);
        PropertySet properties = object.GetData();
        Collection coll = properties.values();
        int max = coll.size();
        for( Iterator it = coll.iterator(); it.hasNext();) {
            // Every value in the PropertySet must be a DataObject; any other type throws
            // ClassCastException.
            DataObject property = (DataObject)it.next();
            addProperty(property);
        }
    }
    
    private void addProperty(DataObject property) {
        // Null entries add no row.
        if(property==null) return;
        
        String aux = "aux";
        // When the property value is null, the field type falls back to String.
        Class type = aux.getClass();
        
        Object object = property.GetObject();
        if(object!=null) {
            type = object.getClass();
        }
        
        // Builds a disabled field for the value's type and collection flag, with the property name
        // as its label.
        AbstractField field = AbstractField.fieldFactory( type, property.IsCollection() );
        field.setEnabled(false);
        field.setValue(object);
        
        field.setLabel( property.GetName() );
        // The raw value goes into the row, and PropertyTable picks the renderer from its runtime
        // class.
        Object[] row = new Object[] { property.GetName(), object };
        tableModel.addRow( row );
    }
    
    protected boolean saveToFile(File file) { return false; }
    
    private void initComponents() {
        
        contents = new JPanel( new BorderLayout() );
        
        propertyTable = new PropertyTable();
        // PropertyTable installs a DefaultTableModel subclass, so this cast holds. The columns are
        // added here, in Name then Value order.
        tableModel = (DefaultTableModel)propertyTable.getModel();
        tableModel.addColumn("Name");
        tableModel.addColumn("Value");
        
        propertyTable.getColumn("Name");
        propertyTable.getColumn("Value");
        
        JScrollPane scrollPane = new JScrollPane(propertyTable);
        scrollPane.setAutoscrolls(true);
        
        add(scrollPane,BorderLayout.CENTER);
        
    }
    
}
