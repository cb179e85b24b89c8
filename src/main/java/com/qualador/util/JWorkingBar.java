package com.qualador.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;

/**
 * The <code>JWorkingBar</code> class displays a component never ending 
 * progress bar.
 */
public class JWorkingBar extends JProgressBar {
	
	/**
	 * Range 0 to 100, and each step adds 5.
	 */
	public JWorkingBar() {
		setMinimum(0);
		setMaximum(100);
	}

	private int level = 0;
	WorkingThread t;
	Object triggerObject;
	
	/**
	 * Start to display the progress bar.
	 * The level of progress of this progress bar will be set to zero.
	 * (Note: The string message of the progress bar is set to "Working...".)
	 */
	public void start(Object trigger) {

		level = 0;
		setBorderPainted(false);
		triggerObject = trigger;
		setString("Working...");
		setStringPainted(true);

		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem("Stop");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// no action
			}
		});
		menu.add(item);
		add(menu);

		// The thread is reused while it runs. stop() clears it, so a later start builds a new one.
		if(t == null) {
			t = new WorkingThread(this);
			t.start();
		}
	}
	
	/**
	 Stop displaying the progress bar, if it was started with the same trigger
	 */
	 public void stop(Object trigger) {

		// Identity comparison: only the object that started the bar can stop it.
		if(triggerObject != trigger)
			return;

		if(t != null && t.working == true) {
			t.working = false;
			t.interrupt();
			t=null;
		}
		setStringPainted(false);
		setValue(0);

		return;
		
	}
	
	/**
	 * Level runs 5, 10, up to 105. After 105 is set it wraps to 0, so the bar restarts at 5.
	 */
	protected void step() {

		level +=5;
      setValue(level);
		if(level>100)
      	level=0;

      return;
	}
	
	static class WorkingThread extends SwingWorker {

		public boolean working;
		private final JWorkingBar workingBar;

		WorkingThread(JWorkingBar workingBar) {
			this.workingBar = workingBar;
			working=true;
		}
		
		public void execute() {

			// The loop ends once working is cleared. interrupt() cuts the sleep short, and its
			// exception is swallowed.
			while(working == true) {

				workingBar.step();

				try {
					Thread.sleep(1000); // step every one second
				} catch(Exception e) {
				}
			}
		}
	}
}
