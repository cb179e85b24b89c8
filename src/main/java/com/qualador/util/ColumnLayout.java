package com.qualador.util;

import java.awt.GridLayout;

/**
 * Places the components of a container in one column, each row as wide as the container.
 */
public class ColumnLayout extends GridLayout {

	public ColumnLayout() {
		super(0, 1, 0, 2);
	}
}
