/*
 * Wraps a JTree in a scroll pane under a "Root" node and keeps nodeTable, which maps each added
 * node's user object (unwrapped from a StructuredObject) to its node, so callers find nodes by
 * domain object. Selecting a node runs the actions its user object carries. addNode and clear
 * change nodes without notifying the model, so refresh must follow for the tree to show the
 * change.
 */
package com.qualador.afc;

import com.qualador.util.StructuredObject;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A simple component that could be integrated to some other components. It contains only the Tree.
 */
public class TreeView extends JPanel {
	Map iconMap;
	public TreeView() { initComponents(); }
	public TreeView(Map iconMap) { this.iconMap=iconMap; initComponents(); }
	/**
	 * Keys compare by equals; adding a second node with an equal key replaces the table entry,
	 * while both nodes stay in the tree.
	 */
	HashMap nodeTable = new HashMap();

	protected JTree tree;
	protected void initComponents() {
		// tree--------
		tree = new JTree();
		tree.setCellRenderer(new DefaultObjectTreeCellRenderer(iconMap));
		TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Only newly selected paths act; deselection is ignored.
				if (!e.isAddedPath()) return;
				TreePath path = e.getPath();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				if (node == null) return;

				Object selected = node.getUserObject();
				Object source = selected;
				if (selected == null)
					return; // Nothing to do !
				if (selected instanceof ActionProcessor) {
					ActionProcessor action=(ActionProcessor)selected;
					// After executing, processing goes on, so the same object can also trigger a
					// listener below.
					action.execute(null);
				}
				ActionListener action=null;
				if (selected instanceof StructuredObject) {
					StructuredObject obj = (StructuredObject)selected;
					action=obj.getAction();
					// The event source becomes the wrapped object rather than the wrapper.
					source=obj.getObject();
				}
				if (selected instanceof ActionListener) {
					// An object that is itself an ActionListener takes precedence over the action
					// from getAction, but the source set above is kept.
					action=(ActionListener)selected;
				}
				if (action!=null) {
					action.actionPerformed(new ActionEvent(source,0,"Selected"));
				}
			}
		};
		tree.addTreeSelectionListener(treeSelectionListener);
		tree.setShowsRootHandles(true);
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		// Replaces the sample data shown by the default JTree constructor.
		model.setRoot(new DefaultMutableTreeNode("Root"));

		// this--------
		this.setLayout(new BorderLayout());
		JScrollPane scroll = new JScrollPane(tree);
		this.add(scroll, BorderLayout.CENTER);
	}

	public DefaultTreeModel getModel() {
		return (DefaultTreeModel)tree.getModel();
	}

	public DefaultMutableTreeNode getRoot() {
		return (DefaultMutableTreeNode)getModel().getRoot();
	}
	
	public void setRootVisible(boolean b) {
		tree.setRootVisible(b);
		// With the root hidden, its children show only once it is expanded.
		if (!b) expandRoot();
	}
	
	/** Clears the model.
	 */
	public void clear() {
		DefaultMutableTreeNode root=getRoot();
		root.removeAllChildren();
		// Clearing both together keeps getNodeOf from returning nodes no longer in the tree.
		nodeTable.clear();
	}

	public void expandRoot() {
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		TreeNode root = (TreeNode)model.getRoot();
		expandNode(root);
	}

	public void expandObject(Object obj) {
		// obj must already have a node; expandNode reads the node it is given.
		TreeNode node=getNodeOf(obj);
		expandNode(node);
	}

	public void expandNode(TreeNode node) {
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		if (node.isLeaf()) return;
		// Making the first child visible expands the node; a leaf has no child, hence the return
		// above.
		TreeNode first_child=(TreeNode)model.getChild(node, 0);
		TreePath path = new TreePath(model.getPathToRoot(first_child));
		tree.makeVisible(path);
	}

	public void refresh() {
		DefaultTreeModel model=(DefaultTreeModel)tree.getModel();
		TreeNode root=(TreeNode)model.getRoot();
		// Needed after addNode or clear, which change the nodes without events.
		model.nodeStructureChanged(root);
	}
	
	/** Add a new node to this tree under the root node. */
	public void addNode(DefaultMutableTreeNode node) {
		addNode(getRoot(),node);
	}

	public void addNode(DefaultMutableTreeNode parent,DefaultMutableTreeNode node) {
		parent.add(node);
		Object key=node.getUserObject();
		if (key instanceof StructuredObject) {
			// Same unwrapping as in getNodeOf, so lookups with a wrapper or with its object reach
			// the same node.
			key=((StructuredObject)key).getObject();
		}
		nodeTable.put(key,node);
	}

	public DefaultMutableTreeNode getNodeOf(Object key) {
		if (key instanceof StructuredObject) {
			key=((StructuredObject)key).getObject();
		}
		return (DefaultMutableTreeNode)nodeTable.get(key);
	}
}
