package com.qualador.afc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
		frame.beginWaitCursor();
		frame.endWaitCursor();
		frame.endWaitCursor();
		assertTrue(frame.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR);
		frame.dispose();
	}

	@Test
	public void outputBoardListsMessagesFromAnyThreadOnTheEventThreadAndLogsThemAtOnce() throws Exception {
		OutputBoard board = new DefaultApplication().mainFrame.getOutputBoard();
		File log = File.createTempFile("output", ".log");
		log.deleteOnExit();
		board.setLogFile(log);
		final List<Boolean> onEventThread = new ArrayList<Boolean>();
		board.messages.getModel().addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}
			public void intervalRemoved(ListDataEvent e) {
			}
			public void contentsChanged(ListDataEvent e) {
			}
		});
		Thread worker = new Thread() {
			public void run() {
				new MessageEvent("compiled").fireEvent();
			}
		};
		worker.start();
		worker.join();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertTrue(onEventThread.contains(true));
		assertFalse(onEventThread.contains(false));
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("compiled"));
	}
}
