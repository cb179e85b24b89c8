package com.qualador.afc;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.PersistentObjectDomain;
import com.qualador.afc.model.TransientObjectDomain;
import com.qualador.afc.persistency.FileRepository;
import com.qualador.afc.persistency.IRepository;
import com.qualador.afc.persistency.RepositoryManager;
import com.qualador.afc.persistency.XmlFileRepository;
import com.qualador.util.JStatusBar;
import com.qualador.util.JWorkingBar;
import com.qualador.util.StatusContainer;
import com.qualador.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * Main window of an application: the explorer board on the left, the editor board over the output
 * board on the right, a tool bar on top and a status bar below. The menus and the tool bar come
 * from the resources: "menubar" lists the menu keys, each menu key lists its commands ("-" is a
 * separator, "[ key ... ]" a submenu), and "toolbar" lists the tool bar commands.
 * <p>Subclasses create the boards in createComponents and add their actions in initActionModel;
 * both run from initialize, after the application has stored this frame as its main frame.
 */
public abstract class ApplicationFrame extends JFrame {
	protected Application myApp;
	protected ActionModel myActionModel;
	protected EditorBoard editor;
	protected ExplorerBoard explorer;
	protected OutputBoard output;

	private JLabel message = new JLabel(" ");
	private JWorkingBar workingBar = new JWorkingBar();
	private int waitCursors;
	private final Object waitCursorLock = new Object();

	public ApplicationFrame(Application app) {
		myApp = app;
	}

	/**
	 * Creates the editor, explorer and output boards.
	 */
	protected abstract void createComponents();

	/**
	 * Registers the frame's actions: open, save and close a domain, open a file, delete objects and
	 * exit.
	 */
	protected void initActionModel() {
		myActionModel.AddAction(new OpenDomainAction());
		myActionModel.AddAction(new OpenFileAction());
		myActionModel.AddAction(new SaveDomainAction());
		myActionModel.AddAction(new CloseDomainAction());
		myActionModel.AddAction(new DeleteObjectAction());
		myActionModel.AddAction(new ExitAction());
		myActionModel.AddAction(new CurrentExplorerAction(ExplorerView.ExploreNodeAction.id));
		myActionModel.AddAction(new CurrentExplorerAction(ExplorerView.CloseExplorerAction.id));
	}

	public void initialize() {
		myActionModel = new ActionModel();
		createComponents();
		editor.setParentModel(myActionModel);
		explorer.setParentModel(myActionModel);
		initActionModel();

		setTitle(myApp.APPLICATION_TITLE != null ? myApp.APPLICATION_TITLE : myApp.getApplicationName());
		if (myApp.getApplicationImage() instanceof javax.swing.ImageIcon)
			setIconImage(((javax.swing.ImageIcon) myApp.getApplicationImage()).getImage());
		setJMenuBar(createMenubar());

		JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editor, output);
		right.setResizeWeight(0.75);
		JSplitPane center = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, explorer, right);
		center.setResizeWeight(0.25);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(center, BorderLayout.CENTER);
		JToolBar toolbar = defineToolbar("toolbar");
		if (toolbar != null)
			getContentPane().add(toolbar, BorderLayout.NORTH);
		JStatusBar status = new JStatusBar();
		status.addElement(new StatusContainer(message), true, 1.0F);
		status.addElement(new StatusContainer(workingBar), false, 150.0F);
		getContentPane().add(status, BorderLayout.SOUTH);

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				myApp.processAction(ExitAction.id);
			}
		});
		setSize(900, 650);
		setLocationRelativeTo(null);
	}

	private JMenuBar createMenubar() {
		JMenuBar bar = new JMenuBar();
		Object[] menus = myApp.tokenize(myApp.getResourceString("menubar"));
		for (int i = 0; i < menus.length; i++) {
			if (!(menus[i] instanceof String))
				continue;
			String key = (String) menus[i];
			Object[] items = myApp.tokenize(myApp.getResourceString(key));
			Object[] desc = new Object[items.length + 1];
			desc[0] = key;
			System.arraycopy(items, 0, desc, 1, items.length);
			JMenu menu = new JMenu(key);
			if (myApp.MENU_FONT != null && myApp.MENU_FONT.getSize() > 0)
				menu.setFont(myApp.MENU_FONT);
			myActionModel.buildMenu(menu, desc, null, null, null);
			bar.add(menu);
		}
		return bar;
	}

	/**
	 * Builds a tool bar from the command list of a resource key, or null if the key is missing.
	 */
	public JToolBar defineToolbar(String key) {
		String list = myApp.getResourceString(key);
		if (list == null)
			return null;
		Object[] keys = myApp.tokenize(list);
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == null)
				toolbar.addSeparator();
			else if (keys[i] instanceof String) {
				JButton b = myActionModel.createToolbarButton((String) keys[i]);
				if (b != null)
					toolbar.add(b);
			}
		}
		return toolbar;
	}

	public ActionModel getActionModel() {
		return myActionModel;
	}

	public EditorBoard getEditorBoard() {
		return editor;
	}

	public ExplorerBoard getExplorerBoard() {
		return explorer;
	}

	public OutputBoard getOutputBoard() {
		return output;
	}

	/**
	 * Shows a message in the status bar; null clears it.
	 */
	public void setMessage(String text) {
		message.setText(text == null || text.length() == 0 ? " " : text);
	}

	/**
	 * The wait cursor stays until every begin has had its end; extra ends are ignored. The count
	 * has a lock of its own: AWT locks the frame itself while it holds the tree lock that
	 * setCursor takes, so action threads locking the frame here could deadlock the event thread.
	 */
	public void beginWaitCursor() {
		synchronized (waitCursorLock) {
			if (waitCursors++ == 0)
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public void endWaitCursor() {
		synchronized (waitCursorLock) {
			if (waitCursors == 0)
				return;
			if (--waitCursors == 0)
				setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Shows the message and runs the working bar until endOperation is called with the same
	 * trigger.
	 */
	public void startOperation(Object trigger, String text) {
		setMessage(text);
		workingBar.start(trigger);
	}

	public void endOperation(Object trigger, String text) {
		workingBar.stop(trigger);
		setMessage(text);
	}

	/**
	 * Closes the open domains and editors and the window.
	 */
	public void exit() {
		explorer.closeAll();
		editor.closeAll();
		dispose();
	}

	/**
	 * Opens a domain file, saved by a FileRepository or an XmlFileRepository, in the explorer. An
	 * ExternalActionEvent names the file in its first argument; otherwise the user picks it.
	 */
	public static class OpenDomainAction extends AbstractOpenAction {
		static final String id = "openDomain";
		protected String domainType = IObjectDomain.DEFAULT_TYPE;
		protected IObjectDomain openDomain;

		public OpenDomainAction() {
			super(id);
		}

		public void externalActionPerformed(ExternalActionEvent ev) {
			String path = ev.getStringArg(0);
			if (path == null)
				actionPerformed(ev);
			else {
				setFile(new File(path));
				open();
			}
		}

		public boolean open(File file) {
			ApplicationFrame frame = application.mainFrame;
			ExplorerView view = frame.explorer.getExplorer(file);
			if (view != null) {
				frame.explorer.selectExplorer(view);
				return true;
			}
			if (!file.isFile()) {
				new ErrorMessageEvent("Unable to open " + file.getPath() + ": file not found").fireEvent();
				return false;
			}
			frame.setMessage("Opening " + file.getPath() + " ...");
			frame.beginWaitCursor();
			try {
				TransientObjectDomain domain = new TransientObjectDomain(file.getName(), domainType);
				domain.setPersistentFile(file.getPath());
				IRepository rep;
				if (Utilities.isXmlFile(file))
					rep = new XmlFileRepository(file.getPath());
				else
					rep = new FileRepository(file.getPath());
				PersistentObjectDomain fileDomain = new PersistentObjectDomain(file.getName(), domainType,
						new RepositoryManager(rep));
				domain.CheckOut(fileDomain, DomainFilter.VoidFilter);
				frame.explorer.open(domain);
				openDomain = domain;
				domain.setIsChanged(false);
				application.addRecentFile(file, this);
				return true;
			} catch (Exception ex) {
				new ErrorMessageEvent("Unable to open " + file.getPath() + ": " + ex.getMessage()).fireEvent();
				return false;
			} finally {
				frame.endWaitCursor();
				frame.setMessage(null);
			}
		}
	}

	/**
	 * Opens a file in the editor registered for its extension, or in the default editor.
	 */
	static class OpenFileAction extends AbstractOpenAction {
		static final String id = "openFile";

		OpenFileAction() {
			super(id);
			setOpenDialogTitle("Open File");
		}

		public boolean open(File file) {
			return application.mainFrame.editor.open(file);
		}
	}

	/**
	 * Removes the selected objects, with their children, from their domain.
	 */
	public static class DeleteObjectAction extends AbstractObjectAction {
		static final String id = "deleteObject";

		public DeleteObjectAction() {
			this(id);
		}

		protected DeleteObjectAction(String id) {
			super(id);
		}

		public void actionRun() {
			Object[] objects = getAllSourceObjects();
			if (objects == null)
				objects = new Object[] { getSourceObject() };
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof IPersistent)
					deleteObject((IPersistent) objects[i]);
			}
		}

		protected void deleteObject(IPersistent obj) {
			IObjectDomain domain = getDomain() != null ? getDomain() : application.getCurrentDomain();
			if (domain == null)
				return;
			try {
				domain.DeleteHierarchy(obj);
			} catch (ObjectDomainException ex) {
				new ErrorMessageEvent("Unable to delete " + obj + ": " + ex.getMessage()).fireEvent();
			}
		}
	}

	static class SaveDomainAction extends AbstractApplicationAction {
		static final String id = "saveDomain";

		SaveDomainAction() {
			super(id);
		}

		public void actionPerformed(ActionEvent e) {
			application.mainFrame.explorer.save();
		}
	}

	static class CloseDomainAction extends AbstractApplicationAction {
		static final String id = "closeDomain";

		CloseDomainAction() {
			super(id);
		}

		public void actionPerformed(ActionEvent e) {
			application.mainFrame.explorer.closeDomain();
		}
	}

	/**
	 * Runs the current explorer's own action of this id on the explorer's selected object. The
	 * explorers' actions exist only once a domain is open, after the menus are built.
	 */
	static class CurrentExplorerAction extends AbstractApplicationAction {
		CurrentExplorerAction(String id) {
			super(id);
		}

		public void actionPerformed(ActionEvent e) {
			ExplorerBoard board = application.mainFrame.explorer;
			ExplorerView view = board.getCurrentExplorer();
			if (view == null)
				return;
			Action action = view.getActionModel().buildAction(getName(), board.getSelectedObject(), null,
					view.getDomain());
			if (action != null)
				action.actionPerformed(e);
		}
	}

	/**
	 * Ends the application: its windows close and its data is saved.
	 */
	static class ExitAction extends AbstractApplicationAction {
		static final String id = "exit";

		ExitAction() {
			super(id);
		}

		public void actionPerformed(ActionEvent e) {
			application.exit();
			System.exit(0);
		}
	}
}
