package cde.tool;

import cde.model.CDEComponent;
import cde.model.CDEContract;
import cde.model.CDEFile;
import cde.model.CDEProject;

import com.qualador.afc.AbstractObjectAction;
import com.qualador.afc.Application;
import com.qualador.afc.ApplicationFrame;
import com.qualador.afc.ErrorMessageEvent;
import com.qualador.afc.ExampleFileFilter;
import com.qualador.afc.MessageEvent;
import com.qualador.afc.Tool;
import com.qualador.afc.library.xml.XMLActions;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.ObjectMerger;
import com.qualador.afc.model.TransientObjectDomain;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Main CDE frame. It builds the CDE editor, explorer and output boards, and adds the project
 * actions, the CDE actions and the XML actions to the general ones.
 */
public class CDEApplicationFrame extends ApplicationFrame {

	public CDEApplicationFrame(Application app) {
		super(app);
	}

	/**
	 * Create the three components that the <code>Frame</code> contains.
	 */
	protected void createComponents() {
		editor = new CDEEditorBoard();
		explorer = new CDEExplorerBoard();
		output = new CDEOutputBoard();
	}

	protected void initActionModel() {
		// The general actions come first, so that the project open action below takes the place
		// of the general one.
		super.initActionModel();
		myActionModel.AddAction(new NewProjectAction(this));
		myActionModel.ReplaceAction(new OpenProjectAction());
		myActionModel.AddAction(new AddComponentAction());
		myActionModel.AddAction(new AddContractAction());
		myActionModel.AddAction(new ReloadComponentAction());
		myActionModel.AddAction(new UpdateComponentSourceAction());
		myActionModel.AddAction(new EditTextualAction());
		myActionModel.AddAction(new GeneratePatternAction());
		new CDEActions(myActionModel);
		new XMLActions(myActionModel, myApp);
	}

	/**
	 * Creates a project file (.cdp) holding a new CDEProject, opens it and saves it. The project
	 * folder is the folder of the file.
	 */
	static class NewProjectAction extends AbstractAction {
		static final String id = "newProject";
		private final CDEApplicationFrame frame;

		NewProjectAction(CDEApplicationFrame frame) {
			super(id);
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			FileFilter[] filters = { new ExampleFileFilter("cdp", "CDE project files") };
			File projFile = frame.myApp.chooseFile("Create Project File", "New", filters);
			if (projFile == null)
				return;
			if (!projFile.getName().endsWith(".cdp"))
				projFile = new File(projFile.getPath() + ".cdp");
			if (projFile.exists()) {
				JOptionPane.showMessageDialog(frame, "Project already exists!", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			create(projFile);
		}

		void create(File projFile) {
			String projName = projFile.getName();
			try {
				projFile.createNewFile();
				CDEProject project = new CDEProject(projName);
				project.set_file(projFile.getPath());
				project.set_directory(projFile.getAbsoluteFile().getParent());
				TransientObjectDomain domain = new TransientObjectDomain(projName);
				domain.setPersistentFile(projFile.getPath());
				domain.RegistObject(project);
				frame.explorer.open(domain);
				frame.explorer.save();
			} catch (ObjectDomainException | IOException ex) {
				new MessageEvent("Unable to create project " + projName + ": " + ex.getMessage()).fireEvent();
			}
		}
	}

	/**
	 * Opens a project file, in either saved format.
	 */
	static class OpenProjectAction extends OpenDomainAction {
		OpenProjectAction() {
			addFilter("cdp", "CDE project files");
		}
	}

	/**
	 * The current project, or null after telling the user that none is open.
	 */
	static CDEProject checkProject() {
		CDEProject project = ((CDE) Application.getCurrent()).getCurrentProject();
		if (project == null)
			new ErrorMessageEvent("No project open!").fireEvent();
		return project;
	}

	static File[] chooseSources(String title, String extension, String description) {
		FileFilter[] filters = { new ExampleFileFilter(extension, description) };
		Application app = Application.getCurrent();
		return app.chooseMultipleFiles(title, "Add", filters, app.getFileView());
	}

	/**
	 * Reads a Java source through the component loader into a component of the project, with the
	 * file as its source file; null when the source can't be read.
	 */
	static CDEComponent readComponent(CDEProject project, File file) {
		JSourceComponentReader reader = (JSourceComponentReader) Application.getCurrent().getTool("loader/.java");
		CDEFile mFile = new CDEFile(file.getPath(), null);
		CDEComponent comp = reader.Read(project, mFile);
		if (comp != null) {
			mFile.SetParent(comp);
			comp.set_sourceFile(mFile);
		}
		return comp;
	}

	/**
	 * Adds the component of a Java source to the current project and domain.
	 */
	static CDEComponent addComponent(CDEProject project, File file) {
		IObjectDomain domain = Application.getCurrent().getCurrentDomain();
		CDEComponent comp = readComponent(project, file);
		if (comp == null)
			return null;
		if (CDEComponent.findComponent(domain, comp.GetName()) != null) {
			comp.unlink_project();
			new ErrorMessageEvent("Component " + comp.GetName() + " already exists").fireEvent();
			return null;
		}
		try {
			domain.RegistObject(comp);
			domain.RegistObjects(comp.getAllChildrenObjects());
			new MessageEvent("Component " + comp.GetName() + " added").fireEvent();
			return comp;
		} catch (ObjectDomainException ex) {
			new ErrorMessageEvent("Unable to add component " + comp.GetName() + ": " + ex.getMessage()).fireEvent();
			return null;
		}
	}

	/**
	 * Reads the component again from a source file into the same component: features and marks
	 * are replaced by those of the source.
	 */
	static void reloadComponent(CDEComponent comp, File file) {
		IObjectDomain domain = Application.getCurrent().getCurrentDomain();
		CDEComponent read = readComponent(comp.get_project(), file);
		if (read == null)
			return;
		if (!read.GetName().equals(comp.GetName())) {
			read.unlink_project();
			new ErrorMessageEvent(file.getName() + " holds " + read.GetName() + ", not " + comp.GetName()).fireEvent();
			return;
		}
		Vector objects = new Vector();
		objects.add(read);
		objects.addAll(read.getAllChildrenObjects());
		try {
			new ObjectMerger(objects, Collections.singleton(read), domain).merge();
			new MessageEvent("Component " + comp.GetName() + " reloaded").fireEvent();
		} catch (ObjectDomainException ex) {
			new ErrorMessageEvent("Unable to reload " + comp.GetName() + ": " + ex.getMessage()).fireEvent();
		}
	}

	/**
	 * Adds Java sources to the project as components.
	 */
	static class AddComponentAction extends AbstractObjectAction {
		static final String id = "addComponent";

		AddComponentAction() {
			super(id);
		}

		public void actionRun() {
			CDEProject project = checkProject();
			File[] files = project == null ? null : chooseSources("Add Components", "java", "Java sources");
			for (int i = 0; files != null && i < files.length; i++)
				addComponent(project, files[i]);
		}
	}

	/**
	 * Compiles contract sources into the project with the contract loader.
	 */
	static class AddContractAction extends AbstractObjectAction {
		static final String id = "addContract";

		AddContractAction() {
			super(id);
		}

		public void actionRun() {
			CDEProject project = checkProject();
			File[] files = project == null ? null : chooseSources("Add Contracts", "ctr", "Contract sources");
			Tool loader = (Tool) application.getTool("loader/.ctr");
			for (int i = 0; files != null && i < files.length; i++)
				loader.execute(files[i]);
		}
	}

	/**
	 * Reads the selected component again from its source file.
	 */
	static class ReloadComponentAction extends AbstractObjectAction {
		static final String id = "reloadComponent";

		ReloadComponentAction() {
			super(id);
		}

		public void actionRun() {
			Object obj = getSourceObject();
			if (obj instanceof CDEComponent && ((CDEComponent) obj).get_sourceFile() != null)
				reloadComponent((CDEComponent) obj, ((CDEComponent) obj).get_sourceFile().getFile());
		}
	}

	/**
	 * Points the selected component at another source file, moved or renamed, and reads it.
	 */
	static class UpdateComponentSourceAction extends AbstractObjectAction {
		static final String id = "updateComponentSource";

		UpdateComponentSourceAction() {
			super(id);
		}

		public void actionRun() {
			Object obj = getSourceObject();
			if (!(obj instanceof CDEComponent))
				return;
			FileFilter[] filters = { new ExampleFileFilter("java", "Java sources") };
			File file = application.chooseFile("Update Component Source", "Update", filters);
			if (file != null)
				reloadComponent((CDEComponent) obj, file);
		}
	}

	/**
	 * Opens the source of the selected file, component or contract in its editor.
	 */
	static class EditTextualAction extends AbstractObjectAction {
		static final String id = "editTextual";

		EditTextualAction() {
			super(id);
		}

		public void actionRun() {
			Object obj = getSourceObject();
			if (obj instanceof CDEComponent)
				obj = ((CDEComponent) obj).get_sourceFile();
			else if (obj instanceof CDEContract)
				obj = ((CDEContract) obj).get_sourceFile();
			if (obj instanceof CDEFile)
				application.mainFrame.getEditorBoard().open(((CDEFile) obj).getFile());
		}
	}

	/**
	 * Generates the coordination code of the selected component or contract, or of the whole
	 * project, under the project's generation folder.
	 */
	static class GeneratePatternAction extends AbstractObjectAction {
		static final String id = "generatePattern";

		GeneratePatternAction() {
			super(id);
		}

		public void actionRun() {
			CDEProject project = checkProject();
			if (project == null)
				return;
			Object obj = getSourceObject();
			PatternGenerator generator = new PatternGenerator();
			generator.setProject(project);
			generator.generate(obj instanceof CDEComponent || obj instanceof CDEContract ? obj : project);
		}
	}
}
