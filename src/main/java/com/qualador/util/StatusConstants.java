package com.qualador.util;

/**
 * Class containing constants used by the Status Container
 * <ul>
 * <li> <b>RELATIVE</b>: Relative width
 * <li> <b>FIXED</b>: Absolute width (in pixels)
 * </ul>
 */
public interface StatusConstants {

	/**
	 * Interface fields are implicitly final. The values match what StatusArea.isRelativeWidth
	 * returns.
	 */
	public static boolean RELATIVE = true;
	public static boolean FIXED = false;
}
