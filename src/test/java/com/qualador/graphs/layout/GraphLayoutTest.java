package com.qualador.graphs.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualador.afc.DefaultApplication;
import com.qualador.graphs.Node;
import com.qualador.graphs.SimpleGraph;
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
		assertEquals(5, view.getGraph().getNodeCount());
		for (String child : new String[] { "child a", "child b" })
			assertTrue(node(view, child).getY() > node(view, "root one").getY());
		assertTrue(node(view, "child c").getY() > node(view, "root two").getY());
		assertEquals(node(view, "root one").getY(), node(view, "root two").getY());
		List<Rectangle> boxes = new ArrayList<Rectangle>();
		for (Iterator it = view.getGraph().getDNodeIterator(); it.hasNext();)
			boxes.add(((DNode) it.next()).getBoundingRect());
		for (int i = 0; i < boxes.size(); i++)
			for (int j = i + 1; j < boxes.size(); j++)
				assertFalse(boxes.get(i).intersects(boxes.get(j)));
	}

	@Test
	public void pictureExportsAreValidFilesOfTheirKind() throws Exception {
		DGraph graph = view.getGraph();
		Rectangle box = graph.getBoundingRect();
		BufferedImage image = graph.getImage(Color.white);

		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		new GifEncoder(new FilteredImageSource(image.getSource(), new TransparentFilter(Color.white)), gif).encode();
		assertEquals("GIF89a", new String(gif.toByteArray(), 0, 6, "ASCII"));
		BufferedImage gifRead = ImageIO.read(new ByteArrayInputStream(gif.toByteArray()));
		assertEquals(image.getWidth(), gifRead.getWidth());

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		JPEGCodec.createJPEGEncoder(jpeg, JPEGCodec.getDefaultJPEGEncodeParam(image)).encode(image);
		assertEquals(0xFF, jpeg.toByteArray()[0] & 0xFF);
		assertEquals(0xD8, jpeg.toByteArray()[1] & 0xFF);
		assertEquals(image.getHeight(), ImageIO.read(new ByteArrayInputStream(jpeg.toByteArray())).getHeight());

		WMF wmf = new WMF();
		WMFGraphics g = new WMFGraphics(wmf, box.width, box.height, Color.white, Color.black);
		g.setComponent(view);
		graph.paint(g);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wmf.writePlaceableWMF(out, 0, 0, box.width, box.height, 96);
		ByteBuffer wmfBytes = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(0x9AC6CDD7, wmfBytes.getInt(0));
		assertEquals(box.width, wmfBytes.getShort(10));
		assertEquals(box.height, wmfBytes.getShort(12));
		// the metafile's size, in words, is the rest of the file; it ends with the end record
		assertEquals((out.size() - 22) / 2, wmfBytes.getInt(22 + 6));
		assertEquals(3, wmfBytes.getInt(out.size() - 6));
		assertEquals(0, wmfBytes.getShort(out.size() - 2));
	}
}
