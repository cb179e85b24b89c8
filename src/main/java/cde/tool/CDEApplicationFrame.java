package cde.tool;

import cde.model.CDEProject;

import com.qualador.afc.Application;
import com.qualador.afc.ApplicationFrame;
import com.qualador.afc.ExampleFileFilter;
import com.qualador.afc.MessageEvent;
import com.qualador.afc.library.xml.XMLActions;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.TransientObjectDomain;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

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
			} catch (ObjectDomainException ex) {
				new MessageEvent("Unable to create project " + projName + ": " + ex.getMessage()).fireEvent();
			} catch (IOException ex) {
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
}
