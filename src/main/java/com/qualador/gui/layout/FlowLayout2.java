package com.qualador.gui.layout;

import java.awt.FlowLayout;

/**
 * Flow layout with an alignment of FlowLayout (0 left, 1 centre, 2 right).
 */
public class FlowLayout2 extends FlowLayout {

	public FlowLayout2(int align) {
		super(align);
	}
}
