/*
 * Exercises graph layout and picture export on GraphView. Before the tests, a shared view of two
 * small trees is laid out once with TreeAlgorithm('u', true). The tests check node positions,
 * non-overlapping bounding boxes, collapse through a GraphActions action, the SDGAlgorithm on a
 * graph of typed nodes and edges, and GIF, JPEG and placeable WMF exports of the laid-out picture.
 * Nodes are looked up by label through node(), which scans the view's DNodes. The static view is
 * only read by the tests that use it; the other tests build their own views.
 */
package com.qualador.graphs.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualador.afc.AbstractObjectAction;
import com.qualador.afc.ActionModel;
import com.qualador.afc.DefaultApplication;
import com.qualador.graphs.Node;
import com.qualador.graphs.SimpleEdge;
import com.qualador.graphs.SimpleGraph;
import com.qualador.graphs.SimpleNode;
import com.qualador.graphs.layout.algorithm.SDGAlgorithm;
import com.qualador.graphs.layout.algorithm.TreeAlgorithm;
import com.qualador.image.Acme.JPM.Encoders.GifEncoder;
import com.qualador.image.TransparentFilter;
import com.qualador.image.wmf.WMF;
import com.qualador.image.wmf.WMFGraphics;
import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class GraphLayoutTest {
	static GraphView view;

	/**
	 * Two trees: r1 with children a and b, r2 with child c; edges go from child to parent.
	 */
	@BeforeClass
	public static void laidOutView() {
		new DefaultApplication();
		SimpleGraph graph = new SimpleGraph();
		Node r1 = graph.addNode("root one"), r2 = graph.addNode("root two");
		graph.addEdge("parent", graph.addNode("child a"), r1);
		graph.addEdge("parent", graph.addNode("child b"), r1);
		graph.addEdge("parent", graph.addNode("child c"), r2);
		view = new GraphView(graph);
		view.layoutGraph(new TreeAlgorithm('u', true));
	}

	/**
	 * Returns the first DNode whose label matches, so labels in these graphs must be unique; an
	 * unknown label fails the test with an AssertionError carrying the label instead of returning
	 * null.
	 */
	static DNode node(GraphView view, String label) {
		for (Iterator it = view.getGraph().getDNodeIterator(); it.hasNext();) {
			DNode n = (DNode) it.next();
			if (label.equals(n.getLabel()))
				return n;
		}
		throw new AssertionError(label);
	}

	@Test
	public void treeLayoutPlacesChildrenBelowTheirParentWithoutOverlap() {
		// Two roots and three children.
		assertEquals(5, view.getGraph().getNodeCount());
		for (String child : new String[] { "child a", "child b" })
			assertTrue(node(view, child).getY() > node(view, "root one").getY());
		assertTrue(node(view, "child c").getY() > node(view, "root two").getY());
		// Equal y values put both roots on the same level.
		assertEquals(node(view, "root one").getY(), node(view, "root two").getY());
		List<Rectangle> boxes = new ArrayList<Rectangle>();
		for (Iterator it = view.getGraph().getDNodeIterator(); it.hasNext();)
			boxes.add(((DNode) it.next()).getBoundingRect());
		// Each pair of boxes is compared once, since j starts after i: for 5 nodes that makes 10
		// pairs.
		for (int i = 0; i < boxes.size(); i++)
			for (int j = i + 1; j < boxes.size(); j++)
				assertFalse(boxes.get(i).intersects(boxes.get(j)));
	}

	/**
	 * Expects collapsing a's descendants to hide only c, while b1, b2 and their d children stay
	 * visible because x, still shown, also holds b1 and b2.
	 */
	@Test
	public void collapsingDescendantsKeepsNodesThatAnotherShownParentHolds() {
		// a holds c, b1 and b2; x is a second parent of b1 and b2, which hold d1 and d2
		SimpleGraph graph = new SimpleGraph();
		Node a = graph.addNode("a"), x = graph.addNode("x");
		graph.addEdge("", a, graph.addNode("c"));
		for (String n : new String[] { "1", "2" }) {
			Node b = graph.addNode("b" + n);
			graph.addEdge("", a, b);
			graph.addEdge("", x, b);
			graph.addEdge("", b, graph.addNode("d" + n));
		}
		GraphView view = new GraphView(graph);
		view.layoutGraph(new TreeAlgorithm('u', true));
		// These checks pin down the edge directions in the view before collapsing: a holds b1, x
		// reaches b1, and a and x are not linked.
		assertTrue(node(view, "a").hasOutgoing(node(view, "b1")));
		assertTrue(node(view, "b1").hasIncoming(node(view, "x")));
		assertFalse(node(view, "a").hasOutgoing(node(view, "x")));

		((AbstractObjectAction) new GraphActions(new ActionModel()).getActionModel()
				.buildAction("collapseDescendantNodes", node(view, "a"), null, null)).actionPerformed();
		// Once the action built by the id collapseDescendantNodes has run on node a without an
		// event, only the labels of visible nodes are collected.
		List<String> shown = new ArrayList<String>();
		for (Iterator it = view.getGraph().getDNodeIterator(); it.hasNext();) {
			DNode n = (DNode) it.next();
			if (n.isVisible())
				shown.add(n.getLabel());
		}
		// Sorting makes the comparison independent of iteration order.
		Collections.sort(shown);
		assertEquals(Arrays.asList("a", "b1", "b2", "d1", "d2", "x"), shown);
	}

	/**
	 * Builds count SimpleNodes of type 1, each with one item linked to it by an edge of type 1.
	 * The view is returned without a layout, so the caller chooses the algorithm.
	 */
	private static GraphView containers(int count) {
		SimpleGraph graph = new SimpleGraph();
		for (int i = 0; i < count; i++) {
			SimpleNode container = new SimpleNode("box " + i);
			container.setType(1);
			graph.addNode(container);
			((SimpleEdge) graph.addEdge("", graph.addNode("item " + i), container)).setType(1);
		}
		return new GraphView(graph);
	}

	@Test
	public void containerLayoutTakesTenContainers() {
		GraphView ten = containers(10);
		// compute runs on the view's own graph and is expected to return null; the positions are
		// then read from the same view, and box 9 must lie to the right of box 0.
		assertEquals(null, new SDGAlgorithm().compute(ten.getGraph()));
		assertTrue(node(ten, "box 9").getX() > node(ten, "box 0").getX());
	}

	@Test
	public void pictureExportsAreValidFilesOfTheirKind() throws Exception {
		DGraph graph = view.getGraph();
		// The bounding box sizes the WMF frame, while the white-backed image is what the GIF and
		// JPEG encoders receive.
		Rectangle box = graph.getBoundingRect();
		BufferedImage image = graph.getImage(Color.white);

		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		// White is made transparent before GIF encoding; the output must start with the GIF89a
		// signature and read back through ImageIO at the same width.
		new GifEncoder(new FilteredImageSource(image.getSource(), new TransparentFilter(Color.white)), gif).encode();
		assertEquals("GIF89a", new String(gif.toByteArray(), 0, 6, "ASCII"));
		BufferedImage gifRead = ImageIO.read(new ByteArrayInputStream(gif.toByteArray()));
		assertEquals(image.getWidth(), gifRead.getWidth());

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		JPEGCodec.createJPEGEncoder(jpeg, JPEGCodec.getDefaultJPEGEncodeParam(image)).encode(image);
		// A JPEG stream opens with the 0xFF 0xD8 start-of-image marker; the stream must also
		// decode back at the image's height.
		assertEquals(0xFF, jpeg.toByteArray()[0] & 0xFF);
		assertEquals(0xD8, jpeg.toByteArray()[1] & 0xFF);
		assertEquals(image.getHeight(), ImageIO.read(new ByteArrayInputStream(jpeg.toByteArray())).getHeight());

		WMF wmf = new WMF();
		// The graph is painted into WMF graphics sized to the bounding box and disposed before the
		// metafile is written.
		WMFGraphics g = new WMFGraphics(wmf, box.width, box.height, Color.white, Color.black);
		g.setComponent(view);
		graph.paint(g);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wmf.writePlaceableWMF(out, 0, 0, box.width, box.height, 96);
		// Placeable WMF fields are little-endian, so the buffer is read in that order.
		ByteBuffer wmfBytes = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		// The first four bytes must be the placeable-metafile key.
		assertEquals(0x9AC6CDD7, wmfBytes.getInt(0));
		// The placeable header's right and bottom coordinates, at bytes 10 and 12, equal the box
		// width and height because the left and top passed are 0.
		assertEquals(box.width, wmfBytes.getShort(10));
		assertEquals(box.height, wmfBytes.getShort(12));
		// the metafile's size, in words, is the rest of the file; it ends with the end record
		assertEquals((out.size() - 22) / 2, wmfBytes.getInt(22 + 6));
		// The last six bytes are a four-byte record size of 3 words followed by a two-byte
		// function of 0.
		assertEquals(3, wmfBytes.getInt(out.size() - 6));
		assertEquals(0, wmfBytes.getShort(out.size() - 2));
	}
}
