/*
 * Base for views that display an object domain, optionally centred on a main object, and report
 * the objects selected in them. setContents stores the domain and object and, unless auto-load is
 * switched off, calls the subclass's load at once. clear and delete drop both references.
 */
package com.qualador.afc;

import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JToolBar;

/**
 * Base view showing the contents of an object domain,
 * optionally centered on a main object
 *
 */

public abstract class DomainView extends View implements ObjectSelector, ActionContainer
{
protected IPersistent mainObject;
protected IObjectDomain myDomain;

public IObjectDomain getDomain() {
	return myDomain;
}

private Object usageContext;
public Object getUsageContext() {
	return usageContext;
}
public void setUsageContext(Object usageContext) {
	this.usageContext = usageContext;
}

	public DomainView() {
		super();
	}

	public DomainView(IObjectDomain Ddomain) {
		this();
		setContents(Ddomain);
	}

	public DomainView(IObjectDomain domain, IPersistent obj) {
		this();
		setContents(domain, obj);
	}

	/**
	 * Keeps any previous main object, and loading starts at once when auto-load is on.
	 */
	public void setContents(IObjectDomain domain) {
		myDomain = domain;
		if (bAutoLoad)
			load();
	}
	
	public void setContents(IObjectDomain domain, IPersistent obj) {
		mainObject = obj;
		// Both fields are set before load, so the subclass sees the new pair.
		myDomain = domain;
		if (bAutoLoad)
			load();
	}
	
	/**
	 * Clears the main object and the associated domain
	 */
	public void clear()
	{
		mainObject = null;
		// Only the references are dropped; subclasses clear their own display.
		myDomain = null;
	}

	public void delete() {
		super.delete();
		mainObject = null;
		myDomain = null;
	}

	private boolean bAutoLoad = true;
	public void setAutoLoad(boolean f) {
		bAutoLoad = f;
	}

	private boolean bRemovable = true;
	public void setRemovable(boolean r) {
		bRemovable = r;
	}
	public boolean isRemovable() {
		return bRemovable;
	}
	
	public void setToolbar(Component toolbar) {
		// Relies on the view using a BorderLayout; a JToolBar is also fixed in place and drawn
		// without a border.
		add(toolbar, BorderLayout.NORTH);
		if (toolbar instanceof JToolBar) {
			((JToolBar)toolbar).setBorderPainted(false);
			((JToolBar)toolbar).setFloatable(false);
		}
	}
	
	/**
	 * Configures the toolbars
	 */
	public void initToolbars()
	{
		// The view must have a configuration; a toolbar is added only when the configuration names
		// a definition and the main frame builds a toolbar from it.
		ViewConfiguration config = getConfiguration();
		String tbs = config.getToolbarDefinition();
		if (tbs != null)
		{
			JToolBar tb = myApp.mainFrame.defineToolbar(tbs);
			if (tb != null)
				setToolbar(tb);
		}			
	}
	
	public abstract Object [] getSelectedObjects();
	public abstract Object getSelectedObject();
}
