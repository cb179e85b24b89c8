/*
 * Lays out a row of status cells with a LayoutManager2 of its own. addElement records how each
 * component is sized in widths, and StatusLayout reads that map back on every layout pass. Fixed
 * widths come off the inner width first, and the rest is split over the relative cells by their
 * weights.
 */
package com.qualador.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Status bar of cells in one row. A FIXED cell is as wide as its size in pixels; the RELATIVE
 * cells share the rest of the width in proportion to their sizes. A cell added with no size
 * takes its preferred width.
 */
public class JStatusBar extends JPanel implements StatusConstants {
	/**
	 * Maps a component to its Cell. addElement and remove keep it in step with the children.
	 */
	private Map widths = new HashMap();

	public JStatusBar() {
		setLayout(new StatusLayout());
	}

	/**
	 * The cell is recorded before add(c) so that the layout pass started by revalidate already
	 * finds it.
	 */
	public void addElement(Component c, boolean relative, float size) {
		widths.put(c, new Cell(relative, size));
		add(c);
		revalidate();
	}

	public void addElement(Component c) {
		addElement(c, FIXED, -1);
	}

	/**
	 * Removes the cell entry as well, so widths keeps nothing for a component that is gone.
	 */
	public void remove(Component c) {
		widths.remove(c);
		super.remove(c);
		revalidate();
		repaint();
	}

	// - how a cell is sized: a share of the free width, or pixels (-1 for its preferred width)
	private static class Cell {
		final boolean relative;
		final float size;

		Cell(boolean relative, float size) {
			this.relative = relative;
			this.size = size;
		}
	}

	private class StatusLayout implements LayoutManager2 {
		/**
		 * A component added with plain add() has no entry, so it is laid out as a fixed cell at
		 * its preferred width.
		 */
		private Cell cell(Component c) {
			Cell cell = (Cell) widths.get(c);
			return cell != null ? cell : new Cell(FIXED, -1);
		}

		private int fixedWidth(Component c) {
			Cell cell = cell(c);
			return cell.size < 0 ? c.getPreferredSize().width : (int) cell.size;
		}

		public void layoutContainer(Container parent) {
			Insets in = parent.getInsets();
			int height = parent.getHeight() - in.top - in.bottom;
			int free = parent.getWidth() - in.left - in.right;
			float weights = 0;
			Component[] cs = parent.getComponents();
			for (int i = 0; i < cs.length; i++) {
				if (cell(cs[i]).relative)
					weights += cell(cs[i]).size;
				else
					free -= fixedWidth(cs[i]);
			}
			// For example, an inner width of 300 with a fixed cell of 100 and relative cells of 1
			// and 3 gives free 200 and weights 4, so the widths are 100, 50 and 150. The int cast
			// can leave a few pixels unused at the right end.
			int x = in.left;
			for (int i = 0; i < cs.length; i++) {
				// When the fixed cells need more than the width, free is negative and is clamped
				// to 0, so relative cells get no width instead of a negative one.
				int w = cell(cs[i]).relative ? (int) (Math.max(free, 0) * cell(cs[i]).size / weights)
						: fixedWidth(cs[i]);
				cs[i].setBounds(x, in.top, w, height);
				x += w;
			}
		}

		public Dimension preferredLayoutSize(Container parent) {
			Insets in = parent.getInsets();
			Dimension d = new Dimension(0, 0);
			Component[] cs = parent.getComponents();
			for (int i = 0; i < cs.length; i++) {
				Dimension p = cs[i].getPreferredSize();
				// Relative cells count at their preferred width, because their share only exists
				// once a real width is known.
				d.width += cell(cs[i]).relative ? p.width : fixedWidth(cs[i]);
				d.height = Math.max(d.height, p.height);
			}
			d.width += in.left + in.right;
			d.height += in.top + in.bottom;
			return d;
		}

		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		public Dimension maximumLayoutSize(Container parent) {
			return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}

		/**
		 * There is nothing to record here: sizes come from widths, which addElement fills.
		 */
		public void addLayoutComponent(String name, Component comp) {
		}

		public void addLayoutComponent(Component comp, Object constraints) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public float getLayoutAlignmentX(Container target) {
			return 0;
		}

		public float getLayoutAlignmentY(Container target) {
			return 0;
		}

		public void invalidateLayout(Container target) {
		}
	}
}
