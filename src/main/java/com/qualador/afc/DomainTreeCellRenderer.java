package com.qualador.afc;

import com.qualador.afc.model.BinaryStateObject;
import com.qualador.afc.model.DomainKey;
import com.qualador.afc.model.MultiStateObject;

import java.awt.Component;
import java.awt.MediaTracker;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
*	Renders cells for the domain tree.
*
*	see the method getTreeCellRendererComponent
*	*/
public class DomainTreeCellRenderer extends DefaultTreeCellRenderer {

	static {
		try {
			// The fields are declared below without initializers, so nothing resets these values
			// after this block runs.
			closedIcon = new ImageIcon("D:/tmp/images/closed.gif");
			openIcon   = new ImageIcon("D:/tmp/images/open.gif");
			leafIcon   = new ImageIcon("D:/tmp/images/leaf.gif");
		}
		catch (Exception e) {
			System.out.println("Couldn't load images: "+e);
		}
	}

	Map iconMap;

	public void setIconMap(Map map) {
		iconMap = map;
	}

	/**
	*	Default constructor.
	*/
	public DomainTreeCellRenderer() {
		// Each renderer starts from the shared static icons that loaded as its open, closed and leaf icons;
		// any that did not load keep the look-and-feel defaults.
		if(loaded(closedIcon)) setClosedIcon(closedIcon);
		if(loaded(openIcon)) setOpenIcon(openIcon);
		if(loaded(leafIcon)) setLeafIcon(leafIcon);
	}

	static boolean loaded(ImageIcon icon) {
		return icon != null && icon.getImageLoadStatus() == MediaTracker.COMPLETE;
	}

	/**
	*	Property icons for nodes.
	*
	**/
	protected static ImageIcon closedIcon;
	protected static ImageIcon openIcon;
	protected static ImageIcon leafIcon;

	public Component getTreeCellRendererComponent
		(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	
		// DefaultTreeCellRenderer returns itself, so the cast to JLabel holds.
		Component comp = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		comp.getSize();

		JLabel l = (JLabel)comp; 
		DomainTreeNode node = (DomainTreeNode)value;

		DomainTreeNodeDescriptor descriptor = node.GetDescriptor();
		Object userObject = node.getUserObject();

		if(descriptor != null) {
			descriptor.defineLayout(l);
		}

		// define text
		if(descriptor != null && userObject != null) {
			l.setText(descriptor.toString(userObject));
		}

		// define icon
		Icon icon = null;
		
		if(descriptor != null) {

			// Covers all four expanded/selected combinations; collapsed and unselected stays
			// IMODE_NORMAL.
			short mode = DomainTreeNodeDescriptor.IMODE_NORMAL;

			// state icons require an extra dimension that is : is the object currently in a state or not.
			if(expanded && !selected) {
				mode = DomainTreeNodeDescriptor.IMODE_NORMAL_EXPANDED;
			}
			if(expanded && selected) {
				mode = DomainTreeNodeDescriptor.IMODE_SELECTED_EXPANDED;
			}
			if(!expanded && selected) {
				mode = DomainTreeNodeDescriptor.IMODE_SELECTED;
			}

			// see if the user has had special image states to be managed
			if(descriptor.hasStateIcons()) {

				if(userObject instanceof BinaryStateObject) {
					boolean st = ((BinaryStateObject)userObject).getState();					
					icon = descriptor.getStateIcon(st, mode);
				}
				// An object that is both kinds gets the multi-state icon, since this check comes
				// last.
				if(userObject instanceof MultiStateObject) {
					short st = ((MultiStateObject)userObject).getState();					
					icon = descriptor.getStateIcon(st, mode);
				}
			}
			// no state icons available
			else {
				//see if there are special images
				Icon expIcon = descriptor.getExpandedIcon();
				if(expIcon != null) {
					// A collapsed node falls through to GetIcon below.
					if(expanded) icon = expIcon;
				}
			}
		}

		// no icon defined yet
		if(icon == null && descriptor != null) {
			icon = descriptor.GetIcon(userObject);
		}

		// still no icon define, try to get map icons
		if(icon == null && userObject != null) {
			java.lang.Class userClass = null;
			if(userObject instanceof DomainKey) {
				DomainKey key = (DomainKey) userObject;
				userClass = key.GetKeyClass();
			}
			else {
				userClass = userObject.getClass();
			}
			if(userClass != null && iconMap != null) {
				// The lookup is by exact class; a DomainKey is looked up by its key class.
				icon = (Icon) iconMap.get(userClass);
			}
		}

		// Without a found icon, the open, closed or leaf icon set by super stays.
		if(icon != null) {
			setIcon(icon);
		}
		
		return comp;
    }
}
