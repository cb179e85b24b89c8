package com.qualador.afc;

import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;

import javax.swing.Icon;

public abstract class AbstractObjectAction extends AbstractApplicationAction {	
	public void setObjectSelector(ObjectSelector sel) {
		selector = sel;
	}	
	private ObjectSelector	selector;
	private boolean	selectorEnabled	= true;
	protected Object		sourceObject;
	protected Object		contextObject;
	protected Object[]		allSourceObjects;
	protected IObjectDomain	sourceDomain;
	private Class	sourceClass;
	
	public void setSelectorEnabled(boolean b) {
		selectorEnabled = b;
	}
	public boolean isSelectorEnabled() {
		return selectorEnabled;
	}
	public void setSourceObject(Object obj) {
		sourceObject = obj;
	}
	/**
	 * A selector overrides sourceObject only while selector use is enabled.
	 */
	public Object getSourceObject() {
		if ((selectorEnabled) && (selector != null))
			return selector.getSelectedObject();
		else
			return sourceObject;
	}
	
	public void setContextObject(Object obj) {
		contextObject = obj;
	}
	public Object getContextObject() {
		return contextObject;
	}
	public void setAllSourceObjects(Object[] objects) {
		allSourceObjects = objects;
	}
	/**
	 * Unlike getSourceObject, a set selector wins here even when selector use is disabled.
	 */
	public Object[] getAllSourceObjects(){
		if (selector != null)
			return selector.getSelectedObjects();
		else							
			return allSourceObjects;
	}

	public void setDomain(IObjectDomain domain) {
		sourceDomain = domain;
	}
	public IObjectDomain getDomain(){
		return sourceDomain;
	}
	
	public Class getSourceClass() {
		return sourceClass;
	}
		
	/**
	 * False when no source class is set or there is no source object; instances of subclasses of
	 * sourceClass also match.
	 */
	public boolean checkClass() {
		Object src=getSourceObject();
		return ((sourceClass != null) && (src != null) && (sourceClass.isAssignableFrom(src.getClass())));
	}

	public AbstractObjectAction(String id) {
		// no object, this is a general Action		
		super(id);
	}
	public AbstractObjectAction(String id, Class theClass) {
		super(id);		
		sourceClass = theClass;
	}
	public AbstractObjectAction(String id, Icon icon) {
		
		// no object, this is a general Action
		super(id, icon);
		
		sourceObject = null;
	}
	public AbstractObjectAction(String id, Icon icon, Object sourceObject) {
		super(id, icon);
		this.sourceObject = sourceObject;
	}
	
	/**
	 * Returns a clone bound to the given object, or null if cloning fails.
	 */
	public AbstractObjectAction generateObjectAction(Object sourceObject) {
		AbstractObjectAction newObjectAction = null;
		try {
			newObjectAction = (AbstractObjectAction) this.clone();
			
			newObjectAction.setSourceObject(sourceObject);
			
		}
		catch (CloneNotSupportedException ceEx) {
			return null;
		}
		return newObjectAction;
	}	

	/**
	 * If sourceObject implements IPersistent, runs the Update method on Domain.
	 * must be redefined if the action should update more than one object
	 */
	public void updateSource() {
		// Uses the sourceObject field, not getSourceObject, so a selector's selection is not
		// updated. Domain errors are rethrown as unchecked exceptions.
		if((sourceDomain != null) && (sourceObject instanceof IPersistent)) {
			try {
				sourceDomain.UpdateObject((IPersistent) sourceObject);
			}
			catch (ObjectDomainException ex) {
				throw new RuntimeException(ex);
			}
		}
	}
}
