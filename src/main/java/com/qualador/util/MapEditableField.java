/*
 * Edits a map with String keys as a list of name : value entries in the inherited collection
 * editor. setValue keeps the given map and adds one entry per mapping; getValue clears that same
 * map and refills it from the current list, so the caller's map is changed in place. New entries
 * and value changes come from a modal dialog that reuses the supplied value field.
 */
package com.qualador.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class MapEditableField extends CollectionEditableField {

    AbstractField valueField;
    Map editing;

    public MapEditableField(String label, AbstractField field, int options) {
        super(label, null, options);
        this.valueField = field;
    }

    public MapEditableField(String label, AbstractField field, int options, int ort) {
        super(label, null, options, ort);
        this.valueField = field;
    }

    protected Map getMap() {
        if (editing == null) {
            editing = new HashMap();
        }
        return editing;
    }

    /**
     * Each key is cast to String, so a map with other key types throws ClassCastException; non-map
     * input is ignored.
     */
    public void setValue(Object object) {
        if (object instanceof Map) {
            // the map is going to be tracked...
            Map map = (Map) object;
            editing = map;
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                addElement(new MapEntry((String) e.getKey(), e.getValue()));
            }
        }
    }

    public Object getValue() {
        if (editing == null) editing = new HashMap();
        // Entries are put in list order, so duplicate names keep the last value: entries a : 1
        // then a : 2 give a=2.
        editing.clear();

        // rebuild the map from the edited entries
        Collection elements = (Collection) super.getValue();

        Iterator it = elements.iterator();
        while (it.hasNext()) {
            MapEntry entry = (MapEntry) it.next();
            editing.put(entry.name, entry.value);
        }
        return editing;
    }


    /**
     * The dialog is modal, so show returns only after it closes; a null name yields null instead
     * of an entry.
     */
    protected Object getNewElement() {
        JFrame parent = Utilities.getParentFrame(this);
        MapEntryDialog dlg = new MapEntryDialog(parent, valueField);

        dlg.show();
        String name = dlg.getEntryName();
        if (name == null) return null;

        MapEntry entry = new MapEntry(name, dlg.getEntryValue());
        return entry;
    }

    /**
     * The name field is disabled so only the value can change; the same entry object is updated
     * and returned.
     */
    protected Object getEditElement(Object old) {
        if (old instanceof MapEntry) {
            MapEntry entry = (MapEntry) old;
            JFrame parent = Utilities.getParentFrame(this);
            MapEntryDialog dlg = new MapEntryDialog(parent, valueField, entry);
            dlg.setEntryNameEnabled(false);
            dlg.show();
            // keep the name, assign the updated value
            entry.value = dlg.getEntryValue();
            return entry;
        }
        return old; 
    }

    /**
     * toString gives the list text, for example size : 10.
     */
    class MapEntry {
        public String name;
        public Object value;

        public MapEntry(String s, Object v) {
            name = s;
            value = v;
        }

        public String toString() {
            return name + " : " + value;
        }
    }

    class MapEntryDialog extends GeneralDialog {

        AbstractField field;
        StringField nameField;

        public MapEntryDialog(JFrame parent, AbstractField field) {
            this(parent, field, null);
        }

        /**
         * The same value field is relabelled and refilled for every dialog; with no initial entry
         * it gets null, which the number and text fields in this package ignore, keeping their
         * previous text.
         */
        public MapEntryDialog(JFrame parent, AbstractField field, MapEntry init) {
            super(parent, "Enter Value");
            this.field = field;
            field.setLabel("Value");
            nameField = new StringField("Name :", 1);

            if (init != null) {
                nameField.setValue(init.name);
                field.setValue(init.value);
            } else {
                field.setValue(null);
            }

            JPanel panel = new JPanel(new ColumnLayout());
            panel.add(nameField);
            panel.add(field);
            getContents().add(panel);
            // Packed again because the superclass constructor packed before this panel was added.
            pack();
        }

        public void setEntryName(String name) {
            nameField.setValue(name);
        }

        public String getEntryName() {
            return (String) nameField.getValue();
        }

        public void setEntryNameEnabled(boolean b) {
            nameField.setEnabled(b);
        }

        public void setEntryValue(Object value) {
            field.setValue(value);
        }

        public Object getEntryValue() {
            return field.getValue();
        }
    }

}
