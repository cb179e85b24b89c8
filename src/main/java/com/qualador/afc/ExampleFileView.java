package com.qualador.afc;

import com.qualador.util.Utilities;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * File chooser view that shows the icon registered for a file's extension.
 */
public class ExampleFileView extends FileView {
	private Map icons = new HashMap();

	/**
	 * The extension is given without its dot, for example "java".
	 */
	public void putIcon(String extension, Icon icon) {
		icons.put(extension.toLowerCase(), icon);
	}

	public Icon getIcon(File f) {
		String extension = f.isDirectory() ? null : Utilities.getFileExtension(f);
		return extension == null ? null : (Icon) icons.get(extension.substring(1).toLowerCase());
	}
}
