/*
 * Checks the default application frame, the output board and the working bar. The frame must show
 * its three boards and make the actions of the frame and the boards available through one action
 * model. Messages fired on a worker thread must reach the board's list on the event thread in
 * order, and must be written to the log file straight away. A threaded action must make the
 * working bar step while it runs and clear it when it ends, two runs in a row.
 */
package com.qualador.afc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qualador.graphs.layout.XMLGraphViewTest;
import com.qualador.util.JWorkingBar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

public class DefaultApplicationTest {

	@Test
	public void mainFrameShowsItsBoardsAndActions() {
		DefaultApplication app = new DefaultApplication();
		ApplicationFrame frame = app.mainFrame;
		assertTrue(frame.isShowing());
		assertTrue(SwingUtilities.isDescendingFrom(frame.getExplorerBoard(), frame));
		assertTrue(SwingUtilities.isDescendingFrom(frame.getEditorBoard(), frame));
		assertTrue(SwingUtilities.isDescendingFrom(frame.getOutputBoard(), frame));
		// frame actions and those of the boards are found through the frame's model
		assertNotNull(app.getActionModel().GetAction("openDomain"));
		assertNotNull(app.getActionModel().GetAction("deleteObject"));
		assertNotNull(app.getActionModel().GetAction("cut"));
		// One begin is followed by two ends; the cursor still returns to the default, so an extra
		// end does no harm.
		frame.beginWaitCursor();
		frame.endWaitCursor();
		frame.endWaitCursor();
		assertTrue(frame.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR);
		frame.dispose();
	}

	@Test
	public void outputBoardListsAndClearsMessagesFromAnyThreadOnTheEventThreadAndLogsThemAtOnce() throws Exception {
		final OutputBoard board = new DefaultApplication().mainFrame.getOutputBoard();
		File log = File.createTempFile("output", ".log");
		log.deleteOnExit();
		board.setLogFile(log);
		final List<Boolean> onEventThread = new ArrayList<Boolean>();
		// Records, for each add or remove in the list model, whether it happened on the event
		// thread.
		board.messages.getModel().addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}
			public void intervalRemoved(ListDataEvent e) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}
			public void contentsChanged(ListDataEvent e) {
			}
		});
		// Firing from a thread that is not the event thread checks that the board moves the
		// updates over itself.
		Thread worker = new Thread() {
			public void run() {
				// as Compile Java does: the board is cleared of earlier entries, then this run's follow
				new MessageEvent("earlier run").fireEvent();
				board.clear();
				new MessageEvent("compiled").fireEvent();
			}
		};
		worker.start();
		worker.join();
		// An empty task queued after the worker's updates runs only once they have run, so the
		// list can be checked afterwards.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertTrue(onEventThread.contains(true));
		assertFalse(onEventThread.contains(false));
		// Only "compiled" is left, so the clear ran after "earlier run" was added and before
		// "compiled".
		assertEquals(1, board.messages.getModel().getSize());
		assertEquals("compiled", board.messages.getModel().getElementAt(0).toString());
		// The log is read without waiting, so the message was written when it was fired.
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("compiled"));
	}

	/**
	 * Polls up to 50 times, 100 ms apart, so at most about 5 seconds; on timeout it returns
	 * quietly and the assertions after it fail.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int n = 0; n < 50 && !condition.call(); n++)
			Thread.sleep(100);
	}

	@Test
	public void workingBarStepsWhileEachThreadedActionRunsAndClearsWhenItEnds() throws Exception {
		DefaultApplication app = new DefaultApplication();
		final JWorkingBar bar = (JWorkingBar) XMLGraphViewTest.find(app.mainFrame, JWorkingBar.class);
		// Two runs check that the bar clears after one action and starts stepping again for the
		// next.
		for (int run = 0; run < 2; run++) {
			// The action blocks on this latch, so the bar can be checked while the action is still
			// running.
			final CountDownLatch release = new CountDownLatch(1);
			AbstractApplicationAction action = new AbstractApplicationAction("work") {
				protected void actionRun() {
					try {
						release.await();
					} catch (InterruptedException e) {
					}
				}
			};
			// With its own thread, actionPerformed returns while actionRun still waits.
			action.setHasThread(true);
			action.actionPerformed();
			waitFor(() -> bar.getValue() >= 10);
			assertTrue(bar.isStringPainted());
			assertEquals("Working...", bar.getString());
			assertTrue(bar.getValue() >= 10);
			release.countDown();
			// The bar must stop painting its string and go back to 0 once the action has ended.
			waitFor(() -> !bar.isStringPainted() && bar.getValue() == 0);
			assertFalse(bar.isStringPainted());
			assertEquals(0, bar.getValue());
		}
		app.mainFrame.dispose();
	}
}
