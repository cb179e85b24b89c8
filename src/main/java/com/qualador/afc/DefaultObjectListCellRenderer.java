/*
 * Renders list entries as text plus an icon chosen by the value's exact runtime class, from one
 * map that every instance shares. An explorer view is shown as the object it wraps, and persistent
 * objects can show their key instead of their string form.
 */
package com.qualador.afc;

import com.qualador.afc.model.DomainKey;
import com.qualador.afc.model.IPersistent;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class DefaultObjectListCellRenderer extends DefaultListCellRenderer {

    /**
     * When true, persistent objects are labelled with their key's string form.
     */
    boolean bUseFullName;
    static Map sIconMap;


    public DefaultObjectListCellRenderer(boolean isFullName) {
        super();
	bUseFullName = isFullName;
    }

    /**
     * Merges into the shared map and creates it on first use; an entry replaces any earlier one
     * for the same class, and Hashtable rejects null keys or values.
     */
    public static void setIconMap(Map iMap) {
      if (sIconMap == null)
        sIconMap = new Hashtable();
      sIconMap.putAll(iMap);
    }

    public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component comp = super.getListCellRendererComponent (list, value, index, isSelected, cellHasFocus);
        // Cleared first so that a null value shows no icon.
        setIcon(null);
        if (value == null)
          return comp;
        if (value instanceof ExplorerView)
          value = ((ExplorerView)value).getObject();
        String str = (value == null) ? "" : value.toString();
        if (value != null) {
          if ((value instanceof IPersistent) && bUseFullName) {
              DomainKey key = ((IPersistent)value).GetKey();
            setText(key.toString());
          }
          else {
            setText(str);
          }
        }
        else {
          setText("");
        }
        Class userClass = (value == null) ? null : value.getClass();
        Icon icon = null;
        if ((userClass != null) && (sIconMap != null)) {
          icon = (ImageIcon)sIconMap.get(userClass);
        }
        setIcon(icon);
        return this;
    }
}
