/*
 * Hosts a set of ExplorerView panels, showing one at a time in the center of a BorderLayout and
 * listing all of them in a combo box at the top that switches between them. open builds a view
 * through viewFactory from the type registered with the Application, links its action model under
 * the board's model, records it in explorerList and the combo, then selects it. Lookup, selection
 * and closing all go through explorerList. closeDomain asks whether to save, closes every view on
 * the domain or on its child domains, then clears the domain. Property changes from each view, and
 * a "show" event on each selection, are re-fired as the board's own.
 */
package com.qualador.afc;

import com.qualador.afc.model.AbstractObjectDomain;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExplorerBoard extends javax.swing.JPanel implements ObjectSelector,ActionContainer {

    /**
     * Each explorer opened here gets this model as the parent of its own action model, and
     * setParentModel links this one in turn under a caller's model.
     */
    ActionModel myActionModel = new ActionModel();
    public ActionModel getActionModel() { return myActionModel; }
    public void setParentModel(ActionModel m) { 
        myActionModel.setParent(m);
    }

    /** Explorer currently shown */
    private ExplorerView currentExplorer;
    /**
     * Every open ExplorerView in opening order; lookups scan it first to last, so the earliest
     * match wins.
     */
    private Vector explorerList = new Vector();
    private javax.swing.JPanel panel1;
    private javax.swing.JComboBox jComboBox1;

    public ExplorerBoard() {
	super();
	initComponents ();
	// Keeps the shown explorer in step with the combo: a SELECTED item is shown and a DESELECTED
	// one clears the current explorer. A new selection fires DESELECTED for the old item before
	// SELECTED for the new one, so the net effect is to show the new item.
	ItemListener selectionAction = new ItemListener() {
	    public void itemStateChanged(ItemEvent ev) {
		Object item = ev.getItem();
		if ( ev.getStateChange() == ItemEvent.SELECTED && item instanceof ExplorerView) {
		    selectExplorer((ExplorerView)item);
		}
		if ( ev.getStateChange() == ItemEvent.DESELECTED && item instanceof ExplorerView) {
		    selectExplorer((ExplorerView)null);
		}
	    }
	};
        jComboBox1.setRenderer( new DefaultObjectListCellRenderer( false ) );
	jComboBox1.addItemListener(selectionAction);
    }

    public IObjectDomain getCurrentDomain() {
	if ( currentExplorer == null ) return null;
	return currentExplorer.getDomain();
    }
    public ExplorerView getCurrentExplorer() { return currentExplorer; }
    public DomainView getCurrentDomainView() { 
	if ( currentExplorer == null ) return null;
	return currentExplorer.getDomainView(); 
    }
    public Object getSelectedObject() { 
	if ( currentExplorer == null ) return null;
	return currentExplorer.getSelectedObject(); 
    }
    public Object[] getSelectedObjects() { 
	if ( currentExplorer == null ) return new Object[0];
	return currentExplorer.getSelectedObjects(); 
    }


    /* Return the view registered for the given type (the domain type
     * if none given), filled with the domain and object
     */
    protected ExplorerView viewFactory(String type, IObjectDomain domain, IPersistent object ) {
	// With no type given, the domain's own type names the view; for example open(domain) looks up
	// the view registered under domain.GetType(). A null view is reported with a MessageEvent and
	// returned as is, so open adds nothing.
	if ( type == null ) type = domain.GetType();
        Application applic = Application.getCurrent();
        ExplorerView view = (ExplorerView)applic.getView( type );
	if ( view != null ) {
            view.setContents(domain, object);
	    // Property changes from the view reach the board's listeners through delegationListener.
	    view.addPropertyChangeListener(delegationListener);
	}
	else {
	    new MessageEvent("Unregisted view for type '" + domain.GetType() + "'" ).fireEvent();
	}
	return view;
    }
    /** Return all explorers */
    public ExplorerView[] getAllExplorers() {
	return getAllExplorers(null,null);
    }
    /** Return all explorers matching the given domain and object */
    public ExplorerView[] getAllExplorers(IObjectDomain domain, Object object){
	Iterator it = explorerList.iterator();
	Vector v =new Vector();
	while ( it.hasNext() ) {
	    ExplorerView view = (ExplorerView)it.next();
	    // A null domain or object acts as a wildcard, so getAllExplorers() with both null returns
	    // every explorer.
	    if ( domain != null && view.getDomain() != domain ) continue;
	    if ( object != null && view.getObject() != object ) continue;
	    v.add(view);
	}
	return (ExplorerView[]) v.toArray(new ExplorerView[0]);
    }
    /**  Find an explorer with the given file name, null if none */
    public ExplorerView getExplorer(File file) {
	Iterator it = explorerList.iterator();
	while ( it.hasNext() ) {
	    ExplorerView view = (ExplorerView)it.next();
            IObjectDomain domain = view.getDomain();
            if ( domain == null ) continue;
            // Paths are compared without regard to case, and views without a domain are skipped.
            if ( file.getPath().equalsIgnoreCase(domain.getPersistentFile()) )
		return view;
	}
	return null;
    }
    /** Get the explorer for the provided domain, null if none found */
    public ExplorerView getExplorer(IObjectDomain domain) {
	Iterator it = explorerList.iterator();
	while ( it.hasNext() ) {
	    ExplorerView view = (ExplorerView)it.next();
	    if ( view.getDomain() == domain ) {
		// ExplorerView.getObject returns the domain when no root object is set, so this keeps only
		// full-domain views and skips partial views rooted at an object.
		if ( view.getObject() != null && view.getObject() != domain ) continue;
		return view;
	    }
	}
	return null;
    }
    /** Get the explorer matching the provided domain and object */
    public ExplorerView getExplorer(IObjectDomain domain, Object object) {
	Iterator it = explorerList.iterator();
	while ( it.hasNext() ) {
	    ExplorerView view = (ExplorerView)it.next();
	    if ( domain != null && view.getDomain() != domain ) continue;
	    // The domain may be null to match any domain, but the object is compared by identity, with
	    // no wildcard.
	    if ( view.getObject() == object ) return view;
	}
	return null;
    }
    public ExplorerView getExplorer(Object object,String viewType) {
	Iterator it = explorerList.iterator();
	while ( it.hasNext() ) {
	    ExplorerView view = (ExplorerView)it.next();
	    // viewType is dereferenced here, so it must be non-null.
	    if ( view.getObject() == object && viewType.equals( view.getType() ) )
		return view;
	}
	return null;
    }
    public ExplorerView selectExplorer(IObjectDomain domain, Object object) {
	ExplorerView view = getExplorer(domain, object);
	if ( view != null ) selectExplorer(view);
	return view;
    }
    /** Select the explorer with the provided domain. Returns the explorer,
     * or null if not found
     */
    public ExplorerView selectExplorer(IObjectDomain domain) {
	ExplorerView view = getExplorer(domain);
	if (view != null) selectExplorer(view);
	return view;
    }
    public void selectExplorer(ExplorerView view) {
	if ( view == null ) {
	    hideView(currentExplorer);
	    currentExplorer = null;
	}
	else {
	    // Views not opened by this board are ignored, and no "show" event is fired for them.
	    if ( !explorerList.contains(view) ) return;
	    hideView(currentExplorer);
	    currentExplorer = view;
	    showView(currentExplorer);
	    // Changing the combo selection fires its item events, which re-enter this method through
	    // the constructor's listener; the final SELECTED event leaves view current.
	    jComboBox1.setSelectedItem(currentExplorer);
	}
	// Fired on every call, including a clear to null, with fixed old and new values.
	firePropertyChange("show",false,true);
    }
    private void showView(ExplorerView view) {
	if ( view == null ) return;
	add(view,java.awt.BorderLayout.CENTER);
	view.setSize(getSize());
	repaint();
    }
    private void hideView(ExplorerView view) {
	if ( view == null ) return;
	remove(view);
    }

    private PropertyChangeListener delegationListener;

    public ExplorerView open(IObjectDomain domain, IPersistent object) {
	return open(null, domain, object);
    }

    public ExplorerView open(String type,IObjectDomain domain, IPersistent object) {
        ExplorerView newExp = viewFactory(type, domain, object);
	if ( newExp  != null ) {
            // Makes the board's model the parent of the new view's action model.
            newExp.getActionModel().setParent(myActionModel);
	    add(newExp,java.awt.BorderLayout.CENTER);
	    explorerList.add(newExp);
	    jComboBox1.addItem(newExp);
            selectExplorer(newExp);
	}
        return newExp;
    }

    public ExplorerView open(IObjectDomain domain) {
	return open(null,domain);
    }
    public ExplorerView open(String type,IObjectDomain domain) {
	ExplorerView newExp = viewFactory(type,domain,null);
	if ( newExp != null ) {
            newExp.getActionModel().setParent(myActionModel);
	    add(newExp,java.awt.BorderLayout.CENTER);
            explorerList.add(newExp);
            jComboBox1.addItem(newExp);
	    selectExplorer(newExp);
	}
        return newExp;
    }
    /** Close the domain manager. Request for saving if changes were made.
     Return false if the operation was cancelled */
    public boolean closeDomain() {
	if (currentExplorer == null) return true;
	IObjectDomain domain = currentExplorer.getDomain();
	return closeDomain(domain);
    }
    /** Close the domain manager. Request for saving if changes were made.
     Return false if the operation was cancelled */
    public boolean closeDomain(IObjectDomain domain) {
	if (domain == null) return false;
	// Only a changed domain prompts. Cancel aborts with nothing closed, Yes saves through the
	// application's "saveDomain" action, and No or dismissing the dialog closes without saving.
	if (domain.isChanged() ) {
	    // Request for saving domain
	    int answer =
		JOptionPane.showConfirmDialog(
					      null,
					      "Do you want to save '" + domain.GetName() + "'?",
					      "Confirm",
					      JOptionPane.YES_NO_CANCEL_OPTION);
	    if (answer ==  JOptionPane.CANCEL_OPTION ) return false;
	    if (answer == JOptionPane.YES_OPTION )
		Application.getCurrent().processAction("saveDomain");
	}
	if ( domain instanceof AbstractObjectDomain )
	    ((AbstractObjectDomain)domain).fireDomainChange( 5 );
	// Close domain views
	Vector list = new Vector(explorerList);
	Iterator it = list.iterator();
	while ( it.hasNext() ) {
	    ExplorerView view = (ExplorerView)it.next();
	    // Close explorer of provided domain
	    IObjectDomain viewDomain = view.getDomain();
	    // Views of child domains are closed by a recursive closeDomain, which may prompt for each
	    // child and also clears it.
	    if ( viewDomain == domain )
		close(view);
	    else {
		// Close explorer whose parent domain matches
		IObjectDomain parentDomain = viewDomain.getParentDomain();
		if ( parentDomain != null ) {
		    if ( parentDomain == domain )
			closeDomain(viewDomain);
		}
	    }
	}
	if ( domain != null )
	    domain.Clear();
	return true;
    }
    public void close() {
	if (currentExplorer == null) return;
	close(currentExplorer);
    }
    /**
     * Closes the current explorer's domain again and again until no explorer is current, stopping
     * early when the user cancels a save prompt.
     */
    public void closeAll() {
	while (currentExplorer != null) if (!closeDomain()) return;
    }
    public void close(IObjectDomain domain, IPersistent obj) {
	// Null arguments act as wildcards, as in getAllExplorers.
	ExplorerView[] views = getAllExplorers(domain, obj);
	for (int n = 0;n < views.length; n++) {
	    if ( views[n] != null)close(views[n]);
	}
    }
    public void close(ExplorerView explorer) {
	// The explorer is removed by its index in explorerList, so it is expected to be one opened by
	// this board.
	int idx = explorerList.indexOf(explorer);
	explorerList.removeElementAt(idx);
	explorer.setVisible(false);
	jComboBox1.removeItem(explorer);
	remove(explorer);
	if ( !explorer.isPartialView() ) {
	}
	// delete empties the explorer's tabs and drops its domain, root object and action model.
	explorer.delete();
    }
    public void save()  {
	if (currentExplorer == null) return;
	currentExplorer.save();
    }
    public void saveAs()  {
	if (currentExplorer == null) return;
	IObjectDomain newDomain = currentExplorer.saveAs();
	if ( newDomain == null ) return; // Cancelled or error
	// The domain returned by saveAs is opened in a new explorer next to the current one.
	open(newDomain);
    }

    private void initComponents() {

        panel1 = new javax.swing.JPanel();
        jComboBox1 = new javax.swing.JComboBox();

        setLayout(new java.awt.BorderLayout());

        setBackground(java.awt.Color.white);
        panel1.setLayout(new javax.swing.BoxLayout(panel1, javax.swing.BoxLayout.X_AXIS));

        panel1.add(jComboBox1);

        add(panel1, java.awt.BorderLayout.NORTH);

	// Re-fires each view's property change as the board's own, keeping the same name and values.
	delegationListener = new PropertyChangeListener() {
	  public void propertyChange(PropertyChangeEvent evt) {
	      firePropertyChange(evt.getPropertyName(),
				 evt.getOldValue(),evt.getNewValue());
	  }
	};
        
    }
}
