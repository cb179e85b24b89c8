/*
 * Shows a PropertyGroup as a Swing tree: the group's name sits above a bordered JTree whose root
 * node holds the group. addProperty appends each element as a direct child of that root, so the
 * tree is one level deep.
 */
package com.qualador.afc.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A panel that shows the elements of a PropertyGroup as a tree.
 */
public class PropertyList extends JPanel
{

	JTree tree;

	PropertyGroup group;

	public PropertyList(PropertyGroup propertyGroup)
	{
		group = propertyGroup;
		initComponents();
	}

	public void initComponents() {
		this.setLayout(new BorderLayout());

		add(new JLabel(group.getName()),BorderLayout.NORTH);
		tree = new JTree();
		tree.setBorder(new LineBorder(Color.black));
		add(tree,BorderLayout.CENTER);

		// The root's text in the tree comes from the group's toString, since the tree renders a
		// node's user object that way.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.setUserObject(group);

		DefaultTreeModel model = new DefaultTreeModel(root);
		tree.setModel(model);
		tree.setShowsRootHandles(true);
		tree.setRootVisible(true);

		setPreferredSize(new Dimension(300,100));
	}


	public Container getContainer()
	{
		return this;
	}

	public void addProperty(PropertyElement prop)
	{
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();

		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
		newNode.setUserObject(prop);

		// Inserting through the model fires the events that refresh the visible tree; using the
		// child count as the index puts the element last.
		model.insertNodeInto(newNode, root, root.getChildCount());
		
	}

}
