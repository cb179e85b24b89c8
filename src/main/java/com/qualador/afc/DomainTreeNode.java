/*
 * Tree node bound to a model and to the descriptor that governs its user object. loadChildren asks
 * the descriptor for component and reference objects and inserts them through the model. When
 * group nodes are shown, children are first sorted into group nodes per child descriptor. When the
 * descriptor applies an order, add places each child in sorted position. setUserObject and delete
 * keep the model's object-to-node table current. The popup menu, default action and selection
 * action are all built through the model's ActionModel.
 */
package com.qualador.afc;

import com.qualador.afc.model.CompositeDomainFilter;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.IPersistent;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class DomainTreeNode extends DefaultMutableTreeNode implements Comparable, Disposable {
	/**
	 * A reference node is a leaf that the model never registers or expands.
	 */
	public boolean isReference = false;
	public boolean isGroup = false;
	private DomainTreeModel myModel;
	private DomainTreeNodeDescriptor myDescriptor;

	public void setModel(DomainTreeModel model) {
		this.myModel = model;
	}
	
	public DomainTreeNodeDescriptor GetDescriptor()
	{
	    return myDescriptor;
	}
	public void SetDescriptor(DomainTreeNodeDescriptor desc)
	{
	    this.myDescriptor = desc;
	}
	
	public DomainTreeNode()
	{
	}
	
	public DomainTreeNode(Object userObject, DomainTreeNodeDescriptor desc, DomainTreeModel model)
	{
	    super(userObject);
	    this.myDescriptor = desc;
	    this.myModel = model;
	}
	
	/**
	 * Children are released first, then this node is unregistered, and only then are the model and
	 * descriptor links cut.
	 */
	public void delete()
	{
	    deleteAllChildren();
	    if (myModel != null)
	        myModel.nodeTableRemove(this);
	    myDescriptor = null;
	    myModel = null;
	}
	
	/**
	 * Each child is deleted recursively before all are detached; no tree events are fired here.
	 */
	public void deleteAllChildren()
	{
	    int size = getChildCount();
	    for (int n = 0; n < size; n++)
	    {
	        DomainTreeNode child = (DomainTreeNode)getChildAt(n);
	        child.delete();
	    }
	    removeAllChildren();
	}
	
	public void finalize() throws Throwable
	{
	    getUserObject();
	}
	
	/**
	 * The old value is captured before replacing it so the model can drop the stale mapping.
	 */
	public void setUserObject(Object userObject)
	{
	    Object old = getUserObject();
	    super.setUserObject(userObject);
	    if (myModel != null)
	        myModel.nodeTableChange(this, old);
	}
	
	/**
	 * Ordering comes from the descriptor, comparing this node's user object with the argument.
	 */
	public int compareTo(Object obj)
	{
		return myDescriptor.compare(userObject, obj);
	}
	
	/**
	 * Matches by identity, not equals.
	 */
	public TreeNode getChildOfObject(Object userObject)
	{
	    int size = getChildCount();
	    for (int n = 0; n < size; n++)
	    {
	        DefaultMutableTreeNode child = (DefaultMutableTreeNode)getChildAt(n);
	        if (child.getUserObject() == userObject)
	            return child;
	    }
	    return null;
	}
	
	public TreeNode getChildOfDescriptor(DomainTreeNodeDescriptor desc)
	{
	    int size = getChildCount();
	    for (int n = 0; n < size; n++)
	    {
	        DomainTreeNode child = (DomainTreeNode)getChildAt(n);
	        if (child.GetDescriptor() == desc)
	            return child;
	    }
	    return null;
	}
	
	/**
	 * Rebuilds children from the current domain state; the caller fires nodeStructureChanged
	 * afterwards.
	 */
	public void reload()
	{
	
		deleteAllChildren();
		
		loadChildren();
	}

	/**
	 * With groups shown, each child descriptor contributes either a group node or its
	 * class-filtered objects. Without groups, all components and references are loaded unfiltered.
	 */
	public void loadChildren()
	{
	    if (myDescriptor == null)
	        return;
		Collection groupNodesDesc = myDescriptor.getChildDescriptors();
	    if (myModel.bShowGroupNodes)
	    {
	        Iterator it = groupNodesDesc.iterator();
	        while (it.hasNext()) 
		    {
			    DomainTreeNodeDescriptor node = (DomainTreeNodeDescriptor) it.next();
			    if (node instanceof DomainTreeGroupNodeDescriptor)
			    {
			       	DomainTreeGroupNodeDescriptor groupNodeDesc = (DomainTreeGroupNodeDescriptor) node;
			    
			       	Collection compList = groupNodeDesc.GetComponents((IPersistent) userObject, myDescriptor);
			       	Collection refsList = groupNodeDesc.GetReferences((IPersistent) userObject, myDescriptor);
			       	
			        // A group that is not always visible is skipped when it would be empty, for
			        // example with 0 components and 0 references.
			        if (!groupNodeDesc.isAlwaysVisible() && compList.size() <= 0 && refsList.size() <= 0)
			            continue;
			            
			       	DomainTreeNode groupNode = myModel.insertGroupNode(this, groupNodeDesc);
			        groupNode.loadChildrenCollection(compList, false);
			        groupNode.loadChildrenCollection(refsList, true);
			        
			    } else
			    {
			        // Class filter, widened to subclasses when the descriptor allows it, narrowed
			        // further by any filter set on the descriptor.
			        DomainFilterByClass classFilter = new DomainFilterByClass(node.getDescriptorClass());
			        classFilter.setIsA(node.acceptsSubClasses());
			        DomainFilter filter = classFilter;
			        DomainFilter userFilter = node.getFilter(); 
			        if (userFilter != null)
			            filter = new CompositeDomainFilter(filter, userFilter);
			        Collection compList = myDescriptor.GetComponents(userObject, filter);
			        Collection refsList = myDescriptor.GetReferences(userObject, filter);
			        loadChildrenCollection(compList, false);
			        loadChildrenCollection(refsList, true);
			    }
		    }

	    } else
	    {
            loadChildrenCollection(myDescriptor.GetComponents((IPersistent) userObject), false);
	        loadChildrenCollection(myDescriptor.GetReferences((IPersistent) userObject), true);
	    }
	}
	/**
	 * Sorting happens in place and only for List inputs. The list passed in is reordered, and
	 * every object gets its descriptor from the model.
	 */
	public void loadChildrenCollection(Collection objects, boolean isReference)
	{
	    if (objects == null)
	        return;
	    if (myDescriptor != null && myDescriptor.applyOrder())
	    {
	    	if (objects instanceof List)
	    	{
            Collections.sort((List) objects, myDescriptor);
            }
	    }
        Iterator it = objects.iterator();
        while (it.hasNext())
        {
            Object obj = it.next();
            DomainTreeNodeDescriptor nodeDesc = myModel.GetNodeDescriptor(obj);
            myModel.insertDomainTreeNode(this, obj, nodeDesc, isReference);
        }
	}

	/**
	 * Ordered insertion goes in front of the first child that compares greater. With child keys 1,
	 * 3, 5 and a new 3, the index is 2, so equal keys keep arrival order. The descriptor here
	 * receives tree nodes.
	 */
	public void add(MutableTreeNode child)
	{
		if (myDescriptor != null && myDescriptor.applyOrder())
		{
			int idx = findIndexOfChild(child);
			
			insert(child, idx);
		} else
		{
		    super.add(child);
		}
	}

	public int findIndexOfChild(MutableTreeNode child)
	{
		int len = getChildCount();
		
		for (int n=0; n < len; n++)
		{
			Object obj = getChildAt(n);
			if (myDescriptor.compare(obj, child) > 0)
				return n;
		}
		return len;
	}
	
	/**
	 * Returns null when there is no descriptor or the built menu has no entries.
	 */
	JPopupMenu buildPopUpMenu(Object[] selectedObjects)
	{
	    if (myDescriptor == null)
	        return null;
	    JPopupMenu menu = new JPopupMenu();
	    ActionModel actionModel = myModel.getActionModel();
	    Object[] menuDesc = myDescriptor.GetMenuDescription(getUserObject());
	    actionModel.buildMenu(menu, menuDesc, getUserObject(), selectedObjects, myDescriptor, myModel.getDomain());
	    int entries = menu.getComponentCount();
        if (entries == 0)
            return null;
	    return menu;
	}
	
	Action buildDefaultAction()
	{
	    if (myDescriptor == null)
	        return null;
	    ActionModel actionModel = myModel.getActionModel();
	    Object obj = getUserObject();
	    return actionModel.buildAction(myDescriptor.GetDefaultAction(obj), obj, null, myModel.getDomain());
	}
	
	/**
	 * A selection action set on the descriptor wins over the model's configured default.
	 */
	Action buildSelectionAction()
	{
	    if (myModel == null)
	        return null;
	    ActionModel actionModel = myModel.getActionModel();
	    String id = null;
	    if (myDescriptor != null)
	        id = myDescriptor.GetSelectionAction();
	    if (id == null)
	        id = myModel.getSelectionAction();
	    return actionModel.buildAction(id, getUserObject(), null, myModel.getDomain());
	}
	/**
	 * Label comes from the descriptor when present, else from the user object.
	 */
	public String toString()
	{
	    if (myDescriptor != null)
	        return myDescriptor.toString(userObject);    
	    return super.toString();
	}
}
