package com.qualador.afc;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * EditorView is a panel containing a single editor component
 * to be supported by multi panel containers such as the
 * EditorBoard.
 */
public class EditorView extends JPanel implements Disposable {
    //** Unique identifier for this view.
    public String key;
    //** Label (title) associated to this view.
    public String label;
    //** Editor component associated with this view.
    public Editor editor;
    //** Icon for this editor view
    public Icon icon;
    //** Optional parent (owner) editor view;
    protected EditorView parentView;

    //** Owner context object
    private Object onwnerContext;

    /**
     * Creates a new EditorView object
     *
     * @param key The unique identifier for the EditorView.
     * @param label The name of this view to be displayed (no selection...)
     * @param editor The Editor managed by this view.
     * @param icon The icon for this view.
     */
    public EditorView(String key, String label, Icon icon, Editor editor) {
        this.key = key;
        this.label = label;
        this.editor = editor;
        this.icon = icon;
        this.setLayout(new BorderLayout());
        if (this.editor != null) {
            // The editor's pane fills the whole view. A view without an editor stays empty.
            add(BorderLayout.CENTER, this.editor.getPane());
        }
    }

    /**
     * Creates a new EditorView object
     *
     * @param key The unique identifier for the EditorView.
     * @param label The name of this view to be displayed.
     * @param icon The icon for this view.
     */
    public EditorView(String key, String label, Icon icon) {
        this(key, label, icon, null);
    }

    public void delete() {
    	// After delete, getComponent and getEditingObject return null and isEditable returns true.
    	// key and label are kept.
    	if (editor != null) {
    		editor.delete();
    	}
        // Dereference
        editor = null;
        icon = null;
    }
    //** Setup parent
    public void setParentView(EditorView view) {
    	parentView = view;
    }

    /**
     * Returns the reference for this view's component.
     */
    public Component getComponent() {
        if (editor == null) return null;
        return editor.getPane();
    }

    /**
     * Returns this view's editor reference.
     */
    public Editor getEditor() {
        return editor;
    }
    /**
     * Returns wether or not the editor views
     * if able to change the editing object.
     */
    public boolean isEditable() {
        // A view without an editor counts as editable.
        if (editor != null) {
            return editor.isEditable();
        }
        return true;
    }

    /**
     * Returns the object of which contents
     * are being edited by this view.
     */
    public Object getEditingObject() {
        if (editor == null) return null;
        return editor.getEditingObject();
    }

    public void setEditingObject(Object obj) {
        if (editor != null) {
            editor.setEditingObject(obj);
        }
    }

    /**
     * Returns the owner context of the view.
     */
    public Object getOwner() {
        // In EditorBoard this is usually the domain that was current when the view was added.
        return onwnerContext;
    }
    /**
     * Sets the owner context of the view.
     * Used for Container listeners.
     *
     * @param obj
     */
    public void setOwner(Object obj) {
        onwnerContext = obj;
    }
}
