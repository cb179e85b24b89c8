/*
 * Shows query results as a tree, placing each result under the node of its parent. A parent with
 * no node yet is added first, recursively, so the chain of ancestors is built on demand. Display
 * updates wait for refresh.
 */
package com.qualador.afc;

import com.qualador.util.StructuredObject;

import java.awt.BorderLayout;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The default Query graphic display.
 */
public class TreeQueryDisplay extends QueryDisplay {

	//Internal variables----------------------------------------------
	private TreeView tree;

	//Constructor
	public TreeQueryDisplay() {
		this.initComponents();
	}

	public TreeQueryDisplay(Query q) {
		super(q);
		this.initComponents();
	}

	/** Initializes the values displayed in the component. */
	protected void initComponents() {
		setLayout(new BorderLayout());
		Application app=Application.getCurrent();
		// The icon map comes from the current Application, or is null when there is none.
		tree=new TreeView(app!=null?app.getIconMap():null);
		add(tree,BorderLayout.CENTER);
	}
		
	public Object addResult(Object obj, Object parent) {
		DefaultMutableTreeNode node=new DefaultMutableTreeNode(obj);
		if (parent==null) {
			tree.addNode(node);
		}
		else {
			DefaultMutableTreeNode parentNode=tree.getNodeOf(parent);
			if (parentNode==null) {
				// The one-argument addResult looks up the parent's own parent, so missing
				// ancestors are created from the top down.
				parentNode=(DefaultMutableTreeNode)addResult(parent);
			}
			tree.addNode(parentNode,node);
		}
		return node;
	}

	public Object addResult(Object obj) {
		// try to find obj parent
		tree.getRoot();
		Object parent=null;
		if (obj instanceof StructuredObject) {
			parent=((StructuredObject)obj).getParent();
			// Unwrapping matters because TreeView keys its nodes by the wrapped object.
			if (parent instanceof StructuredObject)
				parent=((StructuredObject)parent).getObject();
		}
		return addResult(obj,parent);
	}
	
	/** Clears the model.
	 */
	public void clear() {
		tree.clear();
	}
		
	/** Refresh all the display. */
	public void refresh() {
		// Expands the root first, then rebuilds the whole display.
		tree.expandRoot();
		tree.refresh();
	}
}
