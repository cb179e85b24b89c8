/*
 * Turns Graphics calls into records on a shared WMF. Each drawing call first makes sure a matching
 * pen, brush or font object is selected, then records the shape with coordinates shifted by the
 * translation origin. The selected objects and the keys describing them live on the root graphics,
 * so copies made by create() reuse and replace the same objects rather than tracking their own. A
 * replacement object is created and selected before the old one is deleted. Calls with nothing to
 * record, such as clipping, ovals and images, do nothing.
 */
package com.qualador.image.wmf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that records what is drawn on it into a Windows metafile: lines, rectangles,
 * polygons and text, in the current colour and font. Images and the other shapes are not
 * recorded.
 */
public class WMFGraphics extends Graphics {
	static final int CREATEPENINDIRECT = 0x02FA;
	static final int CREATEBRUSHINDIRECT = 0x02FC;
	static final int CREATEFONTINDIRECT = 0x02FB;
	static final int MOVETO = 0x0214;
	static final int LINETO = 0x0213;
	static final int RECTANGLE = 0x041B;
	static final int POLYGON = 0x0324;
	static final int TEXTOUT = 0x0521;
	static final int SETTEXTCOLOR = 0x0209;
	static final int SETBKMODE = 0x0102;
	static final int SETTEXTALIGN = 0x012E;

	private final WMF wmf;
	private final int width, height;
	private Component component;
	private Color color;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	/**
	 * Sum of all translate calls, added to every recorded coordinate.
	 */
	private int originX, originY;
	// - the selected pen, brush and font, with what each was made of
	private int pen = -1, brush = -1, fontHandle = -1;
	private String penKey, brushKey, fontKey;
	// - the graphics whose selected pen, brush and font its copies share
	private final WMFGraphics root;

	/**
	 * A picture of the given size, filled with the background colour, that draws in the
	 * foreground colour.
	 */
	public WMFGraphics(WMF wmf, int width, int height, Color background, Color foreground) {
		this.wmf = wmf;
		this.width = width;
		this.height = height;
		this.root = this;
		// Recorded before the background fill, so these settings precede every drawing record.
		wmf.record(SETBKMODE, new int[] { 1 }); // transparent text background
		wmf.record(SETTEXTALIGN, new int[] { 24 }); // text drawn on its baseline
		// The background fill goes through fillRect, which also creates and selects the first pen
		// and brush; only afterwards does the colour become the foreground.
		color = background;
		fillRect(0, 0, width, height);
		color = foreground;
	}

	private WMFGraphics(WMFGraphics g) {
		this.wmf = g.wmf;
		this.width = g.width;
		this.height = g.height;
		// The copy points at the existing root instead of becoming one, so one set of selected
		// objects serves the whole metafile.
		this.root = g.root;
		this.component = g.component;
		this.color = g.color;
		this.font = g.font;
		this.originX = g.originX;
		this.originY = g.originY;
	}

	/**
	 * The component whose font metrics measure the text.
	 */
	public void setComponent(Component component) {
		this.component = component;
	}

	private static int[] colorRef(Color c) {
		// A colour reference as two words: green and red in the first word (green high, red low)
		// and blue in the second. Color(10, 20, 30) gives {5130, 30}.
		return new int[] { (c.getGreen() << 8) | c.getRed(), c.getBlue() };
	}

	/**
	 * Selects a pen of the current colour, or no pen, making it when it changes.
	 */
	private void usePen(boolean visible) {
		String key = visible ? "pen" + color.getRGB() : "none";
		// Same colour and visibility as the selected pen, so nothing is recorded.
		if (key.equals(root.penKey))
			return;
		int[] c = colorRef(color);
		int old = root.pen;
		// createObject runs while the old handle is still in use, so the new pen gets a different
		// handle, and deleting the old one afterwards frees it for reuse. The parameters are style
		// 0 when drawn or 5 when not, width 1, and the colour.
		root.pen = wmf.createObject(CREATEPENINDIRECT, new int[] { visible ? 0 : 5, 1, 0, c[0], c[1] });
		wmf.selectObject(root.pen);
		if (old >= 0)
			wmf.deleteObject(old);
		root.penKey = key;
	}

	/**
	 * Selects a solid brush of the current colour, or a hollow brush.
	 */
	private void useBrush(boolean solid) {
		String key = solid ? "brush" + color.getRGB() : "hollow";
		if (key.equals(root.brushKey))
			return;
		int[] c = colorRef(color);
		int old = root.brush;
		// Style 0 for solid, 1 for hollow, then the colour and a final zero word.
		root.brush = wmf.createObject(CREATEBRUSHINDIRECT, new int[] { solid ? 0 : 1, c[0], c[1], 0 });
		wmf.selectObject(root.brush);
		if (old >= 0)
			wmf.deleteObject(old);
		root.brushKey = key;
	}

	private void useFont() {
		// Name, style and size joined; Dialog plain 12 gives "Dialog012".
		String key = font.getName() + font.getStyle() + font.getSize();
		if (!key.equals(root.fontKey)) {
			// Nine words of font fields, then a 32-byte face name in 16 words. At most 31 name
			// bytes are copied, so the last byte stays zero.
			int[] params = new int[9 + 16];
			params[0] = -font.getSize();
			params[4] = font.isBold() ? 700 : 400;
			params[5] = font.isItalic() ? 1 : 0;
			byte[] face = font.getName().getBytes();
			for (int i = 0; i < Math.min(face.length, 31); i++)
				params[9 + i / 2] |= (face[i] & 0xFF) << (8 * (i % 2));
			int old = root.fontHandle;
			root.fontHandle = wmf.createObject(CREATEFONTINDIRECT, params);
			wmf.selectObject(root.fontHandle);
			if (old >= 0)
				wmf.deleteObject(old);
			root.fontKey = key;
		}
		// Text colour is recorded on every call, even when the font is reused, because the current
		// colour may have changed.
		wmf.record(SETTEXTCOLOR, colorRef(color));
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		usePen(true);
		// Point records take y before x.
		wmf.record(MOVETO, new int[] { originY + y1, originX + x1 });
		wmf.record(LINETO, new int[] { originY + y2, originX + x2 });
	}

	public void drawRect(int x, int y, int w, int h) {
		usePen(true);
		useBrush(false);
		rectangle(x, y, w, h);
	}

	public void fillRect(int x, int y, int w, int h) {
		usePen(false);
		useBrush(true);
		rectangle(x, y, w, h);
	}

	private void rectangle(int x, int y, int w, int h) {
		int left = originX + x, top = originY + y;
		// Recorded as bottom, right, top, left, with each far edge one past the size: x 0, y 0, w
		// 10, h 5 at origin 0 gives {6, 11, 0, 0}.
		wmf.record(RECTANGLE, new int[] { top + h + 1, left + w + 1, top, left });
	}

	public void fillPolygon(int[] xs, int[] ys, int n) {
		usePen(false);
		useBrush(true);
		// The point count, then x, y pairs with x first.
		int[] params = new int[1 + 2 * n];
		params[0] = n;
		for (int i = 0; i < n; i++) {
			params[1 + 2 * i] = originX + xs[i];
			params[2 + 2 * i] = originY + ys[i];
		}
		wmf.record(POLYGON, params);
	}

	public void drawString(String text, int x, int y) {
		useFont();
		// Bytes come from the platform default charset.
		byte[] bytes = text.getBytes();
		// A length word, the bytes padded to whole words, then y and x. "abc" takes 1 + 2 + 2 = 5
		// words, and 'c' sits alone in the low half of word 2.
		int[] params = new int[1 + (bytes.length + 1) / 2 + 2];
		params[0] = bytes.length;
		for (int i = 0; i < bytes.length; i++)
			params[1 + i / 2] |= (bytes[i] & 0xFF) << (8 * (i % 2));
		params[params.length - 2] = originY + y;
		params[params.length - 1] = originX + x;
		wmf.record(TEXTOUT, params);
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		StringBuffer text = new StringBuffer();
		// Only the characters are kept; their attributes are dropped.
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next())
			text.append(c);
		drawString(text.toString(), x, y);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		// A null colour is ignored and the previous one stays.
		if (c != null)
			color = c;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font f) {
		if (f != null)
			font = f;
	}

	public FontMetrics getFontMetrics(Font f) {
		if (component != null)
			return component.getFontMetrics(f);
		// Without a component, metrics come from a one-pixel image's graphics.
		return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(f);
	}

	public Rectangle getClipBounds() {
		// The whole picture in translated coordinates: after translate(10, 10) it starts at (-10,
		// -10).
		return new Rectangle(-originX, -originY, width, height);
	}

	public void translate(int x, int y) {
		originX += x;
		originY += y;
	}

	public Graphics create() {
		// The copy writes to the same WMF and shares the root's selected objects.
		return new WMFGraphics(this);
	}

	public void dispose() {
	}

	public void setPaintMode() {
	}

	public void setXORMode(Color c) {
	}

	public void clipRect(int x, int y, int w, int h) {
	}

	public void setClip(int x, int y, int w, int h) {
	}

	public Shape getClip() {
		return getClipBounds();
	}

	public void setClip(Shape clip) {
	}

	public void copyArea(int x, int y, int w, int h, int dx, int dy) {
	}

	public void clearRect(int x, int y, int w, int h) {
	}

	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
	}

	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
	}

	public void drawOval(int x, int y, int w, int h) {
	}

	public void fillOval(int x, int y, int w, int h) {
	}

	public void drawArc(int x, int y, int w, int h, int start, int arc) {
	}

	public void fillArc(int x, int y, int w, int h, int start, int arc) {
	}

	public void drawPolyline(int[] xs, int[] ys, int n) {
	}

	public void drawPolygon(int[] xs, int[] ys, int n) {
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		// Images are not recorded; true reports the call as complete.
		return true;
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver observer) {
		return true;
	}

	public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver observer) {
		return true;
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver observer) {
		return true;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			ImageObserver observer) {
		return true;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			Color bg, ImageObserver observer) {
		return true;
	}
}
