package com.qualador.util;

import javax.swing.border.BevelBorder;

/**
 * Thin bevel border of the status containers: 1 is lowered, 0 raised.
 */
public class ThreeDBorder extends BevelBorder {

	public ThreeDBorder(int type) {
		super(type == 1 ? LOWERED : RAISED);
	}
}
