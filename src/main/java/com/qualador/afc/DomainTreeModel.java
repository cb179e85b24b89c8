/*
 * Adapts a domain of persistent objects to a Swing tree, keeping the tree in step with domain
 * events. setConfiguration supplies the node descriptors and the top-level restriction. nodeTable
 * maps each shown user object to the node or nodes that display it. updateModel(DomainEvent) looks
 * up the affected nodes through nodeTable and passes each one to updateModel(node, ...). That
 * method reloads the node on a change (type 1), detaches it on a delete (type 3), or builds a
 * child under it on an add (type 2). Every structural edit is reported through the
 * DefaultTreeModel notification methods, so views repaint.
 */
package com.qualador.afc;

import com.qualador.afc.model.DomainEvent;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.util.CollectionHashMap;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class DomainTreeModel extends DefaultTreeModel implements Disposable {
	 /**
	  * Domain that raises the events; an event whose parent is this domain or null is treated as a
	  * top-level change.
	  */
	 IObjectDomain myDomain;

	 public void setDomain(IObjectDomain domain)
	 {
		 this.myDomain = domain;
	 }

	 public IObjectDomain getDomain()
	 {
		 return myDomain;
	 }

	 /**
	  * When false, group descriptors are ignored both here and in DomainTreeNode.loadChildren, so
	  * objects hang directly under their parent node.
	  */
	 public boolean bShowGroupNodes = true;
	  private ActionModel myActionModel = new ActionModel();
	 	 
	 	 private DomainTreeViewConfiguration configuration;

	
	public void setActionModel(ActionModel actionModel) {
		this.myActionModel = actionModel;
	}
	
	public ActionModel getActionModel()
	{
	    return myActionModel;
	}
    
	/**
	 * Registers the root's user object so that add events naming it as parent can find the root.
	 */
	public DomainTreeModel(DefaultMutableTreeNode data) {
		super(data);
		nodeTableInsert(data);
	}
	
	public String getSelectionAction()
	{
	    if (configuration != null)
	        return configuration.getSelectionAction();
	    return null;
	}
	
    public Object[] getMenuDescription()
    {
        if (configuration != null)
            return configuration.getMenuDescription();
        return null;
    }
    
    /**
     * When set, it takes precedence over topClasses in isTopObject.
     */
    DomainFilter topFilter = null;
    
    public void setTopFilter(DomainFilter aFilter)
    {
    	topFilter = aFilter;
    }
	
	
	
	 Vector topClasses = new Vector();
	 IPersistent topObject;
	 Vector descriptors; 
	 
	public Collection getTopClasses()
	{
	    return topClasses;
	}
	public void setTopClass(Class c)
	{
	    if (topClasses == null)
	        topClasses = new Vector();
	    topClasses.addElement(c);
	}
	public void setTopClasses(Collection collection)
	{
	    if (topClasses == null)
	        topClasses = new Vector();
	    topClasses.addAll(collection);
	}
	/**
	 * Null is never top. A set filter decides alone, and the object must be an IPersistent. With
	 * no top classes every object counts as top. Otherwise a superclass or interface match is
	 * enough: with topClasses {Number}, an Integer is top.
	 */
	public boolean isTopObject(Object obj)
	{
		if (obj ==  null)
			return false;
		
		if (topFilter != null)
			return topFilter.Includes((IPersistent) obj);
		
	    if (topClasses == null || topClasses.isEmpty())
	        return true;
	    Iterator it = topClasses.iterator();
	    while (it.hasNext())
	    {
	        Class sup = (Class) it.next();
	        if (sup.isAssignableFrom(obj.getClass()))
	            return true;
	    }
	    return false;
	}

    public boolean hasTopRestriction()
    {
        return (topClasses != null && topClasses.size() > 0) || topFilter != null;
    }
	
	public void SetTopObject(IPersistent obj)
	{
	    topObject = obj;
	}   
	public IPersistent GetTopObject()
	{
	    return topObject;
	}
	
    public void addNodeDescriptor(DomainTreeNodeDescriptor desc)
    {
        if (descriptors == null)
            descriptors = new Vector();
        descriptors.add(desc);
    }
    public void addNodeDescriptors(Collection descs)
    {
        if (descriptors == null)
            descriptors = new Vector();
    	descriptors.addAll(descs);
    }
    
    /**
     * Returns the first non-group descriptor, in registration order, that accepts obj, or null
     * when none is registered or none accepts it.
     */
    public DomainTreeNodeDescriptor GetNodeDescriptor(Object obj)
    {
        if (null == descriptors)
            return null;
        isTopObject(obj);
    	Iterator it = descriptors.iterator();
    	while (it.hasNext())
    	{
    		DomainTreeNodeDescriptor desc = (DomainTreeNodeDescriptor) it.next();
    		if (desc instanceof DomainTreeGroupNodeDescriptor)
    			continue;
    		if (desc.acceptsObject(obj, this))
    			return desc;
    	}
        return null;
    }
    
    /**
     * Adds to, rather than replaces, the descriptors and top classes already held, so calling it
     * twice accumulates both; config must not be null.
     */
    public void setConfiguration(DomainTreeViewConfiguration config)
    {
        this.configuration = config;
        this.addNodeDescriptors(config.getDescriptors());
        this.setTopClasses(config.getTopClasses());
        this.setTopFilter(config.getTopFilter());
        
    }
    
    /**
     * Below the root, the parent's descriptor decides. At the root, the child's exact class must
     * be listed, so subclasses do not qualify here, unlike in isTopObject.
     */
    public boolean IsValidChild(DomainTreeNode parentNode, IPersistent child)
    {
        if (parentNode.getParent() == null)
            return topClasses.contains(child.getClass());

            Object parent = parentNode.getUserObject();
            return parentNode.GetDescriptor().IsAllowedChild(parent, child);
    }

    /**
     * One object can be displayed by several nodes, so a lookup may yield a single node or a
     * collection of nodes.
     */
    CollectionHashMap nodeTable = new CollectionHashMap();
    
    public DomainTreeNode getNodeOf(Object obj)
    {
        return (DomainTreeNode)nodeTable.getOne(obj);
    }
    
    /**
     * Snapshot of the current children; assumes every child is a DomainTreeNode.
     */
    public DomainTreeNode[] getChildren(DomainTreeNode parentNode)
    {
        int count = parentNode.getChildCount();
        DomainTreeNode[] children = new DomainTreeNode[count];
        for (int n = 0; n < count; n++)
            children[n] = (DomainTreeNode)parentNode.getChildAt(n);
        return children;
    }
    
    /**
     * Routes an event to every node that shows the relevant object. For an add, that is the
     * parent; for other types, it is the object itself.
     */
    public void updateModel(DomainEvent event)
    {
        Object parent = event.getParent();
        IPersistent object = (IPersistent) event.getObject();
        int type = event.getType();
        // Events at domain level are dropped unless the object belongs at the top.
        if ((parent == null || parent == myDomain) && !isTopObject(object))
            return;
        Object target = null;
        // type 2: object added to parent
        if (type == 2)
        {
            target = nodeTable.get(parent);
            // Top objects are always inserted under the root with myDomain as parent, and never
            // under the event's parent node.
            if (isTopObject(object))
            {
                updateModel((DomainTreeNode)getRoot(), myDomain, object, type);
                return;
            }
        } else
        {
            target = nodeTable.get(object);
        }
        if (target != null)
          {
            // Handles both lookup shapes from nodeTable; null entries inside a collection are
            // skipped.
            if (target instanceof Collection)
            {
                Iterator it = ((Collection)target).iterator();
                while (it.hasNext())
                    {
                      DomainTreeNode node2 = (DomainTreeNode)it.next();
                    if (node2 != null)
                        updateModel(node2, parent, object, type);
                    }
            } else
            {
                updateModel((DomainTreeNode)target, parent, object, type);
            }
        }
    }
    
    /**
     * Each type acts only on a matching node: change and delete need a node showing obj, add needs
     * a node showing parent.
     */
    public void updateModel(DomainTreeNode node, Object parent, IPersistent obj, int type)
    {
        if (node.getUserObject() == obj)
        {
            // type 1: object changed
            if (type == 1)
            {
                node.reload();
                nodeStructureChanged(node);
            }
            // type 3: object deleted
            if (type == 3)
            {
                DomainTreeNode parentNode = (DomainTreeNode)node.getParent();
                if (parentNode != null)
                {
                    // Index is taken before detaching, because nodesWereRemoved must report the
                    // old position.
                    int idx = parentNode.getIndex(node);
                    node.removeFromParent();
                    nodeTableRemove(node);
                    // A group emptied by the removal is removed too, and only the group's removal
                    // is reported to the level above.
                    if (parentNode.isGroup && parentNode.getChildCount() == 0)
                    {
                        TreeNode upperNode = parentNode.getParent();
                        if (upperNode != null)
                        {
                            int idx2 = upperNode.getIndex(parentNode);
                            parentNode.removeFromParent();
                            nodeTableRemove(parentNode);
                            nodeWasRemoved(upperNode, idx2, parentNode);
                            
                        }
                    } else
                        nodeWasRemoved(parentNode, idx, node);
                }
            }
        }
        if (type == 2 && node.getUserObject() == parent)
        {
            // A parent without a descriptor, such as the root, allows any child; top objects are
            // inserted even when the descriptor forbids them.
            boolean top = parent == myDomain && isTopObject(obj); 
            DomainTreeNodeDescriptor childNodeDesc = GetNodeDescriptor(obj);
            DomainTreeNodeDescriptor parentNodeDesc = node.GetDescriptor(); 
            boolean allowed = true;
            if (parentNodeDesc != null)
                allowed = parentNodeDesc.IsAllowedChild(parent, obj);
        
            if (top || allowed)
            {
                DomainTreeNode insertionNode = node;
                if (childNodeDesc != null)
                {
                    // The child goes into an existing group node for the group descriptor, or into
                    // a group created on the spot.
                    DomainTreeNodeDescriptor groupDesc = (DomainTreeNodeDescriptor) childNodeDesc.findParentGroupDescriptor(parentNodeDesc, obj, this); 
                    if (groupDesc instanceof DomainTreeGroupNodeDescriptor && bShowGroupNodes)
                    {
                        DomainTreeNode group = (DomainTreeNode)node.getChildOfDescriptor(groupDesc);
                        if (group != null)
                            insertionNode = group;
                        else
                            insertionNode = insertGroupNode(node, (DomainTreeGroupNodeDescriptor)groupDesc);
                    }
                }
                // Identity check prevents adding the same object twice under one node when several
                // events arrive.
                if (insertionNode.getChildOfObject(obj) == null)
                    insertDomainTreeNode(insertionNode, obj, childNodeDesc, false);                 
            }
        }
    }
    
    /**
     * The node is attached and announced before its children load, so each grandchild's insertion
     * is reported against a node views already know. Reference nodes are neither registered nor
     * expanded, so change and delete events never reach them.
     */
    public DomainTreeNode insertDomainTreeNode(DomainTreeNode node, Object obj, DomainTreeNodeDescriptor nodeDesc, boolean isReference)
    {
        DomainTreeNode newNode = new DomainTreeNode(obj, nodeDesc, this);
        newNode.isReference = isReference;
        node.add(newNode);
        nodeWasInserted(newNode);
        if (!isReference)
        {
            nodeTableInsert(newNode);
            newNode.loadChildren();
        }
        return newNode;
    }
    /**
     * The group node's user object is its label, and it is not entered into nodeTable.
     */
    public DomainTreeNode insertGroupNode(DomainTreeNode node, DomainTreeGroupNodeDescriptor groupNodeDesc)
    {        
        DomainTreeNode groupNode = new DomainTreeNode(groupNodeDesc.GetLabel(), groupNodeDesc, this);
        groupNode.isGroup = true;
        node.add(groupNode);
        nodeWasInserted(groupNode);
        return groupNode;
    }
    
    public void finalize() throws Throwable
    {
    }
    /**
     * Tears down the whole tree and empties every collection the model holds; the model is not
     * reusable afterwards.
     */
    public void delete()
    {
        DomainTreeNode root = (DomainTreeNode) getRoot();
        if (root != null)
            root.delete();
        root = null;
        nodeTable.clear();
        if (topClasses != null)
            topClasses.removeAllElements();
        if (descriptors != null)
            descriptors.removeAllElements();
        myDomain = null;
        topObject = null;
    }
    
    /**
     * Keeps the root but drops its subtree and resets nodeTable to contain only the root.
     */
    public void Clear()
    {
        DomainTreeNode root = (DomainTreeNode)getRoot();
        if (root != null)
            root.removeAllChildren();
        nodeChanged(root);
        nodeStructureChanged(root);
        nodeTable.clear();
        nodeTableInsert(root);
    }
    
    /**
     * Called when a node's user object is replaced, so the old key stops pointing at the node.
     */
    public void nodeTableChange(DefaultMutableTreeNode node, Object old)
    {
        nodeTable.removeValue(old, node);
        Object obj = node.getUserObject();
        if (obj != null)
            nodeTable.put(obj, node);
    }
    public void nodeTableInsert(DefaultMutableTreeNode node)
    {
        Object obj = node.getUserObject();
        if (obj != null)
            nodeTable.put(obj, node);
    }
    /**
     * Unregisters the node and every descendant; the node itself is skipped in the enumeration
     * because it was handled above.
     */
    public void nodeTableRemove(DefaultMutableTreeNode node)
    {
        Object obj = node.getUserObject();
        if (obj != null)
            nodeTable.removeValue(obj, node);
        for (Enumeration children = node.depthFirstEnumeration(); children.hasMoreElements();)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
            if (child == node)
                continue;
            nodeTableRemove(child);
        }
    }
    
    /**
     * Single-node wrapper around nodesWereRemoved; a null node is ignored.
     */
    public void nodeWasRemoved(TreeNode parent, int idx, TreeNode node)
    {
        if (node != null)
        {
            int indices[] = {idx};
            Object objects[] = {node};
            nodesWereRemoved(parent, indices, objects);
        }
    }

    /**
     * Must be called after the node is attached, since the reported index is read from the parent.
     */
    public void nodeWasInserted(TreeNode node)
    {
        int indices[] = {node.getParent().getIndex(node)};
        nodesWereInserted(node.getParent(), indices);
    }    
}
