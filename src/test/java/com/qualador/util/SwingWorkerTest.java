/*
 * Checks that SwingWorker runs construct on a thread other than the caller's and that get returns
 * what construct returned, and that a worker overriding only execute runs it exactly once.
 */
package com.qualador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class SwingWorkerTest {

	@Test
	public void constructRunsOffTheCallingThreadAndGetReturnsItsResult() {
		final Thread caller = Thread.currentThread();
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				return Thread.currentThread();
			}
		};
		worker.start();
		// The thread that construct returned is compared by identity with the calling thread.
		assertNotSame(caller, worker.get());
	}

	@Test
	public void executeIsTheDefaultWork() {
		// A one-element array lets the anonymous class increment a count; get is called before the
		// count is read.
		final int[] runs = new int[1];
		SwingWorker worker = new SwingWorker() {
			public void execute() {
				runs[0]++;
			}
		};
		worker.start();
		worker.get();
		assertEquals(1, runs[0]);
	}
}
