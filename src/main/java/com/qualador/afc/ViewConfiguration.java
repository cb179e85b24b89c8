package com.qualador.afc;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Contains functional descriptors for every kind of object that has to be rendered in a View.
 *<p>Note:<br>
 * In the descriptor key, for Strings, a simple '.' is included at the end to indicate more detailed
 * descriptors. e.g. descriptors for a Category class, could be "net.sf.dynxml.Category" and "net.sf.dynxml.Category.selected"
 * to define LeaveBackgroungColor for a selected element.
 */
public class ViewConfiguration {

    /** The key of the view descriptor holding general info about the view (especially the selection Action). */
    public static final String VIEW_DESCRIPTOR="_view_";
    public static final String DEFAULTS="_default_";

    /** The descriptors for all the elements to be rendered. */
    protected Hashtable descriptors = new Hashtable();

    private Hashtable attributes = new Hashtable(2);

    /** Set or read your own attributes in this configuration. */
    public Object getAttribute(Object key) {
	if (key == null || attributes == null)
	    return null;
	return attributes.get(key);
    }

    /** Set or read your own attributes in this configuration. */
    public Object setAttribute(Object key, Object value) {
	// A Hashtable cannot hold null values, so null removes the key. Returns the previous value.
	if (value == null) {
	    return attributes.remove(key);
	}
	return attributes.put(key, value);
    }

    /**
     * This form replaces an existing descriptor silently, unlike addDescriptor(desc), which
     * rejects duplicates.
     */
    public void addDescriptor(Object key, ViewElementDescriptor desc) throws ViewConfigurationError {
	descriptors.put(key, desc);
    }

    public void addDescriptor(ViewElementDescriptor desc) throws ViewConfigurationError {
	Object key = desc.getKey();
	// A descriptor with no key is registered under itself, so it never clashes with another.
	if (descriptors.get(key) != null)
	    throw new ViewConfigurationError("A descriptor already exists with key '" + key + "'! Please correct the view configuration.");
	descriptors.put(key, desc);
    }

    /**
     * Non-descriptor items are skipped. On a duplicate, the exception stops the loop, and the
     * descriptors already added stay added.
     */
    public void addDescriptors(Collection descs) throws ViewConfigurationError {
	for (Iterator it = descs.iterator(); it.hasNext();) {
	    Object object = it.next();
	    if (object instanceof ViewElementDescriptor)
		addDescriptor((ViewElementDescriptor)object);
	}
    }

    /** Get the list of ViewElementDescriptor objects for this ViewConfiguration.
     */
    public Collection getDescriptors() {
	return descriptors.values();
    }

    private ViewElementDescriptor _getDescriptor(Object key) {
	return (ViewElementDescriptor)descriptors.get(key);
    }

    public ViewElementDescriptor getDescriptor(Object key) {
	if (key == null) {
	    return null;
	}
	ViewElementDescriptor descriptor = _getDescriptor(key);
	if (descriptor != null)
	    return descriptor;
	// Only one dotted level is stripped: "a.Category.selected" falls back to "a.Category", never
	// to "a".
	if (key instanceof String) {
	    String s = (String)key;
	    int index = s.lastIndexOf('.');
	    if (index >= 0) {
		key = s.substring(0, index);
		return _getDescriptor(key);
	    }
	}
	return null;
    }

    public ViewElementDescriptor getViewDescriptor() {
	return _getDescriptor(VIEW_DESCRIPTOR);
    }
    
    public void updateDescriptor(String type, Map properties, ViewElementDescriptor defaultDesc) {
    	// Only an exact entry is used; a dotted type without one gets its own new descriptor.
    	ViewElementDescriptor desc = _getDescriptor(type);
    	if(desc==null) {
    		desc= new ViewElementDescriptor(type);
    		// The lookup just returned null for this key, so no duplicate can be found here.
    		try { this.addDescriptor(desc); } catch(ViewConfigurationError ex) { ex.printStackTrace(); }
    	}
    	// properties must be non-null and hold no null keys or values; Hashtable.putAll rejects
    	// them.
    	desc.setAttributes(properties);
    	if(defaultDesc!=null) {
    		// The menu and default action of defaultDesc replace this descriptor's own values.
    		desc.SetMenuDescription(defaultDesc.GetMenuDescription());
    		desc.SetDefaultAction(defaultDesc.GetDefaultAction(null));
    	}
    }

//------------------------------------------------configuration params--------------------------------------------------------------------
    /** Update the current configuration with the descriptors of the other configuration.
     */
    public void mergeConfiguration(ViewConfiguration other) throws ViewConfigurationError {
		// Only descriptors are merged; the selection action, menu and toolbar of other are not. A
		// duplicate key throws partway through, and the earlier descriptors stay merged.
		addDescriptors(other.getDescriptors());
    }


    private String selectionAction;
    /** Define the action for selection. */
    public void setSelectionAction(String s) {
	selectionAction=s;
    }
    public String getSelectionAction() {
	return selectionAction;
    }

    private Object[] menuDescription;
    /** Contains the description of the menu for this view.
     */
    public void setMenuDescription(Object[] d) {
	menuDescription=d;
    }

    /** Returns the description of the menu for this view. */
    public Object[] getMenuDescription() {
		return menuDescription;
    }

   /** Toolbar definition */
   private String toolbarDefinition;
   public void setToolbarDefinition(String s) {
      toolbarDefinition=s;
   }
   public String getToolbarDefinition() {
      return toolbarDefinition;
   }

}
