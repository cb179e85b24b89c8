/*
 * Renders tree nodes with an icon looked up from the class of each node's user object. The closed,
 * open and leaf icons are loaded once for all instances. They show only for nodes whose user
 * object is null, because every other node gets its mapped icon or none.
 */
package com.qualador.afc;

import java.awt.Component;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class DefaultObjectTreeCellRenderer extends DefaultTreeCellRenderer {


	/**
	 * Maps a class to its icon; when null, no lookup is made and each node with a user object is
	 * drawn without an icon.
	 */
	Map iconMap;


	protected static ImageIcon closedIcon;
	protected static ImageIcon openIcon;
	protected static ImageIcon leafIcon;

	static {

	try {
 	 closedIcon = new ImageIcon("D:/tmp/images/closed.gif");
	 openIcon = new ImageIcon("D:/tmp/images/open.gif");
	 leafIcon = new ImageIcon("D:/tmp/images/leaf.gif");
	 }
	 catch (Exception e) {
	  System.out.println(("Couldn't load images: " + e));
	 }
	 	}

	public DefaultObjectTreeCellRenderer (Map iconMap) {
		super();
		// Each static icon replaces the default only if its image finished loading.
		if (DomainTreeCellRenderer.loaded(closedIcon)) setClosedIcon(closedIcon);
		if (DomainTreeCellRenderer.loaded(openIcon)) setOpenIcon(openIcon);
		if (DomainTreeCellRenderer.loaded(leafIcon)) setLeafIcon(leafIcon);
		this.iconMap = iconMap;
	}

	public void setIconMap(Map iMap) {
		iconMap = iMap;
	}

	public Component getTreeCellRendererComponent (JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		Component comp = super.getTreeCellRendererComponent (tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof DefaultMutableTreeNode)
			value = ((DefaultMutableTreeNode) value).getUserObject();
		if (value == null) return comp;
		Class userClass = value.getClass();
		Icon icon = null;
		if ((userClass != null) && (iconMap != null)) {
			// The lookup uses the exact class, so a subclass needs its own entry.
			icon = (ImageIcon) iconMap.get (userClass);
		}
		setIcon (icon);
		return this;
	}
}
