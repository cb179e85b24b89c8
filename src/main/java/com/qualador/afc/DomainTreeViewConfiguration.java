/*
 * Extends a view configuration with the classes whose descriptors form the roots of a domain tree,
 * and with a filter for top-level objects. Root descriptors are found by matching each
 * descriptor's class against the registered top classes. Merging and appending let one tree
 * configuration absorb another.
 */
package com.qualador.afc;

import com.qualador.afc.model.DomainFilter;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * DomainTreeViewConfiguration is the configuration of model-related
 * objects in DomainTreeView instances
 *
 */
public class DomainTreeViewConfiguration extends ViewConfiguration
{
	/**
	 * May hold the same class more than once, since adding never checks for duplicates.
	 */
	private Vector topClasses = new Vector();
	private DomainFilter topFilter;
	/**
	 * gets the DomainTreeNodeDescriptor registered under the given key
	 * @param nodeDescKey
	 */
	public DomainTreeNodeDescriptor getTreeNodeDescriptor(String nodeDescKey)
	{
		Object obj = getDescriptor(nodeDescKey);
		if (obj instanceof DomainTreeNodeDescriptor)
			return (DomainTreeNodeDescriptor)obj;
		
		return null;
	}
	public Collection getRootDescriptors()
	{
		Vector result = new Vector();
		
		DomainTreeNodeDescriptor desc;
		// Every registered descriptor is cast to DomainTreeNodeDescriptor, so only such
		// descriptors may be added; a root needs the exact class, and subclasses don't count.
		for (Iterator iter = getDescriptors().iterator();iter.hasNext();)
		{
			desc = (DomainTreeNodeDescriptor)iter.next();
			if (topClasses.contains(desc.getDescriptorClass()))
				result.add(desc);
		}
		return result;
	}

	public void addTopClasses(Class topClasses[])
	{
		for (int i = 0; i < topClasses.length; i++)
			this.topClasses.add(topClasses[i]);
		
	}

	public void addTopClasses(Collection topClasses)
	{
		for (Iterator iter = topClasses.iterator();iter.hasNext();)
		{
			Object obj = iter.next();
			// Entries that are not Class objects are skipped.
			if (obj instanceof Class)
				addTopClass((Class)obj); 
		}
	}

	public void addTopClass(Class topClass)
	{
		this.topClasses.add(topClass);
	}

	public Collection getTopClasses()
	{
		return topClasses;
	}

	public DomainFilter getTopFilter() 
	{
		return topFilter;
	}
	public void setTopFilter(DomainFilter topFilter) 
	{
		this.topFilter = topFilter;
	}

	public void mergeConfiguration(ViewConfiguration c) throws ViewConfigurationError
	{
		super.mergeConfiguration(c);
		if (c instanceof DomainTreeViewConfiguration)
		{
			DomainTreeViewConfiguration config = (DomainTreeViewConfiguration)c;
			addTopClasses(config.getTopClasses());
			// The merged configuration's top filter replaces this one, even when it is null.
			setTopFilter(config.getTopFilter());
		}
	}

	public void appendConfiguration(DomainTreeNodeDescriptor parent, DomainTreeViewConfiguration config) throws ViewConfigurationError
	{
		// adds all configuration component descriptors
		addDescriptors(config.getDescriptors());
		
		// automatically associate the root nodes of the child configuration with the
		// parent node passed on call
		for (Iterator iter = config.getRootDescriptors().iterator();iter.hasNext();)
		{
			DomainTreeNodeDescriptor childRoot = (DomainTreeNodeDescriptor)iter.next();
			// addParentDescriptor also records childRoot as a child of parent, so the link holds
			// in both directions.
			childRoot.addParentDescriptor(parent);
		}
	}
}
