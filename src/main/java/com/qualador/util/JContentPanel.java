/*
 * A JPanel given a 5-pixel empty border on all four sides by both constructors, keeping contents
 * off its edges.
 */
package com.qualador.util;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class JContentPanel extends JPanel {

	public JContentPanel() {
		installDefaults();
	}

	public JContentPanel(LayoutManager lm) {
		super(lm);
		installDefaults();
	}

	private void installDefaults() {
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	}

}
