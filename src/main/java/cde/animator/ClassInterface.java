/*
 * A Swing dialog that lets the user pick a class, then either the class itself or one of its
 * tracked instances, and run a public constructor or method on it by reflection. openInterface
 * fills the instance combo from ObjectManager and calls setContext. setContext lists constructors
 * when the "<class>" entry is chosen and methods when an instance is chosen, drawing from a lazily
 * built operation list. Choosing an operation shows its parameter panel. Execute reads the "p"+n
 * fields, fires ActionTraceEvent type 1 before the call and type 2 after it, and records new
 * objects and executions with ObjectManager.
 */
package cde.animator;

import cde.runtime.ActionTraceEvent;

import cde.animator.model.CDAClass;
import cde.animator.model.CDAProject;

import com.qualador.afc.Application;
import com.qualador.afc.ErrorMessageEvent;
import com.qualador.afc.model.TransientObjectDomain;
import com.qualador.util.AbstractField;
import com.qualador.util.ColumnLayout;
import com.qualador.util.ObjectField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog supporting explicit user interaction with a class and its instances.
 * This class offers the following capabilities:
 * <UL>
 * <LI> object creation based on class constructors and their interface,
 * <LI> message passing based on instance interface,
 * <LI> invocation of constructor parameter editors.
 * </UL>
 */
public class ClassInterface extends JDialog {

	/**
	 * Sentinel placed first in the instance combo to stand for the class itself; setContext
	 * compares it by identity, getInstance by equals.
	 */
	static final String NO_OBJECT = "<class>";
	Class myClass;
	ItemListener selectionAction;
	boolean bShowConstructors = true;
	boolean bShowMethods = true;
	ObjectManager manager;
	
	// Control panel
	boolean bConstructorsDisplayed = false;
	boolean bMethodsDisplayed = false;
	/**
	 * Cache of Operation wrappers for myClass, holding constructors and methods together;
	 * openInterface resets it to null so a new class rebuilds it.
	 */
	Vector allOperations;

	JPanel parameterPanel;
	JPanel operationPanel;
	JComboBox operationsBox;
	JComboBox instanceBox;
	JPanel controlPanel;
	
	JLabel classLabel;
	JLabel instanceLabel;
	
	public ClassInterface() {
		super(Application.getFrame());
		initComponents();
		setBounds(50, 50, 400, 400);
		// Shared instance; creating it the first time registers it as an ActionTraceEvent
		// listener.
		manager = ObjectManager.getObjectManager();
	}
	public void open(Object obj) {
		if (obj == null)
			return;
		myClass = obj.getClass();
		openInterface(myClass);
		// Selecting the object fires the item listener, which calls setContext with it, so the
		// combo switches from constructors to that instance's methods.
		instanceBox.setSelectedItem(obj);
	}
	public void open(String name) {
		try {
			Class c = Class.forName(name);
			// A class that cannot be found only shows a message box and leaves the dialog as it
			// was.
			open(c);
		} catch (ClassNotFoundException ex) {
			JOptionPane.showMessageDialog(null, "Class Not Found!");
		}
	}
	public void open(Class c) {
		bShowConstructors = true;
		bShowMethods = false;
		openInterface(c);
	}
	public void openInterface(Class c) {
		try {
			// Clearing the cache before myClass changes makes displayOperations reflect over the
			// new class instead of reusing the old operations.
			allOperations = null;
			myClass = c;
			classLabel.setText(c.getName());
			displayInstances();
			setContext(NO_OBJECT);
			if (!isVisible()) {
				show();
			}
		}
		catch (NoClassDefFoundError ex) {
			// Reflecting over a class whose dependencies cannot be loaded raises
			// NoClassDefFoundError, which is reported here instead of propagating.
			JOptionPane.showMessageDialog(null, "Class required :" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	final void setContext(Object obj) {
		// For example, choosing "<class>" shows only constructors, and choosing any tracked object
		// shows only methods.
		bShowConstructors = (obj == NO_OBJECT);
		bShowMethods = (obj != NO_OBJECT);
		displayOperations();
	}
	private void displayInstances() {
		// clear the combo box
		if (instanceBox.getItemCount() > 0)
			instanceBox.removeAllItems();
		instanceBox.addItem(NO_OBJECT);		// help creating new objects
		// Precondition: myClass must have a CDAClass registered in the current domain, because
		// getClassObjects reads that entry's instances.
		Collection objects = manager.getClassObjects(myClass);
		Iterator it = objects.iterator();
		while (it.hasNext()) {
			instanceBox.addItem(it.next());
		}
	}
	private void displayOperations() {
		// create all the operations if not done yet
		if (allOperations == null) {
			allOperations = new Vector();
			Constructor[] costructors = myClass.getConstructors();
			for (int n = 0; n < costructors.length; n++) {
				Constructor constructor = costructors[n];
				if (constructor.getDeclaringClass() == Object.class)
					continue;
				if (Modifier.isPublic(constructor.getModifiers())) {
					allOperations.add(new Operation(constructor));
				}
			}
			// getMethods includes inherited public methods. Those declared by Object, names
			// starting with "_", and the GetProxy/SetProxy pair are skipped.
			Method[] methods = myClass.getMethods();
			for (int n = 0; n < methods.length; n++) {
				Method method = methods[n];
				if (method.getDeclaringClass() == Object.class)
					continue;
				if (method.getName().startsWith("_"))	// do not display hidden methods
					continue;
				if (method.getName().equals("GetProxy"))
					continue;
				if (method.getName().equals("SetProxy"))
					continue;
				if (Modifier.isPublic(method.getModifiers())) {
					allOperations.add(new Operation(method));
				}
			}
		}
		
		// clear the combo box
		if (operationsBox.getItemCount() > 0)
			operationsBox.removeAllItems();	
		Iterator it = allOperations.iterator();
		while (it.hasNext()) {
			Operation op = (Operation)it.next();
			// The cache holds both kinds of operation; only the subset matching the current
			// context flags is shown.
			if ( (op.isConstructor() && bShowConstructors) || (!op.isConstructor() && bShowMethods) )
				operationsBox.addItem(op);
		}
	}
	private Object getInstance() {
		Object obj = instanceBox.getSelectedItem();
		// The sentinel becomes null, meaning no receiver; execute then allows only constructors.
		if (obj.equals(NO_OBJECT))
			obj = null;
		return obj;
	}

	final void selectOperation(Operation oper) {
		parameterPanel.removeAll();
		// getPanel refreshes object-field choices on every selection, so objects created since the
		// last one become selectable.
		parameterPanel.add(oper.getPanel(), BorderLayout.CENTER);
		parameterPanel.setVisible(true);
		repaint();
		show();
	}

	private void initComponents() {
	
		/*
		 * ITEM LISTENER : notifies when user selects from operations or instance chooser.
		 */
		selectionAction = new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				Object item = ev.getItem();
				if (ev.getStateChange() != ItemEvent.SELECTED)
					return;
				// Both combos share this listener, so the source decides the action; deselection
				// events, such as those from removeAllItems, were already dropped above.
				if (ev.getItemSelectable() == operationsBox) {
					if (item instanceof Operation) {
						selectOperation((Operation)item);
					}
				}
				if (ev.getItemSelectable() == instanceBox) {
					setContext(item);
				}
			}
		};

		// panel for parameters
		parameterPanel = new JPanel();
		parameterPanel.setLayout(new BorderLayout());
		JScrollPane sPane = new JScrollPane(parameterPanel);

		// view panel
		operationPanel = new JPanel();
		// Three label/value rows: class, instance and operation.
		operationPanel.setLayout(new GridLayout(3, 2));
		
		// operations box
		operationsBox = new JComboBox();
		operationsBox.addItemListener(selectionAction);

		// instance chooser
		instanceBox = new JComboBox();
		instanceBox.addItemListener(selectionAction);
		
		// class label
		classLabel = new JLabel();
		
		operationPanel.add(new JLabel("Class : "));
		operationPanel.add(classLabel);
		operationPanel.add(new JLabel("Instance : "));
		operationPanel.add(instanceBox);
		operationPanel.add(new JLabel("Operation : "));
		operationPanel.add(operationsBox);
		
		// control panel
		controlPanel = new JPanel();
		JButton executeButton = new JButton("Execute");
		controlPanel.add(executeButton);
		executeButton.addActionListener(
			new ActionListener() {	// execute an operation 
				public void actionPerformed(ActionEvent ev) {
					Operation op = (Operation)operationsBox.getSelectedItem();
					if (op == null)
						return;
					try {
						execute(op);
					} 
					catch (InvocationTargetException ex) {
						// Unwrapping shows the message of the exception thrown by the invoked code
						// itself, not the reflection wrapper.
						Throwable t = ex.getTargetException();
						new ErrorMessageEvent("Excecution failed: " + t.getMessage()).fireEvent();
					}
					catch (Exception ex) {
						// Also catches the IllegalArgumentException from getParameter for a badly
						// formatted value, after its message box.
						new ErrorMessageEvent("Excecution failed: " + ex.getMessage()).fireEvent();
					}
				}
			}
		);
		JButton closeButton = new JButton("Close");
		controlPanel.add(closeButton);
		closeButton.addActionListener(
			new ActionListener() {	// close the dialog
				public void actionPerformed(ActionEvent ev) {
					dispose();
				}
			}
		);
		
		// main layout
		getContentPane().add(sPane, BorderLayout.CENTER);
		getContentPane().add(operationPanel, BorderLayout.NORTH);
		getContentPane().add(controlPanel, BorderLayout.SOUTH);
	}
	final Object execute(Operation oper) throws Exception {
		Object result, instance = getInstance();
		if (instance == null) {
			// A method with no receiver selected is not invoked and yields null.
			if (!oper.isConstructor())
				return null;
		}
		int npars = oper.arity();
		Object[] parameters = new Object[npars];
		// Parameters are read in declaration order; for example, arity 2 reads fields p0 and p1,
		// and a type with no editor field gives null.
		for (int n=0; n<npars; n++)
			parameters[n] = getParameter(n);
		// launch event
		new ActionTraceEvent(instance != null ? instance : myClass, 1).fireEvent();
		// execute
		result = oper.invoke(instance, parameters);
		
		// For a constructor, the new object becomes the instance, so it is registered and the
		// execution is recorded against it; newObject ignores an object already registered.
		if (oper.isConstructor()) {
			instance = result;
			manager.newObject(myClass, instance);
		}
		manager.newExecution(instance, oper, parameters);
		// notify
		new ActionTraceEvent(instance, 2).fireEvent();
		// open(result) reloads the instance list from the manager and selects the new object,
		// switching the dialog to its methods.
		if (oper.isConstructor() && result != null) {
			instanceBox.addItem(result); // display object in combo
			open(result);			// open interface for the object
		}
		return result;
	}
	/**
	 * With the sentinel selected, nothing is removed; otherwise the object leaves both the
	 * manager's domain and the combo.
	 */
	private void removeInstance() {
		Object instance = getInstance();
		if (instance == null)
			return;
		manager.removeObject(instance);
		instanceBox.removeItem(instance);
	}
	/**
	 * Finds the field whose id is "p" + n, so n = 2 matches "p2". A parameter type with no editor
	 * field yields null; a value that fails to parse shows a message and stops the execution.
	 */
	private Object getParameter(int n) {
		// The first child is the operation panel that selectOperation placed in parameterPanel.
		JPanel operPanel = (JPanel)parameterPanel.getComponent(0);
		if (operPanel == null)
			return null;
		int comps = operPanel.getComponentCount();
		try {
			for (int i=0; i<comps; i++) {
				Component c = operPanel.getComponent(i);
				// Matches the ids assigned in Operation.getPanel, for example "p0" for the first
				// parameter.
				String id = "p"+String.valueOf(n);
				if (c instanceof AbstractField) {
					AbstractField field = (AbstractField)c;
					if (id.equals(field.getId()))
						return field.getValue();
				}
			}
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Bad format of parameter "+String.valueOf(n));
			// Rethrowing stops execute before the operation is invoked, so no trace event or
			// execution is recorded.
			throw new IllegalArgumentException("Bad format of parameter "+String.valueOf(n));
		}
		return null;
	}
	
	/**
	 * Starts the animator with a project holding cde.Test and opens the dialog on that class.
	 */
	public static void main(String[] args) throws Exception {
		CDA animator = new CDA();
		TransientObjectDomain domain = new TransientObjectDomain("Test");
		domain.RegistObject(new CDAProject("Test"));
		domain.RegistObject(new CDAClass(Class.forName("cde.Test")));
		animator.mainFrame.getExplorerBoard().open(domain);
		ClassInterface frame = new ClassInterface();
		frame.open("cde.Test");
	}

	/**
	 * Wraps exactly one reflective member: one constructor leaves method null, and the other
	 * leaves constructor null. Its parameter panel is built once and reused.
	 */
	class Operation {
		Constructor constructor;
		Method method;
		JPanel panel;
		Operation(Constructor c) {
			constructor = c;
		}
		Operation(Method c) {
			method = c;
		}
		boolean isConstructor() {
			return (constructor != null);
		}
		public Object invoke(Object obj, Object[] parameters) throws Exception {
			// Constructors ignore obj; the parameters alone build the new object.
			if (constructor != null)
				return constructor.newInstance(parameters);
			if (method != null)
				return method.invoke(obj, parameters);
			return null;
		}
		public int arity() {
			if (constructor != null)
				return constructor.getParameterTypes().length;
			if (method != null)
				return method.getParameterTypes().length;
			return 0;
		}
		public String getName() {
			String name = null;
			// A constructor's name is the qualified class name, so "cde.Test" is cut to "Test";
			// method names contain no dot.
			if (constructor != null)
				name = constructor.getName();
			if (method != null)
				name = method.getName();
			if (name == null)
				return null;
			int idx = name.lastIndexOf('.');
			if (idx >= 0)
				name = name.substring(idx+1);
			return name;
		}
		public String toString() {
			String name = getName();
			if (name == null)
				return "undefined";
			// Combo label, for example "Test / 0" for a no-argument constructor or "setX / 1".
			return name + " / " + arity();
		}
		JPanel getPanel() {
			// Ids keep the parameter index even when a type gets no field. For types (int, X,
			// String) where X has no editor, the fields are p0 and p2, and getParameter returns
			// null for p1.
			if (panel == null) {
				///////////////////////////////////////
				// creates a parameter panel
				panel = new JPanel();
				panel.setLayout(new ColumnLayout());
				Class[] types = null;
				if (constructor != null)
					types = constructor.getParameterTypes();
				if (method != null)
					types = method.getParameterTypes();
				for (int n=0; n<types.length; n++) {
					AbstractField field = AbstractField.fieldFactory(types[n], false);
					if (field != null) {
						field.setLabel("(" + types[n].getName() + ")");
						field.setId("p"+String.valueOf(n));
						panel.add(field);
					}
				}
			}
			///////////////////////////////////////
			// set value choices for object fields
			int count = panel.getComponentCount();
			for (int n = 0; n < count; n++) {
				Component comp = panel.getComponent(n);
				if (comp instanceof ObjectField) {
					ObjectField objField = (ObjectField)comp;
					objField.setSelectionMode(1);
					// Choices are recomputed on every call from the manager and include instances
					// of subclasses; a class without a CDAClass yields null.
					objField.setChoices(manager.getPopulation(objField.getObjectClass()));
				}
			}
			return panel;
		}
		public String getValues() {
			if (panel == null)
				return "";
			String result = "";
			int count = panel.getComponentCount();
			for (int n = 0; n < count; n++) {
				Component comp = panel.getComponent(n);
				if (comp instanceof AbstractField) {
					// Values are concatenated with no separator in component order.
					result += ((AbstractField)comp).getValue();
				}
			}
			return result;
		}
	}
}
