package com.qualador.util;

import com.qualador.afc.ExampleFileFilter;

/**
 * File chooser filter that accepts folders and the files with one extension.
 */
public class SimpleFileFilter extends ExampleFileFilter {

	public SimpleFileFilter(String extension, String description) {
		super(extension, description);
	}
}
