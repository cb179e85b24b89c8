package com.qualador.afc;

import java.util.Hashtable;
import java.util.Map;

/**
 * Contains functional descriptor for elements to be rendered in a View.<br>
 * May contain a domain class key (String type) for generic descriptors, but also a special key (String id) or
 * any object for elements with specific configuration (for instance in a relational view).
 *
 * Information that can be contained in a ViewElementDescriptor:
 * <ul>
 *   <li>The default action, when the object is double-clicked</li>
 *   <li>Optional specific actions to be added to the default menu</li>
 *   <li>The selection action: action set to the overall view when the element is selected</li>
 *   <li>Additional properties, including for rendering elements (class of the renderer, ...)</li>
 * </ul>
 */
public class ViewElementDescriptor {
	/** The key by which this descriptor is identified. (normally the class) */
	private Object key;

	/** Return the key under which this descriptor is registered in the ViewConfiguration. */
	public Object getKey() { return (key!=null) ? key : this; }

	/**
	 * getAllAttributes returns this table itself, so changes made through it show here.
	 */
	private Hashtable attributes = new Hashtable(2);
	/** Set or read your own attributes in this descriptor. */
	public Map getAllAttributes() { return attributes; }
	public Object getAttribute(Object key)
	{
		if (key == null || attributes==null)
			return null;
		return attributes.get(key);
	}
	public Object setAttribute(Object key, Object value)
	{
		// A Hashtable cannot hold null values, so null removes the key.
		if (value == null) {
			return attributes.remove(key);
		}
		return attributes.put(key, value);
	}
	public void setAttributes(Map m)
	{
		// Existing keys are overwritten. The map must be non-null with no null keys or values.
		attributes.putAll(m);
	}

		/**
		 * A null key makes getKey return this descriptor itself.
		 */
		public ViewElementDescriptor(Object key) {
		this.key=key;
	}
	
//------------------------------------------------configuration params--------------------------------------------------------------------		
    /** Contains the description of the menu for this view.
     * Actions for this menu are defined by the view itself (eg object popup menu, or no action for a view popup menu).
     */
    private Object[] menuDescription;
    public void SetMenuDescription(Object[] d) {
	    menuDescription=d;
    }

	/** Returns the description of the menu for this type of element. */
    public Object[] GetMenuDescription(Object obj) {
		return menuDescription;
    }

	/** @see GetMenuDescription */
    public Object[] GetMenuDescription() {
		return menuDescription;
    }
	
	/** Add other specific action to the menu description. */
	public void addMenuDescription(Object[] d) {
		// The first call stores d itself, without a copy. Later calls append: ["A", null] plus
		// ["B"] gives ["A", null, "B"].
		if(menuDescription==null) menuDescription=d;
		else {
			Object[] newMenu = new Object[menuDescription.length+d.length];
			for(int i=0;i<menuDescription.length;i++) newMenu[i]=menuDescription[i];
			for(int i=0;i<d.length;i++) newMenu[menuDescription.length+i]=d[i];
			menuDescription=newMenu;
		}
	}
	
    private String defaultAction;
    /** When the element is double clicked, this action is launched. */
    public void SetDefaultAction(String s) {
	    defaultAction=s;
    }
   /**
    * obj is ignored; every element gets the same action.
    */
   public String GetDefaultAction(Object obj) {
		    return defaultAction;
    }

    private String selectionAction;
    /** Define the action for selection. */
    public void SetSelectionAction(String s) {
	    selectionAction=s;
    }
   public String GetSelectionAction() {
		    return selectionAction;
    }
}
