/*
 * A Swing panel base for editors that tracks what is being edited (an object, a file, or both), a
 * modified flag reported as a "modified" property change, a last-save time and a lazily created
 * action model. Opening goes through the abstract open(object, source): execute and reopen both
 * end there. saveAs asks the application for a target file and writes to it with saveToFile.
 */
package com.qualador.afc;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class AbstractEditor extends JPanel implements Editor {
	
	
	public String getLabel() {
			return label;
	}
	public void setLabel(String s) {
			label = s;
	}	
	public Icon getIcon() {
			return icon;
	}
	public void setIcon(Icon aIcon) {
			icon = aIcon;
	}
	public void setData(Object obj) {
			data = obj;
	}	
	/**
	 * Accepts any object unless a subclass narrows it.
	 */
	public boolean accepts(Object pObject) {
			return true;
	}
	public void execute() {
			System.out.println("Editor tool requires an argument!");
	}
	/**
	 * An IOException from open is shown in an error dialog and not passed to the caller.
	 */
	public void execute(Object pObject) {
			try {
				open(pObject);
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(this, "Could not open: " + e.getMessage(), "Open", JOptionPane.ERROR_MESSAGE);
			}
	}
	public void setParentEditor(Editor pEditor) {
			parentEditor = pEditor;
	}
	public Object getEditingObject() {
			// Prefers the object and falls back to the file, so the result is null only when both
			// are unset.
			if (editingObject != null) return editingObject;
			else return editingFile;
	}
	
	public Object getContents() {
		return editingObject;
	}	
	public void setEditingObject(Object pObject) {
			editingObject = pObject;
	}
	public String getEditingLabel() {
			return editingObject != null? editingObject.toString() : "<none>";
	}
	public void setEditingFile(File pFile) {
			editingFile = pFile;
	}
	public File getEditingFile() {
			return editingFile;
	}
	
	//Modified Property
	
	boolean bModified=false;
	public boolean isModified() {
		return bModified;
	}
	
	/**
	 * Returns early when the value is unchanged, so listeners get an event only on a real change,
	 * for example false to true.
	 */
	protected void setModified(boolean b) {
		boolean old=bModified;
		if (old==b) return;
		bModified=b;
		firePropertyChange("modified",old,b);
	}
	
	
	public void setEditable(boolean editable) {
	}
	public boolean isEditable() {
			return true;
	}
	public void open(Object pObject) throws IOException {
			open(pObject,null);
	}
	
	public void reopen() throws IOException {
			// Passes the file as the contents and getEditingObject as the source; because that
			// method returns the file when no object is set, both arguments can be the same file.
			Object contents=getEditingFile();
			Object sourceObject=getEditingObject();
			open(contents,sourceObject);
	}
	public Object saveAs() {
			Application app = Application.getCurrent();
			String title=editingFile != null?"Save "+editingFile.getName()+" as..." : "Save file as...";
			File newFile = app.chooseFile(title,"Save", null,null);
			// A cancelled chooser returns null without saving.
			if(newFile == null)
				return null;
			saveToFile(newFile);
			return newFile;
	}
	public boolean close() {
			return true;
	}
	public void cut() {
	}
	public void copy() {
	}
	public void paste() {
	}
	public void selectAll() {
	}	
	
	//Save Timers
	private long	lastSaveTime	= 0;	
	public long getLastSaveTime() {
			return lastSaveTime;
	}

	protected abstract boolean saveToFile(File file);	
	public void initialize() {
	}
		
	//Action Model
	public void initActionModel(ActionModel pParent) {
			// Only the first call creates the model and sets its parent; later calls keep the
			// existing model and ignore pParent. delete nulls the field, so a call after delete
			// builds a new model.
			if (myActionModel == null) {
				myActionModel = initActionModel();
				myActionModel.setParent(pParent);
			}
	}
	
	public ActionModel getActionModel() {
			return myActionModel;
	}
	private ActionModel	myActionModel;
	/**
	 * Each editor gets a model of its own.
	 */
	protected static ActionModel initActionModel() {
			return new ActionModel();
	}
	
	/**
	 * Clears all references, including this editor's action model, then fires "deleted" from
	 * false to true so listeners can detach.
	 */
	public void delete() {
			myActionModel = null;
			parentEditor = null;
			editingObject = null;
			editingFile = null;
			data = null;
			firePropertyChange("deleted",false,true);
			
	}
		
	public abstract Component getPane();

	
	//Pageable
	public Pageable getPageable(PageFormat pgfmt) {
		return null;
	}	
	public abstract boolean hasSelection();
	public abstract boolean save();
	public void setLastSaveTime(long t) {
			lastSaveTime = t;
	}
	public void setLastSaveTime() {
			// Stores the current time in milliseconds since the epoch.
			lastSaveTime = (new Date()).getTime();
	}																
	public abstract void open(Object object, Object source) throws IOException;
	String			label;
	Icon			icon;
	private Object	data;
	protected Editor		parentEditor;
	private Object		editingObject;
	private File	editingFile;	
}
