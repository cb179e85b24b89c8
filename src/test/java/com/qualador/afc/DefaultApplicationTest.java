package com.qualador.afc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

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
}
