package com.qualador.afc;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

/**
 * Contract for a document editor: it opens contents, tracks modification and last save time,
 * offers clipboard actions, exposes its UI through getPane and reports changes to property change
 * listeners.
 */
public interface Editor extends Tool, Disposable {
	public Object getEditingObject();
	public void setEditingObject(Object editingObject);

	public String getEditingLabel();
	public File getEditingFile();

	public Object getContents();

	public void open(Object contents) throws IOException;
	public void open(Object contents, Object editingObject) throws IOException;
	public void reopen() throws IOException;
	
	public boolean save();
	public Object saveAs();

	/**
	 * Closes the editing document.
	 */
	public boolean close();

	/**
	 * The date time of the last save operation on an editable document.
	 */
	public long getLastSaveTime();

	public boolean isModified();

	public void addPropertyChangeListener(PropertyChangeListener listener);
	public void removePropertyChangeListener(PropertyChangeListener listener);

	public boolean hasSelection();
	public boolean isEditable();
	public void cut();
	public void copy();
	public void paste();
	public void selectAll();
	
	/**
	 * The UI root of the editor, for a suitable container to accept.
	 */
	public Component getPane();
	
	/**
	 * Called during initialization of actions
	 */
	public void initActionModel(ActionModel model);

	/**
	 * Called during implementation-specific initialization
	 */
	public void initialize();
	
	/**
	 * Deletes the editor
	 */
	public void delete();

	/**
	 * Sets the parent editor of this editor
	 */
	public void setParentEditor(Editor parent);

	public Pageable getPageable(PageFormat format);

}
