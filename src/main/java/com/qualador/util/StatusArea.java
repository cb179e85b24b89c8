package com.qualador.util;

import java.awt.Component;

/**
 * An StatusArea is a tool bar or similar object with a relative or absolute settings
 */
public interface StatusArea {

	/**
	 * Return the requested screen width for the tool bar
	 * @param doc Desktop manager
	 * @return Requested width for the status area
	 */		
	public float getRequiredWidth(Component doc);
		
	/**
	 * Check whether the requested width is relative to the document or is
	 * absolute (number of pixels wide)
	 * @return true if the requested width is relative to the doc, false if the width is absolute
	 */		
	public boolean isRelativeWidth();

}
