/*
 * Lays out a container's children in a vertical stack through the superclass, after giving every
 * horizontally oriented AbstractField label one shared preferred width so the labels line up.
 * layoutContainer first calls getMaxLabelWidth, which clears and remeasures each such label's
 * natural width. It then raises the widest width to minLabelWidth if that is larger, writes it
 * back to each label, and delegates.
 */
package com.qualador.util;

import com.qualador.gui.layout.VerticalLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class VerticalFieldLayout extends VerticalLayout {
    /**
     * Lower bound for the shared label width; a value of zero or less turns the bound off.
     */
    private int minLabelWidth = 30;

    public void layoutContainer(Container parent) {

        int width = getMaxLabelWidth(parent);

        if (width < minLabelWidth && minLabelWidth > 0) {
            width = minLabelWidth;
        }

        synchronized (parent.getTreeLock()) {
            int n = parent.getComponentCount();
            for (int i = 0; i < n; i++) {
                Component c = parent.getComponent(i);

                if (c instanceof AbstractField) {
                    AbstractField f = (AbstractField) c;

                    Component label = f.getLabelComponent();

                    if (label != null) {
                        if (label instanceof JComponent && f.getOrientation() == SwingConstants.HORIZONTAL) {
                            Dimension d = label.getPreferredSize();
                            // Only the width changes; each label keeps its own preferred height.
                            // Example: labels of 40 and 75 pixels both become 75.
                            d.width = width;
                            ((JComponent) label).setPreferredSize(d);
                        }
                    }
                }
            }
        }

        super.layoutContainer(parent);

    }

    protected int getMaxLabelWidth(Container parent) {
        synchronized (parent.getTreeLock()) {
            int max = 0;

            int n = parent.getComponentCount();

            for (int i = 0; i < n; i++) {
                Component c = parent.getComponent(i);

                if (c instanceof AbstractField) {
                    AbstractField f = (AbstractField) c;

                    Component label = f.getLabelComponent();

                    if (label != null && f.getOrientation() == SwingConstants.HORIZONTAL) {
                        // Clearing the size set by the previous layout lets the label report its
                        // natural width, so the shared width can shrink again.
                        if (label instanceof JComponent) {
                            ((JComponent) label).setPreferredSize(null);
                        }
                        Dimension s = label.getPreferredSize();

                        max = Math.max(max, (int) s.getWidth());
                    }
                }
            }

            return max;
        }
    }
}
