/*
 * An action that opens a file with the subclass's open(File). When no file was set beforehand, it
 * first asks the user for one through the application's file chooser, offering the registered
 * filters.
 */
package com.qualador.afc;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public abstract class AbstractOpenAction extends AbstractObjectAction {
	public String	actionId;
	private File	fileToOpen;
	public AbstractOpenAction(String nm) {
		super(nm);
		actionId = nm;
	}	
	public abstract boolean open(File file);	
	public void setFile(File f) {
		fileToOpen = f;
	}
	public File getFile() {
		return fileToOpen;
	}	
	private Vector	fileFilters	= new Vector();

	protected void addFilter(FileFilter f) {
		fileFilters.add(f);
	}
		
	protected void addFilter(String extension, String description) {
		fileFilters.add(new ExampleFileFilter(extension, description));
	}

	protected String	dialogTitle	= "Open";

	protected void setOpenDialogTitle(String s) {
		dialogTitle = s;
	}
	public void actionRun() {
		// A preset file skips the chooser; a cancelled chooser ends the run without opening
		// anything.
		if(getFile() == null) {
			Application app = Application.getCurrent();
			ExampleFileView fileView = app.getFileView();
			
			// Filters are offered in the order they were added.
			FileFilter[] aFileFilters=(FileFilter[])fileFilters.toArray(new FileFilter[0]);			
			
			
			File f = app.chooseFile(dialogTitle, "Open",aFileFilters ,fileView);
			if(f == null)
				return;
			else setFile(f);
		}		
	
		// open() clears the file itself, so the next run asks for a file again.
		open();
		setFile(null);
	}
	public boolean open() {
		boolean result =open(getFile());
		setFile(null);
		return result;
	
	}
}
