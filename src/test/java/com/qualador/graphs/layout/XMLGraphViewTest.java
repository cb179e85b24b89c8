/*
 * Drives an XMLGraphView of a parsed twelve-element document shown in a JFrame. The test lays out
 * the tree and paints the canvas into an image to check that an edge is drawn. It then
 * right-clicks a node twice to use its popup menu's collapse item, and runs the collapse-all and
 * expand-all actions, counting visible DNodes after each step. find locates a visible Swing
 * component of a class by depth-first search, and runBackgroundAction builds an action by id
 * against the whole graph. The view field is set by the test before these helpers run.
 */
package com.qualador.graphs.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualador.afc.DefaultApplication;
import com.qualador.afc.library.xml.XMLGraphView;
import com.qualador.graphs.layout.algorithm.TreeAlgorithm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLGraphViewTest {
	private XMLGraphView view;

	/**
	 * Counts only the DNodes whose isVisible is true, so collapsing changes this count.
	 */
	private int visibleNodes() {
		int n = 0;
		for (Iterator it = view.getGraph().getDNodeIterator(); it.hasNext();)
			if (((DNode) it.next()).isVisible())
				n++;
		return n;
	}

	/**
	 * Searches depth-first in component order and returns a visible child of the kind at once. Any
	 * other container child, including a hidden match, is searched inside; null comes back when
	 * nothing matches.
	 */
	public static Component find(Container c, Class kind) {
		for (Component child : c.getComponents()) {
			Component found = kind.isInstance(child) && child.isVisible() ? child
					: child instanceof Container ? find((Container) child, kind) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private void runBackgroundAction(String id) {
		// The action gets the graph as its target and the view as a later argument, and it runs
		// with a null event.
		view.getActionModel().buildAction(id, view.getGraph(), null, view, null).actionPerformed(null);
	}

	@Test
	public void singleChildEdgesShowAndMenusActOnTheirNodes() throws Exception {
		new DefaultApplication();
		// Elements a through l make 12 nodes; under c lie d, e and f.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<a><b><c><d><e><f/></e></d></c></b><g><h><i/></h></g><j><k/><l/></j></a>")));
		view = new XMLGraphView(doc.getDocumentElement());
		view.layoutGraph(new TreeAlgorithm('u', true));
		JFrame frame = new JFrame();
		frame.getContentPane().add(view);
		frame.setSize(800, 600);
		frame.setVisible(true);
		// All 12 element nodes are visible after layout.
		assertEquals(12, visibleNodes());

		// the edge from c up to b, which share x, is drawn between them on the canvas
		final Component canvas = find(view, GraphView.Canvas.class);
		DNode b = GraphLayoutTest.node(view, "b"), c = GraphLayoutTest.node(view, "c");
		// b and c share an x, so the edge between them is a vertical line; a pixel within 2 of
		// that x at the midpoint of their y values must not be white.
		assertEquals(b.getX(), c.getX());
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// The clip covers the whole image, so the paint is not limited to a smaller area.
		g.setClip(0, 0, image.getWidth(), image.getHeight());
		canvas.paint(g);
		boolean drawn = false;
		for (int dx = -2; dx <= 2; dx++)
			drawn |= image.getRGB(b.getX() + dx, (b.getY() + c.getY()) / 2) != Color.white.getRGB();
		assertTrue(drawn);

		// a right click on c: its menu's Collapse folds what lies under c, and unfolds it the second time
		for (int expected : new int[] { 9, 12 }) {
			// invokeAndWait dispatches the press on the event thread and returns once it has been
			// handled, so the selection and the popup exist when the asserts below run.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
							c.getX(), c.getY(), 1, true, MouseEvent.BUTTON3));
				}
			});
			assertArrayEquals(new Object[] { c }, view.getGraph().getSelected());
			// The popup is searched for in the frame's layered pane, and the item whose action
			// command is collapseNode is clicked.
			for (Component item : ((JPopupMenu) find(frame.getLayeredPane(), JPopupMenu.class)).getComponents())
				if ("collapseNode".equals(((JMenuItem) item).getActionCommand()))
					((JMenuItem) item).doClick();
			assertEquals(expected, visibleNodes());
		}

		runBackgroundAction("collapseAllNodes");
		// Only the root, a, remains visible after collapsing everything.
		assertEquals(1, visibleNodes());
		runBackgroundAction("expandAllNodes");
		assertEquals(12, visibleNodes());
		frame.dispose();
	}
}
