/*
 * Lets the user edit a project's classpath as a list of directories inside a property dialog.
 * configuration wraps the list and its Add and Remove buttons in a property named classpath, whose
 * getValue copies the list into a Vector and whose setValue appends each string of a collection.
 * loadData fills that property from the project, and saveData empties the project's classpath and
 * re-adds each listed entry in order, so the list becomes the whole classpath.
 */
package cde.animator;

import cde.animator.model.CDAProject;

import com.qualador.afc.Application;
import com.qualador.afc.beans.PropertyDialog;
import com.qualador.afc.beans.PropertyGroup;
import com.qualador.afc.beans.UserProperty;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProjectDialog extends PropertyDialog {
    
    CDAProject project;

    JList cpList;

    public ProjectDialog(JFrame parent, CDAProject prj) {
	super(parent, "Project Settings");
	project = prj;
	configuration();
	setSize(400, 300);
    }

    private void configuration() {
	PropertyGroup properties = new PropertyGroup("Properties", 3);

	JPanel cpPanel = new JPanel(new BorderLayout());
	JLabel cpLabel = new JLabel("Project classpath");
	cpList = new JList(new DefaultListModel());
	cpList.setVisibleRowCount(6);
	JScrollPane cpScroll = new JScrollPane(cpList);
	JPanel bPanel = new JPanel();
	bPanel.setLayout(new BoxLayout(bPanel, BoxLayout.Y_AXIS));
	JButton addButton = new JButton("Add");
	// The button handlers only edit the list model; the project itself changes only when saveData
	// runs.
	addButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    addClassPath();
		}
	    });
	JButton removeButton = new JButton("Remove");
	removeButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    removeClassPath();
		}
	    });
	bPanel.add(addButton); 
	bPanel.add(removeButton); 
	cpPanel.add(cpLabel, BorderLayout.NORTH);
	cpPanel.add(cpScroll, BorderLayout.CENTER);
	cpPanel.add(bPanel, BorderLayout.EAST);
	UserProperty cpProperty = new UserProperty("classpath", cpPanel) {
		public Object getValue() {
		    Vector v = new Vector();
		    DefaultListModel model = (DefaultListModel)cpList.getModel();
		    int len = model.getSize();
		    for (int n=0; n<len; n++) {
			v.add(model.getElementAt(n));
		    }
		    return v;
		}
		public void setEnabled(boolean b) {
		    cpList.setEnabled(b);
		}
		// Entries are appended to whatever the list already holds; a value that is not a
		// Collection is ignored, and each element must be a String or the cast fails.
		public void setValue(Object value) {
		    if (value instanceof Collection) {
			DefaultListModel model = (DefaultListModel)cpList.getModel();
			for (Iterator it=((Collection)value).iterator(); 
			     it.hasNext();) {
			    String s = (String)it.next();
			    model.addElement(s);
			}
		    }
		}
	    };
	properties.addPropertyElement(cpProperty);

	setProperties(properties);
    }

    final void addClassPath() {
	File dir = Application.getCurrent().chooseDirectory(null,
							    "Select classpath root directory");
	// null when the chooser is cancelled or the folder does not exist, which it has reported
	if (dir != null)
	    addClassPath(dir.getPath());
    }

    private void addClassPath(String dir) {
	DefaultListModel model = (DefaultListModel)cpList.getModel();
	// Paths are appended as chosen, so the same directory may appear more than once.
	model.addElement(dir);
    }

    final void removeClassPath() {
	DefaultListModel model = (DefaultListModel)cpList.getModel();
	// With several rows selected this returns the lowest index, so only that entry is removed.
	int idx = cpList.getSelectedIndex();
	// nothing selected
	if (idx < 0) return;
	model.removeElementAt(idx);
    }

    protected void saveData() {
	PropertyGroup props = getProperties();
	Collection coll = (Collection)props.getProperty("classpath").getValue();
	// here we should do this as a transaction:
	project.removeAllClasspath();
	for (Iterator it=coll.iterator(); it.hasNext();) {
	    // toString turns each list element into the path string the project stores.
	    project.addToClasspath(it.next().toString());
	}
    }

    protected void loadData() {
	// Without a project the list stays as configuration left it.
	if (project == null) return;
	PropertyGroup props = getProperties();
	props.getProperty("classpath").setValue(project.getClasspath());	
    }

}
