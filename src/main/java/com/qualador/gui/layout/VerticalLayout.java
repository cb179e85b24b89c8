/*
 * Lays out a container's visible components in one column. layoutSize sums their preferred or
 * minimum heights, adds gaps between them and takes the widest width. layoutContainer shifts the
 * stack by the anchor using the preferred total, then places each component at its preferred
 * height. Invisible components take neither space nor a gap.
 */
package com.qualador.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components of a container from top to bottom at their preferred heights.
 * The alignment places each one across the width (LEFT, CENTER, RIGHT, or BOTH to stretch it);
 * the anchor places the whole stack (TOP, CENTER or BOTTOM) when the container is taller.
 */
public class VerticalLayout implements LayoutManager {
	public static final int CENTER = 0;
	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	/**
	 * Alignment and anchor constants share values (LEFT equals BOTTOM, RIGHT equals TOP). They are
	 * kept in separate fields and compared only there.
	 */
	public static final int LEFT = 2;
	public static final int RIGHT = 1;
	public static final int BOTH = 3;

	private int vgap;
	private int alignment;
	private int anchor;

	public VerticalLayout() {
		this(5, BOTH, TOP);
	}

	public VerticalLayout(int vgap, int alignment, int anchor) {
		this.vgap = vgap;
		this.alignment = alignment;
		this.anchor = anchor;
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			Dimension pref = layoutSize(parent, true);
			int width = parent.getWidth() - insets.left - insets.right;
			int y = insets.top;
			// Height the stack does not need. With a 300-pixel parent and a 200-pixel preferred
			// size, CENTER starts 50 pixels lower and BOTTOM 100 pixels lower.
			int extra = parent.getHeight() - pref.height;
			if (anchor == CENTER)
				y += extra / 2;
			else if (anchor == BOTTOM)
				y += extra;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				// Widths other than BOTH are capped at the inner width, and LEFT takes neither
				// branch below, so it stays at the left inset.
				int w = alignment == BOTH ? width : Math.min(d.width, width);
				int x = insets.left;
				if (alignment == CENTER)
					x += (width - w) / 2;
				else if (alignment == RIGHT)
					x += width - w;
				c.setBounds(x, y, w, d.height);
				y += d.height + vgap;
			}
		}
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		Dimension dim = new Dimension(0, 0);
		int visible = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			dim.width = Math.max(dim.width, d.width);
			dim.height += d.height;
			visible++;
		}
		// Gaps fall only between visible components: three of height 20 with vgap 5 give 60 + 10 =
		// 70, before insets.
		if (visible > 1)
			dim.height += (visible - 1) * vgap;
		Insets insets = parent.getInsets();
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;
		return dim;
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}
}
