package com.qualador.afc;

import com.qualador.afc.model.DomainEvent;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.DomainListener;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** 
*	Tree based graphical presentation of an IObjectDomain.
*
*	See also DomainTreeNode
*/
public class DomainTree extends JTree implements DomainListener, Disposable {

	/**
	 * Set only through SetDomain, which first removes this tree as listener from the previous
	 * domain.
	 */
	IObjectDomain myDomain;

	DomainTreeCellRenderer myRender;
	DomainTreeModel myModel;

	static Font sDefaultFont;

	static void setDefaultFont(Font f) {
		sDefaultFont = f;
	}

	/**
	 * Shared by every DomainTree and reapplied to the root on each SetDomain call.
	 */
	public static DomainTreeNodeDescriptor sDomainDescriptor = new DomainTreeNodeDescriptor(null, "Domain");
	static {
		// Runs when the class is first loaded, so the current Application must already exist by
		// then.
		Icon icon = Application.getCurrent().getResourceIcon("domain");
		sDomainDescriptor.SetIcon(icon);
	}

	ActionModel actionModel;

	/**
	 * OnPopUp reads the action model back from myModel, not from this field, so both are set.
	 */
	void setActionModel(ActionModel model) {
		myModel.setActionModel(model);
		actionModel = model;
	}

	public DomainTree() {
		// This root node is reused by initData as the root of the DomainTreeModel.
		super(new DomainTreeNode());
		initData();
	}

	public DomainTree(IObjectDomain domain) {
		super(new DomainTreeNode());
		initData();
		SetDomain(domain);
	}

	private boolean bShowRoot = true;

	public void setShowRoot(boolean b) {
		bShowRoot = b;
	}

	private void initData() {

		myRender = new DomainTreeCellRenderer();
		setCellRenderer(myRender);

		if(sDefaultFont != null)
			setFont(sDefaultFont);

		// Takes back the node given to the constructor so the custom model below shares the same
		// root.
		DomainTreeNode topNode = (DomainTreeNode) this.getModel().getRoot();

		myModel = new DomainTreeModel(topNode);
		setModel(myModel);
		// The root needs a reference to the model it belongs to.
		topNode.setModel(myModel);

		SetDomain(null);

		setShowsRootHandles(true);

		MouseListener ml = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TreePath selPath = getPathForLocation(e.getX(), e.getY());
				// Any click without button 1 counts as a popup request.
				boolean bPopup = (e.getModifiers() & InputEvent.BUTTON1_MASK) == 0;
				if(selPath != null) {
					// if wanting a pop up menu on click
					if(bPopup) {
						OnNodePopUp(selPath, e.getX(), e.getY());
					}
					else if(e.getClickCount() == 2) {
						OnNodeDoubleClick(selPath);
					}
				}
				else {
					// no object selected, pop up menu on all nodes
					if(bPopup) OnPopUp(e.getX(), e.getY());
				}
			}
		};
		addMouseListener(ml);

		TreeSelectionListener tsl = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// The event fires when paths leave the selection as well as when they join it; the
				// action runs only for the first path that joined it.
				TreePath[] paths = e.getPaths();
				for (int i = 0; i < paths.length; i++) {
					if(e.isAddedPath(paths[i])) {
						OnNodeClick(paths[i]);
						return;
					}
				}
			}
		};
		addTreeSelectionListener(tsl);

		// JTree shows renderer tooltips only once registered with the ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	*	Set the icons to use on the domain objects
	*	in the tree.
	*
	*	@param iconMap A map that associates a class with its icon.
	*	This map will be used to get the icons
	*	while displaying objects in the tree.
	*/
	public void SetIcons(Map iconMap) {
		myRender.setIconMap(iconMap);
	}

	/**
	*	Set the domain whose structure will be
	*	rendered graphically.
	*
	**/
	public void SetDomain(IObjectDomain domain) {
		DomainTreeNode top = (DomainTreeNode) myModel.getRoot();
		// Detach from the old domain first so it stops sending events to this tree.
		if(myDomain != null) {
			myDomain.removeDomainListener(this);
		}
		if(domain == null) {
			top.setUserObject("<none>");
		}
		else {
			top.setUserObject(domain);
			domain.addDomainListener(this);
		}
		myDomain = domain;
		myModel.setDomain(myDomain);
		top.SetDescriptor(sDomainDescriptor);
	}

	public void Load() {

		DomainTreeNode top = (DomainTreeNode)myModel.getRoot();
		// With no domain the tree is left as it is.
		if(myDomain == null) return;

		Collection objects = null;
		// A top object, if set, is the only root entry; otherwise the entries come from the
		// top-class restriction, or from VoidFilter when there is none.
		IPersistent rootObject = myModel.GetTopObject();
		if(rootObject != null) {
			objects = new Vector();
			objects.add(rootObject);
		}
		else {
			// try to get the restriction.
			DomainFilter filter;
			if(myModel.hasTopRestriction()) {
				DomainFilterByClass f = new DomainFilterByClass(myModel.getTopClasses());
				f.setIsA(true);
				filter = f;
			}
			else {
				filter = DomainFilter.VoidFilter;
			}
			try {
				objects = myDomain.GetObjects(filter);
			}
			// on failure nothing is loaded
			catch(ObjectDomainException dde) { }
		}

		if(objects != null) {
			Iterator it = objects.iterator();
			// This local shadows the field; it is the same model unless setModel has been called
			// since initData.
			DomainTreeModel myModel = (DomainTreeModel)getModel();
			while(it.hasNext()) {
				IPersistent obj = (IPersistent) it.next();
				DomainTreeNodeDescriptor nodeDesc = myModel.GetNodeDescriptor(obj);
				myModel.insertDomainTreeNode(
					top,
					obj,
					nodeDesc,
					false);
			}
		}
		
		// A single reload after all inserts, then row 0 (the root) is expanded.
		myModel.reload();
		
		expandRow(0);
	}

	public void finalize() throws Throwable {
	
	}

	/**
	*	Reset all the nodes from the tree.
	*
	*	The loaded top nodes are removed.
	*/
	public void clear() {
		myModel.Clear();
		refresh();
	}

	/** free any reference to allocated objects */
	public void delete() {
		// After this, refresh, clear and Load would fail on the null model; the domain callbacks
		// check for it.
		myModel.delete();
		myModel = null;
		if(myDomain != null) {
			myDomain.removeDomainListener(this);
		}
		myDomain = null;
		myRender = null;
	}

	public void refresh() {
		myModel.reload();
	}

	protected DomainTreeNode getSelectedNode() {
		TreePath selPath = getSelectionPath();
		if(selPath != null)
			return (DomainTreeNode) selPath.getLastPathComponent();
		return null;
	}

	public void expandRoot() {
		TreeNode root = (TreeNode)myModel.getRoot();
		expandNode(root);
	}

	public void expandObject(Object obj) {
		TreeNode node = myModel.getNodeOf(obj);
		expandNode(node);
	}

	/**
	 * Making the first child visible expands the node; null nodes and leaves are ignored.
	 */
	public void expandNode(TreeNode node) {
		if(node == null) return;
		if(node.isLeaf()) return;
		TreeNode firstchild = (TreeNode)myModel.getChild(node, 0);
		TreePath path = new TreePath(myModel.getPathToRoot(firstchild));
		makeVisible(path);
	}

	final void OnNodeClick(TreePath path) {
		DomainTreeNode node = (DomainTreeNode)path.getLastPathComponent();
		if(node == null) return;
		Action action = node.buildSelectionAction();
		if(action == null) return;
		// The action sees the node's user object as event source, with command "default".
		ActionEvent event = new ActionEvent(node.getUserObject(), ActionEvent.ACTION_PERFORMED, "default");
		action.actionPerformed(event);
	}

	final void OnNodeDoubleClick(TreePath path) {
		DomainTreeNode node = (DomainTreeNode)path.getLastPathComponent();
		if(node == null) return;
		// build the default action contained in the node descriptor
		Action action = node.buildDefaultAction();
		if(action == null) return;
		ActionEvent event = new ActionEvent(node.getUserObject(), ActionEvent.ACTION_PERFORMED, "default");
		action.actionPerformed(event);
	}

	/**	Handle popup menu requests from nodes. */
	final void OnNodePopUp(TreePath path, int x, int y) {

		// The menu comes from the clicked node but acts on every selected object; nothing is shown
		// when no selection exists.
		DomainTreeNode node = (DomainTreeNode)path.getLastPathComponent();
		TreePath[] selected = getSelectionPaths();

		if(selected == null) return;

		int nSelected = selected.length;
		Object[] selectedObjects = new Object[nSelected];

		DomainTreeNode selectedNode = null;
		boolean compatible = true;

		// the menu is only shown when all selected nodes share the same descriptor
		for (int n = 0; n < nSelected; n++ ) {
			// Comparing each node with the previous one is enough to require one descriptor,
			// matched by identity, for the whole selection.
			DomainTreeNode last = selectedNode;
			selectedNode = (DomainTreeNode)selected[n].getLastPathComponent();
			selectedObjects[n] = selectedNode.getUserObject();
			if(last != null && selectedNode != null) {
				if(last.GetDescriptor() != selectedNode.GetDescriptor()) {
					compatible = false;
				}
			}
		}

		if(!compatible) return;

		JPopupMenu menu = node.buildPopUpMenu(selectedObjects);
		if(menu == null) return;

		Application.getCurrent();
		menu.show(this, x, y);
	}

	JPopupMenu mainPopup;

	final void OnPopUp(int x, int y) {
		// Built once and cached; it keeps the domain current at build time. If no menu description
		// or action model exists, building is retried on the next popup.
		if(mainPopup == null) {
			Object[] menuDesc = myModel.getMenuDescription();
			ActionModel actionModel = myModel.getActionModel();
			if(menuDesc != null && actionModel != null) {
				mainPopup = new JPopupMenu();						
				actionModel.buildMenu(mainPopup, menuDesc, null, null, myDomain);
			}
		}
		if(mainPopup != null) {
			mainPopup.show(this, x, y);
		}
	}

	public void objectUpdate(DomainEvent event) {
		// myModel is null after delete; events arriving later are ignored.
		if(myModel != null) myModel.updateModel(event);
	}

	public void objectInsert(DomainEvent event) {
		if(myModel != null) myModel.updateModel(event);
	}

	public void objectRemove(DomainEvent event) {
		if(myModel != null) myModel.updateModel(event);
	}

	public void domainChange(DomainEvent event) {

	}
}
