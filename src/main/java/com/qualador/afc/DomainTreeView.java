/*
 * Shows a domain as a tree of persistent objects, built by a DomainTree component. The tree's
 * DomainTreeModel receives the view's configuration, main object and domain. createComponent
 * creates the tree, and every other method uses it, so createComponent must run first. The
 * selection is read from a focused sub-view that selects objects, falling back to the tree, and
 * tree selection changes are passed on as a "selected" property change.
 */
package com.qualador.afc;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;

import java.awt.Component;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * DomainTreeView is a specialized DomainView for tree contents,
 * configured by a DomainTreeViewConfiguration.
 */
public abstract class DomainTreeView extends DomainView
{
	private boolean bRootVisible;
	private DomainTree domainTree;

	public DomainTreeView()
	{
		super();
	}
	
	public DomainTreeView(IObjectDomain domain)
	{
		super(domain);
	}
	
	/**
	 * Sets the contents without going through the domain-only constructor; with auto-load on, this
	 * loads at once and needs the tree to exist already.
	 */
	public DomainTreeView(IObjectDomain domain, IPersistent object)
	{
		setContents(domain, object);
	}
	

	protected void initActionModel()
	{
		super.initActionModel();
		// Shares the view's action model with the tree.
		domainTree.setActionModel(getActionModel());
	}
	
	public boolean isManagingFocus() {
		return true;
	}

	public Object getSelectedObject()
	{
		View subView = getSubView();
		// A focused sub-view that selects objects answers instead of the tree.
		if (subView != null && subView instanceof ObjectSelector && subView.hasFocus())
			return ((ObjectSelector)subView).getSelectedObject();
		
		DomainTreeNode n = domainTree.getSelectedNode();
		if (n == null) {
			return null;
		} else {
			return n.getUserObject();
		}
	}
	
	public Object[] getSelectedObjects()
	{
		View subView = getSubView();
		if (subView != null && subView instanceof ObjectSelector && subView.hasFocus())
			return ((ObjectSelector)subView).getSelectedObjects();

		TreePath paths[] = domainTree.getSelectionPaths();
		// no selection
		if (paths == null)
			return new Object[0];
		// One entry per selected path, holding the user object of the path's last node.
		Object result[] = new Object[paths.length];
		
		for (int n = 0; n < paths.length; n++)
		{
			DomainTreeNode selection = (DomainTreeNode)paths[n].getLastPathComponent();
			result[n] = selection.getUserObject();
		}
		
		return result;
	}

	private void setTopFilter(DomainFilter topFilter)
	{
		DomainTreeModel model = (DomainTreeModel)domainTree.getModel();
		model.setTopFilter(topFilter);
	}

	/**
	 * A configuration, when given, must be a DomainTreeViewConfiguration, and it is set on the
	 * model before the top object.
	 */
	protected void configure(ViewConfiguration c) {
		if (c != null)
		{
			DomainTreeViewConfiguration config = (DomainTreeViewConfiguration)c;
			DomainTreeModel model = (DomainTreeModel)domainTree.getModel();
			model.setConfiguration(config);
		}

		DomainTreeModel model = (DomainTreeModel)domainTree.getModel();
		if (mainObject != null)
			model.SetTopObject(mainObject);
		
		domainTree.SetIcons(myApp.getIconMap());
        domainTree.setShowsRootHandles(true);
	}
	
	protected void load() {
		domainTree.clear();
		// The view's main object, set with its contents, is the tree's only top entry.
		((DomainTreeModel)domainTree.getModel()).SetTopObject(mainObject);
		domainTree.SetDomain(myDomain);
		domainTree.Load();
		// Root visibility is applied after loading, from the flag kept by setRootVisible.
		domainTree.setRootVisible(bRootVisible);
	}
	
	/**
	 * Expands the root row of the tree
	 */
	public void expandRoot() {
		domainTree.expandRow(0);
	}
	
	public void finalize()
		throws Throwable
	{
	}

	public void delete() {
		super.delete();
		// The listener is removed before the tree itself is deleted.
		domainTree.removeTreeSelectionListener(listener);
		domainTree.delete();
	}
	
	public void clear()
	{
		super.clear();
		domainTree.clear();
	}
	
	public void refresh()
	{
		domainTree.refresh();
	}
	
	public DomainTree getTree() {
		return domainTree;
	}
	public void setRootVisible(boolean b) {
		// Only stores the flag; it takes effect on the next load.
		bRootVisible = b;
	}
	
	protected Component createComponent() {
		domainTree = new DomainTree(); 
		return domainTree;
	}
	
	protected void initComponents() {
		super.initComponents();
		
        listener = new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // The new lead path is the current selection; it is null once the selection is cleared.
                // With a null old value the "selected" event fires every time, even for the same
                // object.
                TreePath path = e.getNewLeadSelectionPath();
                if (path == null)
                    return;
			         // Tree nodes are DefaultMutableTreeNode instances whose user object is the
			         // domain object.
			         DefaultMutableTreeNode node = ((DefaultMutableTreeNode)path.getLastPathComponent());
			         if (node == null)
			         		return;
			            		                
			         Object selected = node.getUserObject();
			         firePropertyChange("selected", null, selected);
            }
        };
		domainTree.addTreeSelectionListener(listener);
		
	}
	private TreeSelectionListener listener;
}
