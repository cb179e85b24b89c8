package com.qualador.afc.model;

import java.util.Iterator;

/**
 * Model object keeping its children in a ModelCollection without duplicates.
 */
public class SimpleModelObject extends AbstractModelObject {
	
	protected ModelCollection children = new ModelCollection();
	
	public ModelCollection getChildren() {
		return this.children;
	}
	
	/**
	 * link a child to this
	 */
	public void linkChild(AbstractModelObject child) {
		if (child != null) {
			addChild(child);
			// The child is added before its parent is set. SetParent only touches the old parent's
			// children list when the parent changes.
			child.SetParent(this);
		}
	}
	public void addChild(AbstractModelObject child) {
		if (!children.contains(child)) {
			children.add(child);
		}
	}
	
	public void removeChild(AbstractModelObject child) {
		children.remove(child);
	}
	
	/**
	 * return child object by specified type
	 */
	public ModelCollection getChildren(Class clazz) {
		ModelCollection result = new ModelCollection();
		Iterator it = children.iterator();

		while (it.hasNext()) {
			Object temp = it.next();
			// Only an exact class match is returned; subclasses of clazz are left out.
			if (temp.getClass() == clazz) {
				result.add(temp);
			}
		}
		return result;
	}
	
	
public SimpleModelObject() {
	super();
}
public SimpleModelObject(AbstractModelObject _parent) {
	super(_parent);
	// Only a SimpleModelObject parent records the new child. Any other parent is set without a
	// children list update.
	if (_parent != null && _parent instanceof SimpleModelObject) {
		((SimpleModelObject)_parent).addChild(this);
		
	}
}

	public ModelCollection GetChildrenObjects() {
		return getChildren();
	}
	public String GetModelClassName() {
		return "SimpleModelObject";
	}
/** 
     * override to track change in the parent collection
     */
  public void SetParent(IPersistent newParent) {
		// in case of a changed parent, remove it from the old parent
		if (newParent != this.GetParent()) {
			// The current parent is read before super.SetParent replaces it.
			IPersistent currParent = this.GetParent();
			if (currParent instanceof SimpleModelObject) {
				((SimpleModelObject)currParent).removeChild(this);
			}
		}
		super.SetParent(newParent);
  }
	public void delete() {
		super.delete();
		// The list is emptied after super.delete has run.
		this.children.clear();
	}
}
