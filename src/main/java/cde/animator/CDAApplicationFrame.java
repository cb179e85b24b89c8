/*
 * Builds the animator's main window by creating its editor, explorer and output boards and adding
 * custom actions on top of the inherited ones. A new project starts as an empty file. A fresh
 * CDAProject is registered in a transient domain, opened in the explorer and saved at once.
 * Opening a project reads the repository header and adds its stored "classpath" to the loader of
 * cde.animator.CDA before the file's objects are checked out into a transient domain. Other
 * actions add numbered sequence diagrams, delete animated instances and fire a sample trace event.
 */
package cde.animator;

import cde.animator.diagrams.SeqDiagramPanel;
import cde.animator.model.CDAInstance;
import cde.animator.model.CDAProject;
import cde.runtime.ActionTraceEvent;
import cde.runtime.CrdContract;

import com.qualador.afc.Application;
import com.qualador.afc.ApplicationFrame;
import com.qualador.afc.ExampleFileFilter;
import com.qualador.afc.ExampleFileView;
import com.qualador.afc.ExplorerView;
import com.qualador.afc.MessageEvent;
import com.qualador.afc.OutputBoard;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.PersistentObjectDomain;
import com.qualador.afc.model.TransientObjectDomain;
import com.qualador.afc.persistency.FileRepository;
import com.qualador.afc.persistency.IRepository;
import com.qualador.afc.persistency.RepositoryManager;
import com.qualador.afc.persistency.XmlFileRepository;
import com.qualador.util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class CDAApplicationFrame extends ApplicationFrame {
	static int count = 1;
	/**
	 * Holds the class looked up on the first opening whose header is present; later openings reuse
	 * it, and its class loader is the one each opened project's classpath is added to.
	 */
	static Class cdaClass;

	public CDAApplicationFrame(Application app) {
		super(app);
	}

	/**
	 * Create the three components that the <code>Frame</code> contains.
	 */
	protected void createComponents() {
		// These go into inherited fields that the actions below reach through their frame
		// reference.
		editor = new CDAEditorBoard();
		explorer = new CDAExplorerBoard();
		output = new OutputBoard();
	}

	protected void initActionModel() { // first initialize general actions
		// General actions are registered first, then the custom ones are added, and the inherited
		// open action is replaced last.
		super.initActionModel();
		// then add custom actions
		myActionModel.AddAction(new NewProjectAction(this));
		myActionModel.AddAction(new TestAction());
		myActionModel.AddAction(new DeleteInstanceAction());
		myActionModel.AddAction(new NewSequenceDiagramAction(this));
		// The replacement open action reads project files with their stored classpath instead of
		// the generic open behaviour.
		myActionModel.ReplaceAction(new OpenProjectAction(this)); 
		// a new action redefining open
		new AnimatorActions(myActionModel);
	}

	/**
	 * Creates a project file chosen by the user, registers a new project object in a transient
	 * domain bound to that file, and saves it.
	 */
	static class NewProjectAction extends AbstractAction {
		static final String id = "newProject";
		private final CDAApplicationFrame frame;

		NewProjectAction(CDAApplicationFrame frame) {
			super(id);
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			ExampleFileView fileView = new ExampleFileView();
			fileView.putIcon("apr", frame.myApp.getClassIcon("cde.animator.model.CDAProject"));
			ExampleFileFilter filter1 = new ExampleFileFilter("apr",
					"CDA project files");
			ExampleFileFilter[] filters = { filter1 };
			// A null result means the user cancelled, so nothing is created.
			File projFile = frame.myApp.chooseFile("Create Project File",
					"New", filters, fileView);
			if (projFile == null)
				return;
			// An existing file is rejected, so creating a project never overwrites one.
			if (projFile.exists()) {
				JOptionPane.showMessageDialog(null, "Project already exists!",
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			String projName = projFile.getName();
			try {
				projFile.createNewFile();
				CDAProject project = new CDAProject(projName);
				TransientObjectDomain domain = new TransientObjectDomain(
						projName);
				// The domain's persistent file is the path CDAExplorerView.save later writes to,
				// so it must match the file just created.
				domain.setPersistentFile(projFile.getPath());
				project.setFile(projFile.getPath());
				domain.RegistObject(project);
				frame.explorer.open(domain);
				// Saving right after opening makes the new file hold the project.
				frame.explorer.save();
			} catch (ObjectDomainException ex) {
				new MessageEvent("Unable to Create project " + projName + ":"
						+ ex.getMessage()).fireEvent();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage(), "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}

	/**
	 * Opens a project file into a transient domain, or focuses the explorer already showing that
	 * file.
	 */
	static class OpenProjectAction extends OpenDomainAction {
		private final CDAApplicationFrame frame;

		OpenProjectAction(CDAApplicationFrame frame) {
			this.frame = frame;
		}

		public boolean open(File file) {
			// A file that is already open is only selected, not reloaded.
			ExplorerView view = frame.explorer.getExplorer(file);
			if (view != null) {
				frame.explorer.selectExplorer(view);
				return true;
			}
			frame
					.setMessage("Opening Project " + file.getPath()
							+ " ...");
			frame.beginWaitCursor();
			try {
				// domainType and openDomain are inherited from OpenDomainAction.
				TransientObjectDomain domain = new TransientObjectDomain(
						file.getName(), domainType);
				domain.setPersistentFile(file.getPath());
				IRepository myrep = null;
				// The repository format follows Utilities.isXmlFile, so XML and non-XML project
				// files open through the same path.
				if (Utilities.isXmlFile(file)) 
					myrep = new XmlFileRepository(file.getPath());
				else 
					myrep = new FileRepository(file.getPath());
				RepositoryManager manager = new RepositoryManager(myrep);
				PersistentObjectDomain fileDomain = new PersistentObjectDomain(
						file.getName(), domainType, manager);
				// The header is read and the repository closed before check-out. Its "classpath"
				// property, as written by CDAExplorerView.save, is added to the loader first, so
				// the classes it names can be reached while the objects are checked out.
				Properties header = manager.OpenRead();
				manager.Close();
				if (header != null) {
					String classpath = header
							.getProperty("classpath");
					if (cdaClass == null)
						cdaClass = classForName("cde.animator.CDA");
					ClassLoader loader = cdaClass.getClassLoader();
					Utilities.addClassPath(loader, classpath);
				}
				domain.CheckOut(fileDomain, DomainFilter.VoidFilter);
				frame.explorer.open(domain);
				openDomain = domain;
				// The flag is cleared after loading so a freshly opened project does not start out
				// marked as changed.
				domain.setIsChanged(false);
				frame.myApp.addRecentFile(file, this, 1);
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(frame.myApp.mainFrame, "Error opening "
						+ file.getPath() + ":\n" + ex.getMessage(), "Error",
						JOptionPane.ERROR_MESSAGE);
				return false;
			} finally {
				frame.endWaitCursor();
				frame.setMessage(null);
			}
			return true;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so callers
	 * need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static class NewSequenceDiagramAction extends AbstractAction {
		static final String id = "newSequenceDiagram";
		private final CDAApplicationFrame frame;

		NewSequenceDiagramAction(CDAApplicationFrame frame) {
			super(id);
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			SeqDiagramPanel diag = new SeqDiagramPanel();
			// Starts at 1 and pre-increments until the editor has no view with that name. For
			// example, with "Diagram 1" and "Diagram 2" open, the new view is "Diagram 3".
			int count = 1;
			String name = "Diagram " + count;
			while (frame.editor.getView(name) != null)
				name = "Diagram " + ++count;
			frame.editor.addView(name, diag);
		}
	}

	/**
	 * Acts only on CDAInstance objects; any other object passed in is left untouched.
	 */
	class DeleteInstanceAction extends DeleteObjectAction {
		static final String id = "deleteInstance";

		DeleteInstanceAction() {
			super(id);
		}

		protected void deleteObject(IPersistent obj) {
			if (obj instanceof CDAInstance) {
				Object jObject;
				CDAInstance instance = (CDAInstance) obj;
				jObject = instance.getJavaObject();
				// The runtime contract behind the instance is deleted before the persistent object
				// is removed. The trace event afterwards carries that same Java object.
				if (jObject instanceof CrdContract) {
					((CrdContract) jObject).Delete();
				}
				super.deleteObject(obj);
				if (obj != null) {
					(new ActionTraceEvent(jObject, 6)).fireEvent();
				}
			}
		}
	}

	class TestAction extends AbstractAction {
		static final String id = "test";

		TestAction() {
			super(id);
		}

		/**
		 * Fires one trace event with fixed sample arguments, using this action as both source and
		 * target.
		 */
		public void actionPerformed(ActionEvent e) {
			Object[] args = { "arg1", "arg2" };
			(new ActionTraceEvent(this, "test rule", (short) 1,
					this, "operation", args, "")).fireEvent();
		}
	}

}
