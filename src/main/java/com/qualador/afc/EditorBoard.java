package com.qualador.afc;

import com.qualador.afc.model.AbstractModelObject;
import com.qualador.afc.model.DomainAdapter;
import com.qualador.afc.model.DomainEvent;
import com.qualador.afc.model.DomainListener;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * Description: This class manages Editors classes within a swing container.
 * It is able to manage several files and there editors, and
 * can force editor to appear.
 *
 */
public class EditorBoard extends AbstractViewContainer implements ActionContainer
{
	/**
	 * Action model for the view container.
	 */
    protected ActionModel myActionModel = new ActionModel();
	/**
	 * Returns the action model.
	 */
    public ActionModel getActionModel() {
        return myActionModel;
    }
    /**
     * Set parent model.
     * 
     */
    public void setParentModel(ActionModel model) {
    	myActionModel.setParent(model);
    }

    /**
     * Listens for editor contents change.
     */
    private PropertyChangeListener editorListener;
    /**
     * Listens for editing object, if it's deleted then close all similar editors.
     */
    private PropertyChangeListener objectListener;
    /**
     * Listens for domain events. If a domain is removed, the editor closes.
     */
    private DomainListener domainListener;

    public DomainListener getDomainListener() {
        return domainListener;
	}
    /**
     * Creates an EditorBoard
     */
    public EditorBoard() {
        // initComponents must run first: initListeners adds a change listener to tabs, which
        // initComponents creates.
        super();
        initComponents();
        initActionModel();
        initListeners();
    }

    /**
     * Initializes this action model.
     */
    protected void initActionModel() {
    	myActionModel.AddAction(new DetachViewAction(this));
    	myActionModel.AddAction(new CutAction());
    	myActionModel.AddAction(new CopyAction());
    	myActionModel.AddAction(new PasteAction());
    	myActionModel.AddAction(new SelectAllAction());
    	myActionModel.AddAction(new UndoAction());
    	myActionModel.AddAction(new RedoAction());
    	myActionModel.AddAction(new SaveAction());
    	myActionModel.AddAction(new CloseAction());
    }
    /**
     * Initializes all required listeners.
     */
    private void initListeners() {
    	// Selection events
        SelectionListener sl = new SelectionListener() {
            // A selection of an object that some view already edits is ignored, so selecting a
            // file twice never opens a second tab.
            public void elementSelected(SelectionEvent ev) {
                Object selected = ev.getSelectedObject();
                if (getViews(selected).length > 0) {
                    return;
                }
                // Only file events open anything, and their selected object is cast to File.
                if (ev.isFileEvent()) {
                    open((File)selected);
                }
            }
        };
        SelectionEvent.addSelectionListener(sl);
        // Editor property changed
        editorListener = new PropertyChangeListener() {
            // Editor property changes are re-fired as this board's own, so board listeners need
            // not track each editor.
            public void propertyChange(PropertyChangeEvent evt) {
                EditorBoard.this.firePropertyChange(
                evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
            }
        };
        // Editor tab changed
        ChangeListener cl = new ChangeListener() {
        	public void stateChanged(ChangeEvent e) {
        		// Fired on every tab selection change. The old and new values always differ, so
        		// the event is never dropped as a no-op.
        		EditorBoard.this.firePropertyChange("show", false, true);
        	}
        };
        tabs.addChangeListener(cl);
        // Domain listener for closing views when a domain is closed
        domainListener = new DomainAdapter() {
            public void domainChange(DomainEvent e) {
                // Only domain events of type 5 close views. Every view whose owner equals the
                // event source is then closed.
                if (e.getType() == 5) {
                    closeAllWithOwner(e.getSource());
                }
            }
            public void objectRemove(DomainEvent e) {};
        };
        // Close editors on delete
        objectListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // A "delete" change on an edited model object closes every view whose editing
                // object equals that object.
                if (e.getPropertyName().equals("delete")) {
                    closeAllEditing(e.getSource());
                }
            }
        };
    }

    /**
     * Creates an editor for the specified extension.
     *
     * @param extension File name extension for the editor,
     * and other key. A default value can be create if no
     * editor is available for that item.
     * @return The new editor, or null if none was found.
     */
    protected Editor editorFactory(String extension) {
        Application app = Application.getCurrent();
        // The lookup key is "editor/" plus the extension or class name as given, then
        // lowercased, e.g. ".TXT" also finds "editor/.txt". A tool that is not an Editor counts
        // as no editor.
        Object tool = app.getTool("editor/" + extension);
        if (tool == null) tool = app.getTool("editor/" + extension.toLowerCase());
        if (tool instanceof Editor) {
            Editor edt = (Editor)tool;
            // The editor's actions are chained to this board's model, and its property changes are
            // forwarded by editorListener.
            edt.initActionModel(getActionModel());
            edt.addPropertyChangeListener(editorListener);
            return edt;
        }
        return null;
    }
    /**
     * Returns the editor view identified by the given key.
     *
     * @param key A unique String identifying the editor.
     * @return The View, or null if none was found.
     */
    public EditorView getEditorView(String key) {
        int size = tabs.getComponentCount();
        for (int n = 0; n < size; n++) {
            // Every tab holds an EditorView, because tabs are only added through addEditorView.
            EditorView view = (EditorView)tabs.getComponentAt(n);
            if (view != null && view.key.equals(key)) {
                return view;
            }
        }
        return null;
    }
    //** Returns the view editing the file, null if not found...
    public EditorView getEditorView(File file) {
        // This key format must match the one built in open(File) and open(File, Object, String),
        // or open files are not found.
        return getEditorView("file:" + file.getPath());
    }

    /**
     * Returns the view for the Editing object, and
     * the given owner.
     * If no view if found return null.
     *
     * @param editing The edited Object reference
     * @param owner The owner of the view.
     * @return The View, or null if none was found.
     */
    public EditorView getEditorView(Object editing, Object owner) {
        int size = tabs.getComponentCount();
        for (int n = 0; n < size; n++) {
        	EditorView view = (EditorView)tabs.getComponentAt(n);
            // Both the editing object and the owner are matched by identity, not equals.
            if (view != null && 
            	view.getEditingObject() != null && 
            	view.getEditingObject() == editing && 
            	view.getOwner() == owner) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the current opened views.
     *
     * @return Editor[] The opened editor views, possibly empty.
     */
    public EditorView[] getEditorViews() {
        int size = tabs.getComponentCount();
        EditorView[] views = new EditorView[size];
        for (int n = 0; n < size; n++) {
            views[n] = (EditorView)tabs.getComponentAt(n);
        }
        return views;
    }
    
    public EditorView[] getViews(Object obj) {
        Vector views = new Vector();
        int size = tabs.getComponentCount();
        for (int n = 0; n < size; n++) {
            EditorView view = (EditorView)tabs.getComponentAt(n);
            // Matched by identity, and only views that still have an editor are returned.
            if (view.editor != null && view.editor.getEditingObject() == obj) {
                views.addElement(view);
            }
        }
        return (EditorView[])views.toArray(new EditorView[0]);
    }
    //** Adds the view to the tab group, removes
    //** any existing view identified by the same
    //** key.
    public EditorView addEditorView(EditorView view) {
    	return addEditorView(view, null);
    }
    //** Adds the view to the tab group, removes
    //** any existing view identified by the same
    //** key.
    //** If an owner object is not given the default
    //** Domain is set as view's owner.
    public EditorView addEditorView(EditorView view, Object owner) {
    	// If an existing view is found remove it.
    	EditorView other = getEditorView(view.key);
        // Only one tab exists per key. An older view with the same key is removed and deleted
        // before the new one is added.
        if (other != null) {
            removeView(other);
        }
        // With no owner given, the current domain becomes the owner and domainListener is
        // registered on it. If there is no domain, the owner is set to null. A given owner is not
        // stored here, so callers must set it on the view beforehand.
        if (owner == null) {
            IObjectDomain domain = Application.getCurrent().getCurrentDomain();
            if (domain != null) {
                domain.addDomainListener(domainListener);
                owner = domain;
            }
            view.setOwner(owner);
        } else if (view.getOwner() instanceof IObjectDomain) {
            ((IObjectDomain)view.getOwner()).addDomainListener(domainListener);
        }
        // Editing objects
        Object editing = view.getEditingObject();
        // objectListener is only attached to AbstractModelObject instances. removeView detaches it
        // again.
        if (editing instanceof AbstractModelObject) {
            ((AbstractModelObject)editing).addPropertyChangeListener(objectListener);
        }
    	// Add to tabs
        tabs.addTab(view.label, view.icon, view);
        // The new tab is selected, which also fires the "show" property change.
        tabs.setSelectedComponent(view);
        return view;
    }
    
    //** Selects the view (editor) given
    public void selectView(EditorView view) {
    	// Views not held in the tabs are ignored, including null.
    	if (tabs.indexOfComponent(view) >= 0) {
    		tabs.setSelectedComponent(view);
    	}
    }	
    
    //** Sub Tabs for extra views...
    JTabbedPane subTabs = new JTabbedPane();
    //** Split pane containing the tabs and the subtabs...
    JSplitPane split;
    //** Adds a view to a split pane container.
    public void addSubView(EditorView view) {
    	addSubView(view, JSplitPane.VERTICAL_SPLIT);
    }
    //** Adds a view to a split pane container.
    public void addSubView(EditorView view, int orientation) {
    	splitView(orientation);
    	// Add
        subTabs.addTab(view.label, view.icon, view);
        revalidate();
        repaint();
    }
    public void splitView(int orientation) {
    	// The split is built only once. Later calls keep the first orientation and ignore the
    	// argument.
    	if (split == null) {
	    	split = new JSplitPane(orientation);
	    	// Making tabs the top component takes it out of this board, since a Swing component
	    	// has only one parent.
	    	split.setTopComponent(tabs);
	    	split.setBottomComponent(subTabs);
	    	int h = this.getHeight();
	    	// The divider sits at 70% of the current height, e.g. 600 pixels gives 420. Before
	    	// layout the height is 0, so the divider starts at 0.
	    	int p = (int)(h * 0.7); 	
	    	split.setDividerLocation(p);
	    	split.setDividerSize(4);
	    	this.add(split, BorderLayout.CENTER);
    	}
    }
    public void resetSingleView() {
    	// Re-adding tabs takes it back out of the split pane. Clearing split lets the next
    	// splitView build a new one.
    	if (split != null) {
    		this.remove(split);
    	}
    	this.add(tabs, BorderLayout.CENTER);
    	split = null;
    	revalidate();
    	repaint();
    }
    //** Selected editor meant to detach
    public void detachView() {
    	detachView(getSelectedView());
    }
    //** detached frame...
    public void detachView(EditorView view) {
    	if (view == null) {
    		return;
    	}
		// The component and size are read before removeView, because removeView deletes the view
		// and its component is then null.
		Component viewComponent = view.getComponent();
		Dimension size = view.getSize();
		removeView(view);
		JDialog detachedFrame = new JDialog(Application.getCurrent().mainFrame, view.label);
		detachedFrame.getContentPane().add(viewComponent);
 		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		detachedFrame.setSize(size);
		// The dialog is centred on the screen using the tab's size, e.g. 800x600 on 1920x1080
		// gives (560, 240).
		detachedFrame.setLocation(screenSize.width/2 - detachedFrame.getSize().width/2, screenSize.height/2 - detachedFrame.getSize().height/2);
		detachedFrame.setResizable(true);
		detachedFrame.show();
		// pack runs after show, so the final size is the content's preferred size.
		detachedFrame.pack();
    }

    /**
     * Returns the selected view in the tabs.
     *
     * @return Editor The selected editor view.
     */
    public EditorView getSelectedView() {
        if (tabs == null) return null;
        Component comp = tabs.getSelectedComponent();
        // A selected tab that is not an EditorView reads as no selection.
        return (comp instanceof EditorView ? (EditorView)comp : null);
    }

    public void removeSelectedView() {
        if (tabs == null) {
            return;
        }
        int idx = tabs.getSelectedIndex();
        if (idx == -1) {
            return;
        }
        // An EditorView goes through removeView, so its listeners are detached and it is deleted.
        Component c = tabs.getSelectedComponent();
        if (c instanceof EditorView) {
            removeView((EditorView)c);
        } else {
            tabs.removeTabAt(idx);
        }
    }

    public void removeView(EditorView view) {
        // Views not in the tabs are ignored, so removing twice does nothing.
        int idx = tabs.indexOfComponent(view);
        if (idx == -1) {
            return;
        }
        tabs.removeTabAt(idx);
        //
        Object editing = view.getEditingObject();
        if (editing instanceof AbstractModelObject) {
            ((AbstractModelObject)editing).removePropertyChangeListener(objectListener);
        }
        //
        Object owner = view.getOwner();
        // Only views owned by a domain had domainListener registered in addEditorView. The domain
        // holds it once, so it stays while another open view has the same owner.
        boolean shared = false;
        EditorView[] views = getEditorViews();
        for (int n = 0; n < views.length; n++) {
            shared |= (views[n].getOwner() == owner);
        }
        if (!shared && owner instanceof IObjectDomain){
            ((IObjectDomain)owner).removeDomainListener(domainListener);
        }
        // Delete view...
        view.delete();
    }

    /**
     * Returns the editing object for the selected View.
     *
     * @return Object The editing, or null.
     */
    public Object getEditingObject() {
        EditorView view = getSelectedView();
        if (view == null) return null;
        return view.getEditingObject();
    }

    /**
     * Returns the current editor selected in the tabs.
     *
     * @return Editor The selected tab editor, or null.
     */
    public Editor getCurrentEditor() {
        EditorView view = getSelectedView();
        if (view == null) return null;
        return view.editor;
    }

    public void setFont(Font f) {
        super.setFont(f);
        // tabs can still be null when this runs during superclass construction, before
        // initComponents.
        if (tabs != null) {
            tabs.setFont(f);
        }
    }

    /* TOOL BAR HANDLING */

    static class DetachViewAction extends AbstractApplicationAction {
        static final String id = "detachView";
		private final EditorBoard editorBoard;

		DetachViewAction(EditorBoard editorBoard) {
            super(id);
            this.editorBoard = editorBoard;
            addChangeSource(editorBoard);
        }

        public void actionPerformed(ActionEvent e) {
        	editorBoard.detachView();
        }

        public boolean enableCondition() {
            // Detaching is enabled only while an EditorView is selected.
            return editorBoard.getSelectedView() != null;
        }
    }
    /** Saves the selected view. */
    class SaveAction extends AbstractEditorAction {
        static final String id = "save";

        SaveAction() {
            super(id, EditorBoard.this);
        }

        public void actionPerformed(ActionEvent e) {
            save();
        }
    }

    /** Closes the selected view, asking to save a changed file. */
    class CloseAction extends AbstractEditorAction {
        static final String id = "close";

        CloseAction() {
            super(id, EditorBoard.this);
        }

        public void actionPerformed(ActionEvent e) {
            close();
        }
    }

    class CutAction extends AbstractEditorAction {
        static final String id = "cut";
        
        CutAction() {
            super(id, EditorBoard.this);
        }

        public void actionPerformed(ActionEvent e) {
            Editor ed = getEditor();
            if (ed != null) ed.cut();
        }

        protected boolean enableCondition() {
            Editor ed = getEditor();
            // Cut needs an editable editor with a selection, copy needs only a selection, and
            // paste needs only an editable editor.
            return (ed != null && ed.isEditable() && ed.hasSelection());
        }
    }

    class CopyAction extends AbstractEditorAction {
        static final String id = "copy";
        
        CopyAction() {
            super(id, EditorBoard.this);
        }

        public void actionPerformed(ActionEvent e) {
            Editor ed = getEditor();
            if (ed != null) ed.copy();
        }

        protected boolean enableCondition() {
            Editor ed = getEditor();
            return (ed != null && ed.hasSelection());
        }
    }

    class PasteAction extends AbstractEditorAction {
        static final String id = "paste";
        
        PasteAction() {
            super(id, EditorBoard.this);
        }

        public void actionPerformed(ActionEvent e) {
            Editor ed = getEditor();
            if (ed != null) ed.paste();
        }

        protected boolean enableCondition() {
            Editor ed = getEditor();
            return ed != null && ed.isEditable();
        }
    }

    class SelectAllAction extends AbstractEditorAction {
        static final String id = "selectAll";
        
        SelectAllAction() {
            super(id, EditorBoard.this);
        }

        public void actionPerformed(ActionEvent e) {
            Editor ed = getEditor();
            if (ed != null) ed.selectAll();
        }
    }

    class UndoAction extends AbstractEditorAction {
        static final String id = "undo";
        
        UndoAction() {
            super(id, EditorBoard.this);
        }

        public void actionPerformed(ActionEvent e) {
            getEditor();
        }

        protected boolean enableCondition() {
            // Undo is never enabled.
            return false;
        }
    }

    class RedoAction extends AbstractEditorAction {
        static final String id = "redo";
        
        RedoAction() {
            super(id, EditorBoard.this);
        }

        public void actionPerformed(ActionEvent e) {
            getEditor();
        }

        protected boolean enableCondition() {
            // Redo is never enabled.
            return false;
        }
    }

    /* FILE IO HANDLING */


    /**
     * Opens an object with the given extension handler.
     *
     * @param object The Object to edit.
     * @param extension The extension of the Object, determines the editor to use.
     */
    public void open(Object object, String extension) {
        try {
            Editor editor = editorFactory(extension);
            if (editor == null) {
                JOptionPane.showMessageDialog(null,
                "No editor found for type '" + extension + "'",
                "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            editor.open(object);
            String label = editor.getEditingLabel();
            // The key is the extension followed by the label, e.g. "xml" and "Model" give
            // "xmlModel". It never clashes with "file:" keys.
            String key = extension + label;
            EditorView view = createEditorView(key, label, editor.getIcon(), editor, null);
            addEditorView(view);
        } catch(IOException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Opens text contents with the default editor.
     *
     * @param text The text contents of the file.
     * @param importName A name identifying the resource, such as an URL or URI.
     */
    public void open(String text, String importName) {
    	open(text, importName, "default");
    }
    /**
     * If an Application editor is available to handle the 
     * imported resource it will open in a new tab.
     *
     * @param text The text contents of the file.
     * @param importName A name identifying the resource, such as an URL or URI.
     * @param editorName The name of the editor to use.
     */
    public void open(String text, String importName, String editorName) {
        try {
            Editor editor = editorFactory(editorName);
            if (editor == null) {
                JOptionPane.showMessageDialog(null, "No editor found for type '" + editorName + "'.", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            editor.open(text);
            editor.initialize();
            // The key is the editor name followed by the import name, so the same resource opened
            // with two editors gets two tabs.
            String key = editorName + importName;
            EditorView view = createEditorView(key, importName, editor.getIcon(), editor, null);
            addEditorView(view);
        } catch(IOException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * If possible a tab is opened for the given File.
     *
     * @param file The File to open.
     */
    public boolean open(File file) {
        String name = file.getName();
        // The extension keeps its dot: "a.TXT" gives ".TXT", and a name without a dot gives ".".
        int idx = name.lastIndexOf(".");
        String extension = null;
        if (idx < 0) {	
            extension = ".";
        } else {
            extension = name.substring(idx);
        }
        try {
        	// Check first file is opened...
        	String key = "file:" + file.getPath();
        	EditorView view = this.getEditorView(key);
        	// An already open file is only selected. Otherwise the extension's editor is tried,
        	// then "default".
        	if (view == null) {
	            Editor editor = editorFactory(extension);
	            if (editor == null) {
	                // Use Default editor...
	                editor = editorFactory("default");
	            }
	            if (editor != null) {
	            	editor.open(file);
					editor.initialize();
					view = createEditorView(key, file.getName(), editor.getIcon(), editor, null);
					addEditorView(view);
	            }
        	}
        	// When no editor was found, view is null and nothing is selected, yet true is still
        	// returned.
        	selectView(view);
        	return true;
		} catch(IOException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}		
    }
    /**
     * If possible a tab is opened for the given File.
     *
     * @param file The File to open.
     * @param sourceObject The source object from wich the editor may be constructed,
     * the object parameter is optional, in most cases a null argument will be used.
     * @return true if successfully opened the file.
     */
    public boolean openObject(File file, Object sourceObject) {
        String extension = "default";
        String ftype = Utilities.getFileExtension(file);
        if (ftype != null) {
            // Without an extension the "default" editor is used.
            extension = ftype;
        }
        return open(file, sourceObject, extension);
    }
	/**
	 *  Opens a file.
	 */
    public boolean openFile(File file, Object sourceObject) {
    	return openObject(file, sourceObject);
    }
    /**
     * If possible a tab is opened for the given File.
     *
     * @param file The File to open.
     * @param sourceObject The source object from wich the editor may be constructed,
     * the object parameter is optional, in most cases a null argument will be used.
     * @param editorName The name of the editor to use.
     * @return true if successfully opened the file.
     */
    public boolean open(File file, Object sourceObject, String editorName) {
        // There is no fallback editor here. An unknown editor name returns false without a
        // message.
        Editor editor = editorFactory(editorName);
        if (editor == null) {
            return false;
        }
		try {
            editor.open(file, sourceObject);
            editor.initialize();
            // The same "file:" key as open(File): an open view of this file is replaced, not
            // reused.
            String key = "file:" + file.getPath();
            EditorView view = createEditorView(key, file.getName(), editor.getIcon(), editor, null);
            addEditorView(view);
            return true;
        } catch(IOException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
    /**
     * Utility method for creating an EditorView
     *
     * @param key The key for the editor, must be unique.
     * @param editor The Editor being managed by the view.
     */
    private EditorView createEditorView(String key, String label, Icon icon, Editor editor, Object owner) {
        final EditorView view = new EditorView(key, label, icon, editor);
        // Callers always pass null, so the owner is the current domain, which addEditorView sets
        // again.
        if (owner == null) {
            final Object domain = Application.getCurrent().getCurrentDomain();
            owner = domain;
            view.setOwner(owner);
        }
        return view;
    }
    /**
     * Closes the selected View.
     */
    public void close() {
        EditorView view = getSelectedView();
        close(view);
    }
    /**
     * Closes an opened View, prompting to save
     * a modified file of an editable view.
     *
     * @param view The View to close.
     */
    public void close(EditorView view) {
        if (view == null) {
            return;
        }
        Object editing = view.getEditingObject();
        if (view == null) return;
        Editor editor = view.editor;
        // The save prompt appears only for an editable, modified editor that has a backing file.
        if (view.isEditable() && editor != null && editor.isModified()) {
            File file = editor.getEditingFile();
            if (file != null) {
                // Since prompts to save, select first
                selectView(view);
                int option = JOptionPane.showConfirmDialog(null,
                "Save file " + file.getName() + " ?", "Save",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE );
                // Cancel, or dismissing the dialog, keeps the view open. Yes saves, then closes.
                // No closes without saving.
                if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) {
                    return;
                }
                if (option == JOptionPane.YES_OPTION) {
                    save();
                }
            }
        }
        // Rem property
        if (editor != null) {
            // The editor listener is detached before removeView deletes the view.
            editor.removePropertyChangeListener(editorListener);
        }
        // Remove view
        removeView(view);
    }
    /**
     * Closes all Views.
     */
    public void closeAll() {
        // The snapshot array keeps the loop valid while close removes tabs.
        EditorView[] views = getEditorViews();
        for (int n = 0; n < views.length; n++) {
            close(views[n]);
        }
    }
    //** Closes views associated to Domain Object...
    public void closeAllWithOwner(Object owner) {
        if (owner == null) {
            return;
        }
        EditorView[] views = getEditorViews();
        for (int n = 0; n < views.length; n++) {
            EditorView view = views[n];
            // The owner is matched with equals here, unlike the identity check in
            // getEditorView(Object, Object).
            if (owner.equals(view.getOwner())) {
                close(view);
            }
        }
    }
    public void closeAllEditing(Object obj) {
        if (obj == null) {
            return;
        }
        EditorView[] views = getEditorViews();
        for (int n = 0; n < views.length; n++) {
            EditorView view = views[n];
            // The editing object is matched with equals here, while getViews matches by identity.
            if (obj != null && obj.equals(view.getEditingObject())) {
                close(view);
            }
        }
    }
    /**
     * Saves the selected View.
     */
    public void save() {
        EditorView view = getSelectedView();
        save(view);
    }
    /**
     * Saves the given view, if is an editable View.
     *
     * @view The View to save.
     */
    public void save(EditorView view) {
        if (view == null) {
            return;
        }
        if (!view.isEditable()) {
            return;
        }
        if (view.editor != null) {
            view.editor.save();
        }
    }
    //** Saves views associated to an object...
    public void save(Object obj) {
        // Views are found by identity with the editing object. Only editable ones are saved.
        EditorView[] views = getViews(obj);
        for (int n = 0; n < views.length; n++) {
            save(views[n]);
        }
    }
    /**
     * Saves the selected View under a new name.
     */
    public void saveAs() {
        EditorView view = getSelectedView();
        if (view == null) return;
        // Non-editable views are never saved under a new name.
        if (!view.isEditable()) return;
        if (view.editor != null) {
            view.editor.saveAs();
        }
    }
    public void checkForUpdates() {
    }

    public void addView(String key, Icon icon, Component view, Object onwer) {
        addView(key, key, icon, view, onwer);
    }
    public void addView(String key, String label, Icon icon, Component view, Object onwer) {
        DisplayView dview = new DisplayView(key, label, icon, view);
        // A null owner is resolved to the current domain by addEditorView.
        if (onwer != null) {
            dview.setOwner(onwer);
        }
        if (view instanceof ActionContainer) {
            ((ActionContainer)view).setParentModel(this.myActionModel);
        }
        addEditorView(dview, onwer);
    }

    public void removeView(Component view) {

    }
    public void selectView(Component view) {
    }
    public Component getView(String key) {
    	EditorView v = getEditorView(key);
    	if (v == null) return null;
    	// This is null when the view has no editor or has been deleted.
    	return v.getComponent();
    }

    /* GUI HANDLING */

    private void initComponents() {//GEN-BEGIN:initComponents
        tabs = new JTabbedPane();
        setLayout(new BorderLayout());

        // Clicking a tab does not take the focus away from the editor.
        tabs.setRequestFocusEnabled(false);
        this.add(tabs, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private JTabbedPane tabs;


}
