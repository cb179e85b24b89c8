/*
 * Builds the tool's action model: initActionModel stores the running CDE application in myApp and
 * then adds nine actions, each identified by its id string. Static nested actions reach the
 * application and checkProject through an owner reference, while inner actions use the enclosing
 * instance's myApp directly. Several actions work on the object returned by getSourceObject, and
 * others work on the current project. Coordinated and query flags on operations are set either one
 * at a time through checkable actions or in batch through a selection dialog whose changes are
 * written back with UpdateObject.
 */
package cde.tool;

import cde.model.CDEComponent;
import cde.model.CDEContract;
import cde.model.CDEFile;
import cde.model.CDEItem;
import cde.model.CDEOperation;
import cde.model.CDEParameter;
import cde.model.CDEProject;

import com.qualador.afc.AbstractActionContainer;
import com.qualador.afc.AbstractApplicationAction;
import com.qualador.afc.AbstractObjectAction;
import com.qualador.afc.ActionModel;
import com.qualador.afc.Application;
import com.qualador.afc.CheckableAction;
import com.qualador.afc.MessageEvent;
import com.qualador.afc.QueryManager;
import com.qualador.afc.SelectionEvent;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.util.CheckSelectionDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CDEActions extends AbstractActionContainer
{

	public CDEActions(ActionModel parent)
	{

		super(parent);
	}

	protected void initActionModel()
	{
		// Must come before the actions are built, because the CDEProjectPropertiesAction
		// constructor reads owner.myApp.mainFrame. The cast fails with ClassCastException if the
		// current application is not a CDE.
		myApp = (CDE) Application.getCurrent();

		myActionModel.AddAction(new CDEProjectPropertiesAction(this));
		myActionModel.AddAction(new RunAnimatorAction(this));
		myActionModel.AddAction(new SetCoordinatedAction());
		myActionModel.AddAction(new SetQueryAction());
		myActionModel.AddAction(new SetCoordinatedOperationsAction());
		myActionModel.AddAction(new SetQueryOperationsAction());
		myActionModel.AddAction(new CompileJavaFilesAction(this));
		myActionModel.AddAction(new ShowInFileAction());
		myActionModel.AddAction(new TestAction());

	}

	static int count = 1;
	static QueryManager qm = new QueryManager();

	/**
	 * Shows an error dialog when no project is open but still returns null, so each caller must
	 * test the result.
	 */
	private CDEProject checkProject()
	{
		CDEProject project = myApp.getCurrentProject();
		if ( project == null )
		{
			JOptionPane.showMessageDialog(myApp.mainFrame, "No project open!",
					"Error", JOptionPane.ERROR_MESSAGE);

		}
		return project;

	}

	static class CDEProjectPropertiesAction extends AbstractApplicationAction
	{

		CDEProjectPropertiesAction(CDEActions owner)
		{
			super(id);
			this.owner = owner;

			addChangeSource(owner.myApp.mainFrame.getExplorerBoard());
		}

		protected boolean enableCondition()
		{

			// Enabled only while getCurrentProject finds exactly one project in the current
			// domain.
			return owner.myApp.getCurrentProject() != null;
		}

		public void actionPerformed(ActionEvent e)
		{
			// On null, checkProject has already shown the error dialog.
			CDEProject project = owner.checkProject();
			if ( project == null )
				return;

			CDEProjectDialog dialog = new CDEProjectDialog(
					owner.myApp.mainFrame, project);
			dialog.setVisible(true);

		}

		static final String id = "cdeProjectProperties";
		private final CDEActions owner;
	}

	static class RunAnimatorAction extends AbstractObjectAction
	{

		RunAnimatorAction(CDEActions owner)
		{
			super(id);
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent e)
		{
			CDEProject project = owner.checkProject();
			if ( project == null )
				return;
			// An empty class directory shows a dialog and the launch is abandoned.
			String classpath = project.get_classDirectory();
			if ( classpath == null || classpath.length() == 0 )
			{
				JOptionPane.showMessageDialog(
						owner.myApp.mainFrame,
						"Project has no class directory!!", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			classpath += File.pathSeparator + System.getProperty("java.class.path");

			// The animator runs on the java that runs CDE. The class directory comes first, then
			// the tool's own classpath: "/p/classes" gives <java.home>/bin/java -classpath
			// /p/classes:<tool cp> cde.animator.CDA.
			String java = System.getProperty("java.home") + File.separatorChar + "bin"
					+ File.separatorChar + "java";
			// Each array element becomes one argument to exec, so a class directory containing
			// spaces is not split.
			String[] cmd = { java, "-classpath", classpath, "cde.animator.CDA" };

			new MessageEvent("Starting animator : " + String.join(" ", cmd)).fireEvent();

			try
			{
				Runtime rt = Runtime.getRuntime();
				Process process = rt.exec(cmd);
				if ( process == null )
					return;
				
				// The animator takes no input, so stdin is closed. Its output is not read, so stdout
				// and stderr are closed too. The process is not waited for.
				process.getOutputStream().close();
				process.getInputStream().close();
				process.getErrorStream().close();
			} catch ( IOException ex )
			{
				// Only launch failures are reported; the exit of the started animator is never
				// checked.
				new MessageEvent("Unable to start Animator!").fireEvent();
			}
		}

		static final String id = "runAnimator";
		private final CDEActions owner;
	}

	/**
	 * Shows every operation of the selected component in a check dialog, then writes back only the
	 * flags the user changed. Example: with A coordinated and B not, unchecking A and checking B
	 * sets A false and B true, each followed by its own UpdateObject.
	 */
	class SetCoordinatedOperationsAction extends AbstractObjectAction
	{

		SetCoordinatedOperationsAction()
		{
			super(id);
		}

		public void actionPerformed(ActionEvent e)
		{
			Object obj = getSourceObject();
			// Only a component source opens the dialog; any other selection does nothing.
			if ( !(obj instanceof CDEComponent) )
				return;

			CheckSelectionDialog diag = new CheckSelectionDialog();
			CDEComponent comp = (CDEComponent) obj;
			Collection features = comp.get_features();
			Iterator it = features.iterator();
			while ( it.hasNext() )
			{
				Object f = it.next();
				if ( f instanceof CDEOperation )
				{
					boolean b = ((CDEOperation) f).isCoordinated();
					diag.addElement(f, b);
				}
			}
			diag.show();

			// The second pass reads the selection after show returns; features that are not
			// operations are skipped in both passes.
			it = features.iterator();
			while ( it.hasNext() )
			{
				Object f = it.next();
				if ( f instanceof CDEOperation )
				{
					boolean b = ((CDEOperation) f).isCoordinated();
					if ( diag.isSelected(f) != b )
					{
						((CDEOperation) f).setCoordinated(!b);
						// Each changed operation is persisted on its own, so one failed update
						// leaves the others written.
						IObjectDomain domain = getDomain();
						try
						{
							// On an update failure the in-memory flag is restored and the user
							// is told.
							domain.UpdateObject((IPersistent) f);
						} catch ( Exception ex )
						{
							((CDEOperation) f).setCoordinated(b);
							JOptionPane.showMessageDialog(myApp.mainFrame,
									"Unable to update operation " + f + "!", "Error",
									JOptionPane.ERROR_MESSAGE);
						}

					}
				}
			}
		}

		static final String id = "setCoordinatedOperations";
	}

	class SetCoordinatedAction extends CheckableAction
	{

		SetCoordinatedAction()
		{
			super(id);
		}

		/**
		 * Disabled for anything but an operation, and for constructors.
		 */
		protected boolean enableCondition()
		{
			CDEOperation op = getOperation();
			if ( op == null )
				return false;

			if ( op.isConstructor() )
				return false;
			
			return true;
		}

		public boolean isSelected()
		{
			CDEOperation op = getOperation();
			if ( op == null )
				return false;

			return op.isCoordinated();
		}

		/**
		 * Changes only the in-memory flag; no domain update is made here.
		 */
		public void select()
		{
			CDEOperation op = getOperation();
			if ( op != null )
				op.setCoordinated(true);
		}

		public void unselect()
		{
			CDEOperation op = getOperation();
			if ( op != null )
				op.setCoordinated(false);
		}

		/**
		 * Null for any source that is not an operation; the callers above treat that as disabled,
		 * unselected or a no-op.
		 */
		private CDEOperation getOperation()
		{
			Object obj = getSourceObject();
			if ( obj instanceof CDEOperation )
				return (CDEOperation) obj;

			return null;
		}

		static final String id = "setCoordinated";
	}

	/**
	 * Same two-pass dialog as SetCoordinatedOperationsAction, applied to the query flag.
	 */
	class SetQueryOperationsAction extends AbstractObjectAction
	{

		SetQueryOperationsAction()
		{
			super(id);
		}

		public void actionPerformed(ActionEvent e)
		{
			Object obj = getSourceObject();
			if ( !(obj instanceof CDEComponent) )
				return;

			CheckSelectionDialog diag = new CheckSelectionDialog();
			CDEComponent comp = (CDEComponent) obj;
			Collection features = comp.get_features();
			Iterator it = features.iterator();
			while ( it.hasNext() )
			{
				Object f = it.next();
				if ( f instanceof CDEOperation )
				{
					boolean b = ((CDEOperation) f).isQuery();
					diag.addElement(f, b);
				}
			}
			diag.show();

			it = features.iterator();
			while ( it.hasNext() )
			{
				Object f = it.next();
				if ( f instanceof CDEOperation )
				{
					boolean b = ((CDEOperation) f).isQuery();
					if ( diag.isSelected(f) != b )
					{
						((CDEOperation) f).setQuery(!b);
						IObjectDomain domain = getDomain();
						try
						{
							domain.UpdateObject((IPersistent) f);
						} catch ( Exception ex )
						{
							((CDEOperation) f).setQuery(b);
							JOptionPane.showMessageDialog(myApp.mainFrame,
									"Unable to update operation " + f + "!", "Error",
									JOptionPane.ERROR_MESSAGE);
						}

					}
				}
			}
		}

		static final String id = "setQueryOperations";
	}

	/**
	 * Per-operation query toggle; unlike SetCoordinatedAction it overrides no enableCondition.
	 */
	class SetQueryAction extends CheckableAction
	{

		SetQueryAction()
		{
			super(id);
		}

		public boolean isSelected()
		{
			CDEOperation op = getOperation();
			if ( op == null )
				return false;

			return op.isQuery();
		}

		public void select()
		{
			CDEOperation op = getOperation();
			if ( op != null )
				op.setQuery(true);
		}

		public void unselect()
		{
			CDEOperation op = getOperation();
			if ( op != null )
				op.setQuery(false);
		}

		private CDEOperation getOperation()
		{
			Object obj = getSourceObject();
			if ( obj instanceof CDEOperation )
				return (CDEOperation) obj;

			return null;
		}

		static final String id = "setQuery";
	}

	/**
	 * Compiles Java files chosen from the selection, running through actionRun on the thread set
	 * up by setHasThread.
	 */
	static class CompileJavaFilesAction extends AbstractObjectAction
	{

		CompileJavaFilesAction(CDEActions owner)
		{
			super(id);
			this.owner = owner;

			setHasThread(true, "Compiling files ...", "Finished",
					"Java Compilation");
		}

		/**
		 * Runs the action Threaded version
		 */
		public void actionRun()
		{
			// Output from a previous compile is cleared before the new run.
			owner.myApp.mainFrame.getOutputBoard().clear();

			Vector files = new Vector();
			CDEProject project = owner.myApp.getCurrentProject();
			Object source = getSourceObject();
			// A file compiles alone, and a component or contract compiles its generated files. Any
			// other source, null included, compiles the generated files of the whole project. With
			// no project open, collectFiles gives an empty vector.
			if ( source != null && source instanceof CDEFile )
				files.add(source);
			else if ( source instanceof CDEComponent )
				files.addAll(((CDEComponent) source).getGeneratedFiles());
			else if ( source instanceof CDEContract )
				files.addAll(((CDEContract) source).getGeneratedFiles());
			else
				files.addAll(collectFiles(project));

			compileFiles(project, files);
		}

		/**
		 * Collects component files first, then contract files; no file is removed as a duplicate.
		 */
		Vector collectFiles(CDEProject project)
		{
			Vector v = new Vector();
			if ( project == null )
				return v;

			Iterator it = project.get_components().iterator();
			while ( it.hasNext() )
			{
				CDEComponent comp = (CDEComponent) it.next();

				v.addAll(comp.getGeneratedFiles());
			}

			it = project.get_contracts().iterator();
			while ( it.hasNext() )
			{
				CDEContract ctr = (CDEContract) it.next();
				v.addAll(ctr.getGeneratedFiles());
			}
			return v;
		}

		void compileFiles(CDEProject project, Vector files)
		{
			// Only a null vector stops here; an empty one is still handed to a new JavaCompiler.
			if ( files == null )
				return;

			JavaCompiler compiler = new JavaCompiler();

			compiler.execute(files);

		}

		static final String id = "javaCompile";
		private final CDEActions owner;
	}

	/**
	 * Finds the source file holding the selected item and fires a selection at the item's line.
	 */
	class ShowInFileAction extends AbstractObjectAction
	{

		ShowInFileAction()
		{
			super(id);
		}

		public void actionRun()
		{
			// The source must implement IPersistent; any other object raises ClassCastException
			// here.
			IPersistent obj = (IPersistent) getSourceObject();
			File file = getFile(obj);
			if ( file == null )
				return;

			if ( !(obj instanceof CDEItem) )
				return;

			int line = ((CDEItem) obj).getLine();

			new SelectionEvent(file, line).fireSelection();

		}

		/**
		 * Walks up from obj itself through GetParent to the nearest component or contract and
		 * returns its source file path. Example: a parameter whose parent is an operation whose
		 * parent is a component yields the component's file. Returns null if the root is reached
		 * first.
		 */
		private File getFile(IPersistent obj)
		{
			IPersistent parent = obj;
			while ( parent != null )
			{
				if ( parent instanceof CDEComponent )
					return new File(((CDEComponent) parent)
							.get_sourceFile().get_path());
				if ( parent instanceof CDEContract )
					return new File(((CDEContract) parent).get_sourceFile()
							.get_path());
				parent = parent.GetParent();
			}

			return null;
		}

		static final String id = "showInFile";
	}

	/**
	 * Fills the current domain with a sample: one component, five operations named Op0 to Op4, and
	 * three parameters Par0 to Par2 for each operation, 21 objects registered per run.
	 */
	class TestAction extends AbstractApplicationAction
	{

		TestAction()
		{
			super(id);
		}

		int count = 1;

		public void actionPerformed(ActionEvent e)
		{
			actionRun();
		}

		protected void actionRun()
		{
			Application app = Application.getCurrent();
			app.mainFrame.beginWaitCursor();
			IObjectDomain domain = Application.getCurrent().getCurrentDomain();
			// Uses the instance counter, not the static one, so names run Teste1, Teste2 and so on
			// for this action instance.
			CDEComponent comp = new CDEComponent("Teste" + (count++));
			registObject(domain, comp);
			int n;
			for ( n = 0; n < 5; n++ )
			{
				CDEOperation oper = new CDEOperation("Op" + n, 0, comp);
				registObject(domain, oper);
				for ( int i = 0; i < 3; i++ )
				{
					CDEParameter par = new CDEParameter("Par" + i, oper);
					registObject(domain, par);
				}
			}

			app.mainFrame.endWaitCursor();
		}

		/**
		 * Errors are printed and the loop goes on, so a failed registration does not stop the
		 * rest.
		 */
		private void registObject(IObjectDomain domain, IPersistent obj)
		{
			try
			{
				domain.RegistObject(obj);
			} catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}

		private void updateObject(IObjectDomain domain, IPersistent obj)
		{
			try
			{
				domain.UpdateObject(obj);
			} catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}

		static final String id = "test";
	}

	/**
	 * Null until initActionModel runs.
	 */
	CDE myApp;
}
