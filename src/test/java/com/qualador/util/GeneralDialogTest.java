/*
 * Checks that a window-closing event marks a GeneralDialog as canceled, and that StatusContainer
 * replaces its component instead of adding a second one.
 */
package com.qualador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JLabel;

import org.junit.Test;

public class GeneralDialogTest {

	@Test
	public void closingTheWindowCancels() {
		GeneralDialog dialog = new GeneralDialog(null, "Options", false);
		dialog.setVisible(true);
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		assertTrue(dialog.isCanceled());
	}

	@Test
	public void statusContainerShowsOnlyItsLatestComponent() {
		StatusContainer container = new StatusContainer(new JLabel("one"));
		JLabel two = new JLabel("two");
		container.setComponent(two);
		// After setComponent the container holds one component, the new label.
		assertEquals(1, container.getComponentCount());
		assertSame(two, container.getComponent(0));
	}
}
