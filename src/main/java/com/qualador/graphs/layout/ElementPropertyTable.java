/*
 * Shows read-only name/value pairs in a two-column Swing table backed by the given model, in a
 * fixed-width font; addProperty appends one row per call.
 */
package com.qualador.graphs.layout;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

class ElementPropertyTable extends JTable {
    public ElementPropertyTable(DefaultTableModel model) {
        this(model, null, null);
    }

    public ElementPropertyTable(DefaultTableModel model, String desc1, String desc2) {
        super(model);
        setCellSelectionEnabled(false);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        model.addColumn(desc1 != null ? desc1 : "Property");
        model.addColumn(desc2 != null ? desc2 : "Value");
        
        setFont(new Font("Courier", Font.PLAIN, 12));
        
        JTableHeader header = this.getTableHeader();
        // Auto-resize is off, so these preferred widths of 80 and 166 give the columns a combined
        // width of 246.
        header.getColumnModel().getColumn(0).setPreferredWidth(80);
        header.getColumnModel().getColumn(1).setPreferredWidth(166);
    }

    /**
     * Every cell refuses editing whatever its row or column, so the table is display-only.
     */
    public boolean isCellEditable(int x, int y) {
        return false;
    }
    
    public void addProperty(Object name, Object value) {
        ((DefaultTableModel)getModel()).addRow(new Object[] { name, value});
    }
}
