/*
 * Drives the animator end to end. The example classes are loaded through a project class path, an
 * instance is built and called through the ClassInterface dialog, and the test checks the
 * instance's executions and the population view before deleting it. A second test checks that each
 * menu and tool bar item has an action. The helpers work on the dialog's fields directly, choosing
 * an operation and filling its parameter fields by id.
 */
package cde.animator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cde.animator.model.CDAClass;
import cde.animator.model.CDAContract;
import cde.animator.model.CDAInstance;
import cde.animator.model.CDAProject;

import cde.tool.CDEProjectTest;

import com.qualador.afc.ActionModel;
import com.qualador.afc.model.TransientObjectDomain;
import com.qualador.util.AbstractField;
import com.qualador.util.ApplicationClassLoader;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.Test;

public class AnimatorTest {

	/**
	 * Finds the operation by name among the combo box items and selects it. If no item has that
	 * name, the test fails with an AssertionError.
	 */
	private static ClassInterface.Operation select(ClassInterface dialog, String name) {
		JComboBox box = dialog.operationsBox;
		for (int i = 0; i < box.getItemCount(); i++) {
			ClassInterface.Operation op = (ClassInterface.Operation) box.getItemAt(i);
			if (op.getName().equals(name)) {
				box.setSelectedItem(op);
				return op;
			}
		}
		throw new AssertionError("no operation " + name);
	}

	/**
	 * The parameter fields sit in the first child panel of parameterPanel and carry ids such as
	 * "p0" and "p1". A value for an id that no field has is silently ignored.
	 */
	private static void setParameter(ClassInterface dialog, int n, Object value) {
		JPanel panel = (JPanel) dialog.parameterPanel.getComponent(0);
		for (Component c : panel.getComponents())
			if (("p" + n).equals(((AbstractField) c).getId()))
				((AbstractField) c).setValue(value);
	}

	/** The animator runs as CDALauncher starts it: in a class loader of the class path. */
	@Test
	public void classesLoadThroughTheProjectClassPathUnderTheLaunchersLoader() throws Throwable {
		ApplicationClassLoader loader = new ApplicationClassLoader();
		loader.addClassPath();
		try {
			// The test class is loaded again through the new loader and its static animate is
			// called, so every class animate touches resolves in that loader. The cause of an
			// InvocationTargetException is rethrown so that assertion failures show as they are.
			loader.loadClass(getClass().getName()).getMethod("animate").invoke(null);
		} catch (InvocationTargetException ex) {
			throw ex.getCause();
		}
	}

	/**
	 * Public and static so that the reflective call in the first test can reach it without an
	 * instance.
	 */
	public static void animate() throws Exception {
		CDA cda = new CDA();
		TransientObjectDomain domain = new TransientObjectDomain("counter.apr");
		CDAProject project = new CDAProject("counter.apr");
		// the examples are on no class path but the project's
		project.addToClasspath(new File("target/example-classes").getAbsolutePath());
		// The project is registered in the domain before the domain opens in the explorer, so the
		// explorer shows it.
		domain.RegistObject(project);
		cda.mainFrame.getExplorerBoard().open(domain);

		AnimatorActions actions = new AnimatorActions(new ActionModel());
		actions.loadClass(domain, "counter.Counter", project);
		// Limit is a contract, which is why its CDA class is a CDAContract and not a plain
		// CDAClass.
		actions.loadClass(domain, "counter.Limit", project);
		CDAClass counter = ObjectManager.getCDAClass("counter.Counter");
		assertNotNull(counter);
		assertEquals(CDAContract.class, ObjectManager.getCDAClass("counter.Limit").getClass());
		// the classes that Reset Project reloads, contracts included
		assertEquals(2, project.getClasses(domain).size());

		ClassInterface dialog = new ClassInterface();
		dialog.open(counter.getJavaClass());
		ClassInterface.Operation constructor = select(dialog, "Counter");
		// The constructor takes "clicks" and 12, and add(5) later brings the count to 12 + 5 = 17.
		setParameter(dialog, 0, "clicks");
		setParameter(dialog, 1, Integer.valueOf(12));
		Object instance = dialog.execute(constructor);
		// the counter announces its creation too, and is registered once
		assertEquals(1, counter.getInstances().size());
		CDAInstance cdaInstance = (CDAInstance) counter.getInstances().elementAt(0);
		assertEquals(instance, cdaInstance.getJavaObject());

		ClassInterface.Operation add = select(dialog, "add");
		setParameter(dialog, 0, Integer.valueOf(5));
		dialog.execute(add);
		assertEquals("clicks=17", instance.toString());
		// the constructor and the call are the instance's executions
		assertEquals(2, cdaInstance.getExecutions().size());
		dialog.dispose();

		// The view is built while one instance exists. After deleteInstance it drops to zero rows,
		// so it follows deletions.
		PopulationView population = new PopulationView(counter);
		assertEquals(1, population.tableModel.getRowCount());
		cda.processAction("deleteInstance", cdaInstance);
		assertEquals(0, counter.getInstances().size());
		assertEquals(0, population.tableModel.getRowCount());
	}

	@Test
	public void everyMenuAndToolBarItemHasAnAction() {
		// The content pane is checked as well as the menu bar so that tool bar buttons are
		// included.
		CDA cda = new CDA();
		CDEProjectTest.assertEveryItemHasAnAction(cda.mainFrame.getJMenuBar());
		CDEProjectTest.assertEveryItemHasAnAction(cda.mainFrame.getContentPane());
	}
}
