package com.qualador.afc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and the files with one extension.
 */
public class ExampleFileFilter extends FileFilter {
	private String extension;
	private String description;

	/**
	 * The extension is given without its dot, for example "xml".
	 */
	public ExampleFileFilter(String extension, String description) {
		this.extension = extension.toLowerCase();
		this.description = description;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension);
	}

	public String getDescription() {
		return description + " (*." + extension + ")";
	}
}
