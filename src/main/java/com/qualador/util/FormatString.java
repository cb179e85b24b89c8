package com.qualador.util;

/**
 * printf-style formatting of one value, for example format("%4d", Integer.valueOf(7)) gives "   7".
 */
public class FormatString {

	public static String format(String format, Object value) {
		return String.format(format, value);
	}
}
