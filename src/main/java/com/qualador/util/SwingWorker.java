package com.qualador.util;

import javax.swing.SwingUtilities;

/**
 * Runs work on a thread of its own. A subclass overrides construct(), whose result get() returns,
 * or execute() when there is no result; finished() then runs on the event dispatch thread.
 */
public abstract class SwingWorker {
	private Object value;
	private Thread thread;

	/**
	 * The work; by default it calls execute() and has no result.
	 */
	public Object construct() {
		execute();
		return null;
	}

	public void execute() {
	}

	/**
	 * Called on the event dispatch thread once the work is over.
	 */
	public void finished() {
	}

	/**
	 * Starts the work on a new thread.
	 */
	public synchronized void start() {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					value = construct();
				} finally {
					synchronized (SwingWorker.this) {
						thread = null;
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		});
		thread.start();
	}

	public synchronized void interrupt() {
		if (thread != null)
			thread.interrupt();
	}

	/**
	 * Waits for the work to end and returns what construct() returned.
	 */
	public Object get() {
		Thread t;
		while (true) {
			synchronized (this) {
				t = thread;
			}
			if (t == null)
				return value;
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}
}
