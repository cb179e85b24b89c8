/*
 * Shows every live object of one class as a read-only table row, with a first column holding the
 * object itself and one column per declared field read by reflection. The constructor registers on
 * the class descriptor, builds the widgets, derives the columns and fills the table; the columns
 * must exist before display runs, since it sizes each row by them. display rebuilds all rows from
 * the object manager's population and registers on each instance. update sends class notifications
 * to a full rebuild and instance notifications to displayOne, which refreshes the one row found by
 * identity in column 0.
 */
package cde.animator;

import cde.animator.model.CDAClass;
import cde.animator.model.CDAInstance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

public class PopulationView extends JPanel 
    implements Observer
{
    CDAClass classDesc; 

    StateDescriptor[] columns;

    JTable tableView;

    DefaultTableModel tableModel;

    public PopulationView(CDAClass c) {
	classDesc = c;
	c.addObserver(this);
	initComponents();
	columns = getStateColumnDescription(classDesc.getJavaClass());
	display();
    }

    private void initComponents() {
	setLayout(new BorderLayout());
	Class c = classDesc.getJavaClass();
	JLabel label = new JLabel(c.getName());
	JPanel tablePanel = new JPanel(new BorderLayout());
	tablePanel.add(label, BorderLayout.NORTH);
	tableModel = new DefaultTableModel();
	// Cells are never editable, so the table only reflects state read from the objects.
	tableView = new JTable(tableModel) {
		public boolean isCellEditable(int row, int column) {
		    return false;
		}
	    };
	tableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	tableView.getTableHeader().setReorderingAllowed(true);
	tableView.setBackground(Color.white);
	JScrollPane scrollpane = new JScrollPane(tableView);
	scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
	tablePanel.add(scrollpane, BorderLayout.CENTER);
	JPanel buttonPanel = new JPanel();
	JButton b = new JButton("New");
	buttonPanel.add(b);
	b = new JButton("Remove");
	buttonPanel.add(b);
	add(tablePanel, BorderLayout.CENTER);
    }

    public void display() {
	// Rows are dropped from the top until none remain, so a rebuild never keeps rows of objects
	// that have left the population.
	while (tableModel.getRowCount() > 0) {
	    tableModel.removeRow(0);
	}
	// Headers are added only on the first call; later rebuilds keep the existing columns.
	if (tableModel.getColumnCount() == 0) {
	    for (int n=0; n < columns.length; n++) {
		tableModel.addColumn(columns[n].getName());
	    }
	}
	tableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	Class c = classDesc.getJavaClass();
	Collection population = ObjectManager.getObjectManager().getPopulation(c);
	for (Iterator it=population.iterator(); it.hasNext();) {
	    Object obj = it.next();
	    Object[] row = new Object[columns.length];
	    for (int n=0; n<columns.length; n++) {
		Object value = columns[n].getValue(obj);
		row[n] = value;
	    }
	    // Subscribing to each shown instance lets a later state change reach update and refresh
	    // only that row.
	    CDAInstance instance = ObjectManager.getCDAInstance(obj);
	    tableModel.addRow(row);
	    instance.addObserver(this);
	}
    }

    public void displayOne(CDAInstance instance) {
	Object obj = instance.getJavaObject();
	Object[] row = new Object[columns.length];
	int irow = getRowOf(obj);
	if (irow < 0) {
	    // we are adding the instance to the population
	    return;
	}
	for (int n=0; n < columns.length; n++) {
	    Object value = columns[n].getValue(obj);
	    row[n] = value;
	    tableModel.setValueAt(value, irow, n);
	}
    }

    private int getRowOf(Object instance) {
	int rows = tableModel.getRowCount();
	for (int n=0; n<rows; n++) {
	    // Column 0 holds the object itself, so == matches this exact instance rather than an equal
	    // one; -1 is returned when no row holds it, for example before display has added it.
	    if (tableModel.getValueAt(n, 0) == instance) return n;
	}
	return -1;
    }

    // Class Descriptors
    static Hashtable descriptors = new Hashtable();

    class ClassDescriptor {
	public Class mclass;

	public String[] columns;
    }

    class StateDescriptor {
	Member member;
	
	StateDescriptor() { member = null; }

	StateDescriptor(Member m) { member = m; }
	
	public String getName() {
	    // The instance column has no member and is headed OBJECT.
	    if (member == null) return "OBJECT";
	    return member.getName();
	}
	
	public Object getValue(Object instance) {
	    // a null member stands for the instance itself
	    if (member == null) return instance;
	    try {
		Field field;
		Method m;
	    
		if (member instanceof Field) {
		    field = (Field)member;
		    field.setAccessible(true);
		    return field.get(instance);
		}
		if (member instanceof Method) {
		    m = (Method)member;
		    m.setAccessible(true);
		    // Only no-argument methods are invoked; a method needing arguments yields null, and so
		    // does any failure, after its stack trace is printed.
		    if (m.getParameterTypes().length == 0) {
			return m.invoke(instance);
		    }
		}
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	    return null;
	}
    }

    private StateDescriptor[] getStateColumnDescription(Class c) {
	Vector v = new Vector();
	// getDeclaredFields gives only the class's own fields, not inherited ones.
	Field[] fields = c.getDeclaredFields();
	// create an imaginary value for the instance, used as column 0
	v.add(new StateDescriptor());
	for (int n=0; n < fields.length; n++) {
	    // Names starting with an underscore or class$ are left out; for fields x and _y the
	    // columns are OBJECT and x.
	    if (!fields[n].getName().startsWith("_") &&
		!fields[n].getName().startsWith("class$")) {
		v.add(new StateDescriptor(fields[n]));
	    }
	}
	return (StateDescriptor[])v.toArray(new StateDescriptor[0]);
    }

    public void update(Observable obs, Object data) {
	// Identity with the class descriptor tells a population change apart from a change to a single
	// instance.
	if (obs == classDesc) { 
	    // we are adding or removing an instance
	    display();
	} else if (obs instanceof CDAInstance) { 
	    // a state variable has been modified
	    displayOne((CDAInstance)obs);
	}
    }

}
