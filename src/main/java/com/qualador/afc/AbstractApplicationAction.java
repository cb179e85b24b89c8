/*
 * A Swing action base that does its work in actionRun, either directly or on a SwingWorker thread,
 * and recomputes its enabled state whenever a registered change-source component fires a property
 * change. actionPerformed clears the stop flag and, when threading is on, starts an ActionThread,
 * which wraps actionRun in the main frame's progress bar and wait cursor or in a progress dialog,
 * depending on the progress settings. The static actionDialog points at the dialog of the latest
 * dialog-style run so setProgressMessage can reach it. Cancelling that dialog sets the volatile
 * stop flag that actionRun can poll.
 */
package com.qualador.afc;

import com.qualador.gui.layout.VerticalLayout;
import com.qualador.util.GeneralDialog;
import com.qualador.util.JContentPanel;
import com.qualador.util.SwingWorker;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class AbstractApplicationAction extends AbstractAction implements ExternalActionListener, PropertyChangeListener {
	protected Application	application;
	/**
	 * Only this constructor looks up a default icon by action name; the icon constructor keeps the
	 * icon it is given.
	 */
	public AbstractApplicationAction(String s) {
		super(s);
		setDefaultIcon();
		application = Application.getCurrent();
	}
	public AbstractApplicationAction(String s, Icon icon) {
		super(s, icon);
		application = Application.getCurrent();
	}

	/**
	 * The shallow copy from super.clone would share the changeSources vector, so the clone gets a
	 * fresh vector and re-registers itself on each source, giving it its own listener
	 * registrations.
	 */
	protected Object clone() throws CloneNotSupportedException {
		AbstractApplicationAction action = (AbstractApplicationAction) super.clone();
		action.changeSources = new Vector();
		Iterator it = changeSources.iterator();
		while (it.hasNext())
			action.addChangeSource((Component) it.next());
		return action;
	}

	/**
	 * Detaches this action from every change source; the vector itself is left as it is.
	 */
	protected void _delete() {
		Iterator it = changeSources.iterator();
		while (it.hasNext()) {
			Component source = (Component) it.next();
			source.removePropertyChangeListener(this);
		}
	}
	protected void setStatus() {
	}
	protected void initialize() {
	}
	public String getName() {
		return (String) getValue(NAME);
	}
	public Icon getIcon() {
		return (Icon) getValue(SMALL_ICON);
	}
	public void setIcon(Icon icon) {
		putValue(SMALL_ICON, icon);
	}
	public void setDefaultIcon() {
		// The action name is the resource key; when no icon is found, the current icon stays
		// unchanged.
		Icon defaultIcon = Application.getCurrent().getResourceIcon((String) getValue(NAME));
		if (defaultIcon != null)
			setIcon(defaultIcon);
	}

	private Vector	changeSources	= new Vector();

	/**
	 * Null is ignored; a component already in the list is not stored again, but
	 * addPropertyChangeListener is still called for it.
	 */
	protected void addChangeSource(Component obj) {
		if (obj == null)
			return;
		if (!changeSources.contains(obj))
			changeSources.add(obj);
		obj.addPropertyChangeListener(this);
	}

	/**
	 * This function should be overriden and define when the action should be
	 * enabled.
	 */

	protected boolean enableCondition() {
		return true;
	}

	/**
	 * The Propertychange listener. If the state of a component changes, the
	 * action enables/disables itself, depending on enableCondition()
	 */

	public void propertyChange(PropertyChangeEvent pce) {
		// Any exception from enableCondition is printed and leaves the enabled state as it was.
		try {
			setEnabled(enableCondition());
		}
		catch (Exception ex) {
			System.out.println("Error checking condition :" + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Only a Boolean changes the state; any other value, including null, is ignored.
	 */
	protected void setEnabled(Object b) {
		if (b instanceof Boolean)
			setEnabled(((Boolean) b).booleanValue());
	}

	// called when another action calls a child action
	public void externalActionPerformed(ExternalActionEvent event) {
		// The external event goes through actionPerformed(ActionEvent), so external calls take the
		// same path as a button or menu click.
		actionPerformed(event);
	}
	
	
	//Thread related Code
	
	public static final int PROGRESS_BAR = 0;
	/**
	 * progressType chooses PROGRESS_BAR, shown on the main frame, or PROGRESS_DIALOG, shown in a
	 * separate ActionDialog.
	 */
	public static final int PROGRESS_DIALOG = 1;
	
	private String	initialMessage	= "Running...";
	private String	finalMessage	= "Finished";
	private String  taskLabel       = "<no description>";

	private boolean	bHasThread	= false;
	private boolean	bProgress	= true;
	private int		progressType	= PROGRESS_BAR;

	public boolean hasThread() {
		return bHasThread;
	}

	public void setHasThread(boolean b) {
		bHasThread = b;
	}

	/**
	 * Also resets progressType to PROGRESS_BAR, so setProgressType must be called afterwards to
	 * get a dialog.
	 */
	public void setHasThread(boolean b, boolean prog) {
		bHasThread = b;
		bProgress = prog;
		progressType = PROGRESS_BAR;
	}

	public void setProgressType(int t) {
		progressType = t;
	}

	public void setHasThread(boolean b, String im, String fm) {
		setHasThread(b, im, fm, "<no description>");
	}

	/**
	 * Leaves bProgress and progressType unchanged; initialMessage and finalMessage reach the frame
	 * only in PROGRESS_BAR mode with bProgress set.
	 */
	public void setHasThread(boolean b, String im, String fm, String label) {
		bHasThread = b;
		initialMessage = im;
		finalMessage = fm;
		taskLabel = label;
	}

	protected void startThread() {
		ActionThread thread = new ActionThread(this);
		thread.start();
	}	
	
	private static ActionDialog	actionDialog;
	public void setProgressMessage(String s) {
		// Takes effect only in dialog mode and only while the latest dialog belongs to a run of
		// this action; otherwise the message is dropped. The lock is on the class because
		// actionDialog is static and is written by worker threads.
		if (progressType == PROGRESS_DIALOG)
			synchronized (AbstractApplicationAction.class) {
				if (actionDialog != null && actionDialog.thread.action == this) {
					actionDialog.setMessage(s);
				}
			}
	}
	public void actionPerformed(ActionEvent ev) {
		actionPerformed();
	}
	
	public void actionPerformed() {
		// Cleared on every run so that a stop from an earlier run does not cancel this one.
		isStoped = false;
         
		if (bHasThread) {
			startThread();
		}
		else {
			actionRun();
		}
	}
	protected void actionRun() {
	}


	
	// advise actions to stop
	protected volatile boolean	isStoped;
	/**
	 * Only sets the flag; a stop has effect only if actionRun checks isStoped itself.
	 */
	protected void actionStop() {
		isStoped = true;
	}

	// the action thread class
	static class ActionThread extends SwingWorker {
		private final AbstractApplicationAction action;
		ActionThread(AbstractApplicationAction action) {
			this.action = action;
		}
		/**
		 * Exceptions from actionRun are printed, not rethrown, and the finally block always
		 * removes whichever progress display this run set up.
		 */
		public Object construct() {
			Application app = Application.getCurrent();
			ApplicationFrame frame = app.mainFrame;
			ActionDialog dialog = null;
			try {
				if (action.bProgress && action.progressType == PROGRESS_BAR) {
					frame.startOperation(this, action.initialMessage);
					frame.beginWaitCursor();
				}
				if (action.progressType == PROGRESS_DIALOG) {
					// Each run creates and closes its own progress dialog; the static
					// actionDialog refers to the dialog of the latest run.
					dialog = action.new ActionDialog(frame, this);
					synchronized (AbstractApplicationAction.class) {
						actionDialog = dialog;
					}
					dialog.show();
				}
				action.actionRun();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				// Called in both modes, although beginWaitCursor runs only in bar mode.
				frame.endWaitCursor();
				if (action.bProgress && action.progressType == PROGRESS_BAR)
					frame.endOperation(this, action.finalMessage);
				if (action.progressType == PROGRESS_DIALOG) {
					if (dialog != null) {

						dialog.setVisible(false);
						// Clears the static reference only if no later run has replaced it, so a
						// run that finishes first cannot drop the dialog of another run.
						synchronized (AbstractApplicationAction.class) {
							if (actionDialog == dialog)
								actionDialog = null;
						}
					}
				}
			}
			// The worker itself is the result.
			return this;
		}

		public void stop() {
			action.actionStop();
		}
		
	}
	/**
	 * A non-static inner class, so it is created through an action instance (action.new
	 * ActionDialog); its Cancel reaches that action through the thread.
	 */
	class ActionDialog extends GeneralDialog {
		ActionThread	thread;
		private JLabel	message;
		private JLabel	message2;
		ActionDialog(JFrame owner, ActionThread thread) {
			super(owner, "Progress", false);
			setButtonPosition(4);
			this.thread = thread;
			setSize(400, 100);
		}

		protected void initComponents() {
			super.initComponents();
			JPanel pa = new JContentPanel(new VerticalLayout());			
			message = new JLabel("", SwingConstants.LEFT);
			message2 = new JLabel("", SwingConstants.LEFT);			
			pa.add(message);
			pa.add(message2);			
			getContents().add(pa);
		}
		public void setMessage(String s) {
			message.setText(s);
		}
		public void setMessage2(String s) {
			message2.setText(s);
		}
		/**
		 * Clears the first message line before hiding.
		 */
		public void close() {
			setMessage("");
			hide();
		}
		protected void onOk() {
		}
		
		/**
		 * Cancel does not end the run directly; ActionThread.stop only sets the action's stop
		 * flag.
		 */
		protected void onCancel() {
			thread.stop();
		}
	}

	protected void finalize() throws Throwable {
	}
}
