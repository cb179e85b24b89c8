/*
 * Lists every object of one object domain and rebuilds the whole list whenever the domain reports
 * an insert, update or removal; domain-wide change events are ignored.
 */
package com.qualador.afc;

import com.qualador.afc.model.DomainEvent;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.DomainListener;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.ObjectDomainException;

import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class DomainList extends JList implements DomainListener
{
	IObjectDomain myDomain;
	

	public DomainList()
	{
		super();
		setModel(new DefaultListModel());
		DefaultObjectListCellRenderer render = new DefaultObjectListCellRenderer(false);
		setCellRenderer (render);
		render.setIcon(new ImageIcon("D:/tmp/images/leaf.gif"));
	}
	
	/**
	 * Moves the listener from the previous domain to the new one; nothing is reloaded here, so
	 * call load to show the new domain's objects.
	 */
	public void SetDomain(IObjectDomain domain)
	{
		if (myDomain != null)
			myDomain.removeDomainListener(this);
		if (domain != null)
			domain.addDomainListener(this);
		myDomain = domain;
	}
	
    public void objectUpdate(DomainEvent evt)
    {
        load();
    }
    public void objectInsert(DomainEvent evt)
    {
        load();
    }
    public void objectRemove(DomainEvent evt)
    {
        load();
    }
    public void domainChange(DomainEvent evt)
    {
    }
    
    public void load()
	{
		if (myDomain == null) return;
		DefaultListModel model = (DefaultListModel) getModel();
		// The list is cleared before the objects are fetched, so a failing fetch leaves it empty.
		model.clear();
		try
		{
			Iterator it = myDomain.GetObjects(DomainFilter.VoidFilter).iterator();
			while(it.hasNext())
				model.addElement(it.next());
		}
		catch (ObjectDomainException e)
		{
		}
	}
}
