/*
 * An object action that contributes a submenu of other actions. A dynamic instance keeps one
 * shared menu that subclasses fill through resetMenu, addMenuAction and addSeparator; a
 * non-dynamic one builds a fresh menu on each call through the subclass's buildMenu.
 */
package com.qualador.afc;

import com.qualador.afc.model.IObjectDomain;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public abstract class AbstractMetaAction extends AbstractObjectAction {	
	public AbstractMetaAction(String s) {
		this(s, false);
	}
	public AbstractMetaAction(String s, boolean dynamic) {
		super(s);
		// variable intialisieren
		isDynamic = dynamic;
	}	
	protected boolean	isDynamic;
	private boolean	allowsSingleAction	= false;

	public boolean getAllowsSingleAction() {
		return allowsSingleAction;
	}

	public void setAllowsSingleAction(boolean b) {
		allowsSingleAction = b;
	}

	private boolean	bMeta	= true;
	public boolean isMeta() {
		return bMeta;
	}

	public void setIsMeta(boolean b) {
		bMeta = b;
	}	
	private JMenu	myMenu	= new JMenu();
	/**
	 * Returns null for a non-dynamic instance, which callers must handle; buildObjectMenu returns
	 * a menu in both cases.
	 */
	public JMenu getMenu() {
		if (isDynamic)
			return myMenu;
		else
			return null;
	}

	protected void resetMenu() {
		myMenu.removeAll();
	}

	protected void enableMenu() {
		myMenu.setEnabled(true);
	}	
	/**
	 * For a dynamic instance the shared menu is returned as it is, and the arguments are not used.
	 */
	public JMenu buildObjectMenu(Object sourceObject, Object contextObject, IObjectDomain sourceDomain) {
		if (!isDynamic) {
			JMenu targetMenu = new JMenu();
			buildMenu(targetMenu, sourceObject, contextObject, sourceDomain);
			return targetMenu;
		}
		else
			return myMenu;
	}
	public abstract void buildMenu(JMenu targetMenu, Object sourceObject, Object contextObject, IObjectDomain sourceDomain);
		
	/**
	 * Adds nothing when the instance is not dynamic.
	 */
	protected void addMenuAction(ActionModel actionModel, String key, AbstractApplicationAction targetAction) {
		
		if (isDynamic)
			addMenuAction(myMenu, actionModel, key, targetAction);
			
	}
	protected void addMenuAction(JMenu targetMenu, ActionModel actionModel, String key, AbstractApplicationAction targetAction) {
		// With a null model the item is skipped without notice.
		if (actionModel == null) {
			return;
		}		
		
		
		JMenuItem mi = actionModel.createMenuItem(targetAction, key);		
		targetMenu.add(mi);
	}
	protected void addMenuAction(JMenu targetMenu, ActionModel actionModel, String key, AbstractApplicationAction targetAction, Object sourceObject, Object conextObject, IObjectDomain sourceDomain) {
		if (actionModel == null) {
			return;
		}		
		
		
			// Passes source, context and domain to the model so that the item is built for that
			// object.
			JMenuItem mi = actionModel.createMenuItem(targetAction, key, sourceObject, conextObject, sourceDomain);
			targetMenu.add(mi);		
	}
	protected void addSeparator() {
		if (isDynamic)
			myMenu.addSeparator();
	}
}
