/*
 * Describes how objects of one class appear in a domain tree: which objects a node of this kind
 * accepts, and how its children are fetched, ordered and drawn. Child objects come from public
 * no-argument methods that are registered by name and invoked by reflection. Their results are
 * narrowed by the descriptor's filter or by a boundary filter the caller passes in. Descriptors
 * link into a parent/child graph in which group descriptors are looked through to their own
 * non-group parents, and accepting a persistent object means climbing that graph along the
 * object's parent. Icons, font and colours are stored here, and defineLayout applies them to a
 * rendering component.
 */
package com.qualador.afc;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Serves as its own Comparator for sibling nodes, using the criteria and direction set below.
 */
public class DomainTreeNodeDescriptor extends ViewElementDescriptor implements HierarchyDescriptor, Comparator {
	/**
	 * Each node in the Tree Model, associated with a given descriptor,
	 * can be shown with one of several icons, depending on its state.
	 * Icon sets per node state are given with the setStateIcons method.
	 */
	/**
	 * The individual node mode is defined by the following constants:
	 */
	public static short
		IMODE_NORMAL		= 0,
		IMODE_NORMAL_EXPANDED		= 1,
		IMODE_SELECTED		= 2,
		IMODE_SELECTED_EXPANDED		= 3
	;
	
	/**
	 * Direction values for setOrder; compare returns its result unchanged only for ASCENDING_ORDER
	 * and negates it for any other value.
	 */
	public static final int
		ASCENDING_ORDER = 1,
		DESCENDING_ORDER = 2
	;

	/**
	 * COMMON ICON METHODS
	 */
	private Class myClass;
	private String classLabel;
	public Class getDescriptorClass(){
		return myClass;
	}
	public String getDescriptorClassLabel(){
		return classLabel;
	}
	private Icon icon;
	public void SetIcon(Icon i) {
		icon = i;
	}
	/**
	 * The node argument is ignored, so every node of this descriptor gets the same icon.
	 */
	public Icon GetIcon(Object node) {
		return icon;
	}
	/**
	 * Looks up the application's icon registered for the descriptor class; does nothing while no
	 * class is set.
	 */
	public void SetIcon() {
		if (myClass != null)
			SetIcon(Application.getCurrent().getIcon(myClass));
	}
	
	private int style = -1;
	private Font myFont;
	private Color myForeground, myBackground;
	private Icon expandedIcon;
	private Icon[][] stateIcons;
	private DomainFilter nodeFilter;
	public void setFont(Font f) {
		myFont = f;
	}
	public void setStyle(int s) {
		style = s;
	}
	public void setForeground(Color c) {
		myForeground = c;
	}
	public void setBackground(Color c) {
		myBackground = c;
	}
	/**
	 * Applies only the settings that were given; a null font or colour leaves the component's own
	 * value in place.
	 */
	public void defineLayout(Component comp) {
		if (myFont != null)
			comp.setFont(myFont);
		if (myForeground != null)
			comp.setForeground(myForeground);
		if (myBackground != null)
			comp.setBackground(myBackground);
		if (style != -1)
			comp.getFont();
	}
	
	/**
	 * sets the expanded icon for this Descriptor
	 */
	public void setExpandedIcon(Icon i) {
		expandedIcon = i;
	}
	public Icon getExpandedIcon() {
		return expandedIcon;
	}
	
	/**
	 * Rows are icon sets (see getStateIcon(boolean, short)) and columns are indexed by the IMODE_
	 * state constants.
	 */
	public void setStateIcons(Icon[][]I) {
		stateIcons = I;
	}
	public boolean hasStateIcons() {
		return stateIcons != null && stateIcons.length > 0;
	}
	/**
	 * A missing array, an out-of-range set or a null row gives null.
	 */
	public Icon getStateIcon(int iconSet, short state) {
		if (stateIcons == null)
			return null;
		
		if (stateIcons.length <= iconSet || iconSet < 0)
			return null;
		
		if (stateIcons[iconSet] == null)
			return null;
		
		// A row too short for the state falls back to a lower state: with a row of one icon,
		// IMODE_SELECTED_EXPANDED (3) goes to IMODE_NORMAL_EXPANDED (1), which goes to
		// IMODE_NORMAL (0) and returns that one icon.
		if (stateIcons[iconSet].length <= state)
		{
			if (state == IMODE_NORMAL_EXPANDED)
				return getStateIcon(iconSet, IMODE_NORMAL);
			else if (state == IMODE_SELECTED_EXPANDED)
				return getStateIcon(iconSet, IMODE_NORMAL_EXPANDED);
			else if (state == IMODE_SELECTED)
				return getStateIcon(iconSet, IMODE_NORMAL);
		}
		
		return stateIcons[iconSet][state];
	}
	public Icon getStateIcon(boolean expanded, short state) {
		// Set 0 holds the icons for expanded nodes and set 1 the icons for collapsed ones.
		return getStateIcon(expanded ? 0 : 1, state);
	}
	
	public void SetFilter(DomainFilter nf) {
		nodeFilter = nf;
	}
	
	public DomainFilter getFilter()	{
		return nodeFilter;
	}
	
	protected int order = NATURAL_ORDER;
	public void setOrder(int o) {
		order = o;
	}
	/**ORDER CRITERIA*/
	public static final int 
		CREATION_ORDER		= 0,
		NATURAL_ORDER		= 1,
		TEXT_ORDER				= 2,
		USER_ORDER				= 3
	;
	/**
	 * CREATION_ORDER means children are not sorted; applyOrder reports false only for it.
	 */
	protected int orderCriteria = CREATION_ORDER;
	public void setOrderCriteria(int criteria) {
		orderCriteria = criteria;
	}
	public boolean applyOrder() {
		return orderCriteria != CREATION_ORDER;
	}
	
	/**SORT FUNCTIONS*/
	public int compare(Object o1, Object o2) {
		// calc the basic compare slave function
		int result = 0;
		
		// USER_ORDER has no case here and, like CREATION_ORDER, leaves result at 0, so every pair
		// counts as equal.
		switch (orderCriteria) {
			case NATURAL_ORDER:
				// Uses o1's natural ordering only when both objects are Comparable; otherwise the
				// pair counts as equal.
				if (o1 != null && o1 instanceof Comparable && o2 instanceof Comparable)
					result = ((Comparable)o1).compareTo(o2);
				break;

			case TEXT_ORDER:
				// Compares the display strings without regard to case, e.g. "alpha" sorts before
				// "Beta".
				if (o1 != null && o2 != null) {
					String so1 = o1.toString();
					String so2 = o2.toString();
					
					if (so1 != null && so2 != null)
						result =  so1.compareToIgnoreCase(so2);
				}
				break;
				
			case CREATION_ORDER:
				break;
		}
		
		// now adjust according to ascending/ descending order
		if (order == ASCENDING_ORDER) {
			// Any order other than ASCENDING_ORDER negates the result; the initial value
			// NATURAL_ORDER is 1, the same as ASCENDING_ORDER, so sorting is ascending until
			// setOrder changes it.
			return result;
		} else
			return -result;
	}

	/**HIERARCHY INTEGRATION*/
	private Collection parentDescriptors;
	/**
	 * Adds rather than replaces, so earlier parents are kept.
	 */
	public void setParentDescriptor(HierarchyDescriptor parent) {
		addParentDescriptor(parent);
	}
	public void addParentDescriptor(HierarchyDescriptor parent) {
		// The contains check ends the mutual registration: A.addParentDescriptor(B) adds B and
		// calls B.addChildDescriptor(A), which adds A and calls A.addParentDescriptor(B) again;
		// that call now finds B and stops.
		if (!parentDescriptors.contains(parent)) {
			parentDescriptors.add(parent);
			parent.addChildDescriptor(this);
		}
	}
	public boolean hasParentDescriptor(HierarchyDescriptor parent) {
		return parentDescriptors.contains(parent);
	}
	/**
	 * Walks up every parent chain depth-first, comparing by identity, and returns true as soon as
	 * any path reaches the given descriptor.
	 */
	public boolean hasAncestorDescriptor(HierarchyDescriptor parent) {
		for (Iterator iter = parentDescriptors.iterator();iter.hasNext();) {
			HierarchyDescriptor hd = (HierarchyDescriptor)iter.next();
			if (hd == parent)
				return true;
			else {
				if (hd.hasAncestorDescriptor(parent))
					return true;
			}
		}
		
		return false;
	}
	public Collection getParentDescriptors() {
		return parentDescriptors;
	}
	/**
	 * Returns the first parent descriptor, assuming a default path
	 * on membership to groups
	 */
	public HierarchyDescriptor getFirstParentDescriptor() {
		// Parents are kept in insertion order, so this is the earliest one added.
		if (parentDescriptors.size() == 0)
			return null;
		
		return (HierarchyDescriptor)parentDescriptors.iterator().next();
	}
	/**
	 * Finds a group parent descriptor that descends from the
	 * given start descriptor and accepts the given parent object
	 */
	public HierarchyDescriptor findParentGroupDescriptor(HierarchyDescriptor startDescriptor, Object parentObject, Object contextModel) {
		if (parentDescriptors.size() == 0)
			return null;
		
		for (Iterator iter = parentDescriptors.iterator(); iter.hasNext();) {
			HierarchyDescriptor desc = (HierarchyDescriptor)iter.next();
			// Only group descriptors below startDescriptor are candidates; the first of them, in
			// insertion order, that accepts parentObject wins.
			if (desc instanceof DomainTreeGroupNodeDescriptor && desc.hasAncestorDescriptor(startDescriptor))
				if (desc.acceptsObject(parentObject, contextModel))
					return desc;
		}

		return null;
	}
	/**
	 * Returns the non-group parent descriptors, resolving group
	 * parents through their own non-group parents
	 */
	public Collection getNonGroupParentDescriptors() {
		Vector result = new Vector(1);
				
		if (parentDescriptors.size() == 0)
			return result;
		
		for (Iterator iter = parentDescriptors.iterator(); iter.hasNext();) {
			HierarchyDescriptor desc = (HierarchyDescriptor)iter.next();
			// Group parents are replaced by their own non-group parents, recursively, so the
			// result can hold the same descriptor twice when two groups share a parent.
			if (desc instanceof DomainTreeGroupNodeDescriptor)
				result.addAll(((DomainTreeGroupNodeDescriptor)desc).getNonGroupParentDescriptors());
			else
				result.add(desc);
		}

		return result;
	}
	private Collection childDescriptors;
	public Collection getChildDescriptors() {
		return childDescriptors;
	}
	/**
	 * Mirrors addParentDescriptor, so both sides of the link are recorded.
	 */
	public void addChildDescriptor(HierarchyDescriptor child) {
		if (!childDescriptors.contains(child)) {
			childDescriptors.add(child);
			child.addParentDescriptor(this);
		}
	}
	
	public boolean acceptsObject(Object obj) {
		return acceptsObject(obj, null);
	}
	
	/**
	 * acceptsObject (with this signature)describes the criteria
	 * for displaying an specific object, in contexts where
	 * groups are implicated on the hierarchy path
	 */
	public boolean acceptsObject(Object obj, Object contextModel) {
		// contextModel must be a DomainTreeModel or null; with null, no object is treated as a top
		// object.
		DomainTreeModel model = (DomainTreeModel)contextModel;
		boolean top = (model != null ? model.isTopObject(obj) : false);
		
		if (obj == null) {
			return false;
		}
		
		// Without subclass acceptance, the object's class must equal the descriptor class exactly;
		// with it, any subclass matches.
		if (!bAcceptsSubClasses && getDescriptorClass() != obj.getClass())
			return false;
		
		if (bAcceptsSubClasses && !getDescriptorClass().isAssignableFrom(obj.getClass()))
			return false;

		
		// Objects that are not IPersistent pass once the class check passes; the filter and parent
		// checks apply only to persistent objects.
		if (!(obj instanceof IPersistent))
			return true;

		// apply the descriptor level filter, if the object is persistent
		if (nodeFilter != null && !nodeFilter.Includes((IPersistent)obj))
			return false;
		
		// A persistent object with no parent, or one the model marks as top, is accepted whatever
		// the descriptors above it say.
		IPersistent parent = ((IPersistent)obj).GetParent();
		if (parent == null)
			return true;
		
		// in case the object is a "top" object
		// return always true
		if (top)
			return true;
		
		
		// Otherwise the object's parent must itself be accepted by some non-group parent
		// descriptor, which repeats this test one level higher until a parentless or top object is
		// reached.
		for (Iterator iter = getNonGroupParentDescriptors().iterator();iter.hasNext();)
		{
			HierarchyDescriptor nonGroupParent = (HierarchyDescriptor)iter.next();
			if (nonGroupParent.acceptsObject(parent, model))
				return true;
		}
		return false;
	}
	
	private ActionModel myActionModel = new ActionModel();
	public void SetActionModel(ActionModel am)
	{
		myActionModel = am;
	}
	public ActionModel GetActionModel()
	{
		return myActionModel;
	}

	/**
	 * Uses the label as the registration key as well.
	 */
	public DomainTreeNodeDescriptor(Class myClass, String cLabel) {
		this(myClass, cLabel, cLabel);
	}
	
	/**
	 * The key goes to the base descriptor; the parent and child lists start empty.
	 */
	public DomainTreeNodeDescriptor(Class myClass, String cLabel, Object key) {
		super(key);
		this.myClass = myClass;
		this.classLabel = cLabel;

		parentDescriptors = new Vector();
		childDescriptors = new Vector();
	}
	// alternative constructor
	public DomainTreeNodeDescriptor(Class myClass) {
		// Label and key both default to the fully qualified class name.
		this(myClass, myClass.getName());
	}
	
	private boolean bAcceptsSubClasses = false; 
	public void setAcceptsSubClasses(boolean flag) {
		// Keeps a class-based node filter in step with the flag.
		bAcceptsSubClasses = flag;
		if (nodeFilter != null && nodeFilter instanceof DomainFilterByClass)
			((DomainFilterByClass)nodeFilter).setIsA(flag);
	}
	public boolean acceptsSubClasses() {
		return bAcceptsSubClasses;
	}

	/**
	 * IsAllowedChild - checks whether the object is among
	 * the components or references of the parent
	 */
	public boolean IsAllowedChild(Object parent, Object child) {
		if (parent instanceof IObjectDomain)
		{
			
		}
		
		// Runs every registered access method on parent; returns true if child appears, by equals,
		// among the components or the references.
		Collection c = GetComponents(parent);
		if (c.contains(child))
			return true;
		
		c = GetReferences(parent);
		if (c.contains(child))
			return true;
		
		return false;
	}
	
	/**
	 * Components come first, then references; both calls build new Vectors in ApplyMethods, so
	 * adding to the result changes no descriptor state.
	 */
	public Collection GetAllChildren(Object obj) {
		Collection result = GetComponents(obj);
		result.addAll(GetReferences(obj));
		return result;
	}
	
	protected Vector componentObjectAccess = new Vector();
	public void AddComponentAccess(String methodName) {
		Method m = null;
		
		// currently support only Collection / parameterless method access(es)
		try
		{
			// Looks up a public method with no parameters on the descriptor class, inherited ones
			// included; an unknown name is reported on the console and ignored.
			m = myClass.getMethod(methodName, null);
		}
		catch (NoSuchMethodException ex)
		{
			System.out.println("Invalid Explorer Component Configuration: " + methodName);
		}
		// The same method is registered at most once.
		if (m != null && !componentObjectAccess.contains(m))
			componentObjectAccess.add(m);
	}
	
	/** COMPONENT OBJECTS*/
	public Collection GetComponents(Object obj) {
		return ApplyMethods(obj, componentObjectAccess, null);
	}
	public Collection GetComponents(Object obj, DomainFilter boundary) {
		return ApplyMethods(obj, componentObjectAccess, boundary);
	}
	
	protected Vector referenceObjectAccess = new Vector();
	public void AddReferenceAccess(String methodName) {
		Method m = null;
		try
		{
			m = myClass.getMethod(methodName, null);
			if (m != null && !referenceObjectAccess.contains(m))
				referenceObjectAccess.add(m);
		}
		catch (NoSuchMethodException ex)
		{
			System.out.println("Invalid Explorer Reference Configuration: " + methodName);
		}
		
	}
	
	/** REFERENCE OBJECTS*/
	public Collection GetReferences(Object obj) {
		return ApplyMethods(obj, referenceObjectAccess, null);
	}
	public Collection GetReferences(Object obj, DomainFilter boundary) {
		return ApplyMethods(obj, referenceObjectAccess, boundary);
	}
	
	/**
	 * Invokes each method on obj with no arguments and collects the persistent objects it yields
	 * into a new Vector, keeping the methods' order.
	 */
	protected Collection ApplyMethods(Object obj, Collection reflectionSet, DomainFilter boundary) {
		Vector result = new Vector();
		Method m;
		Object res, resObj;
		IPersistent p;
		
		for (Iterator iter = reflectionSet.iterator();iter.hasNext();) {
			m = (Method)iter.next();
			if (m == null)
			{
				System.out.println("Warning: undefined access method!");
				continue;
			}
			
			try
			{
				// invoke the object access
				res = m.invoke(obj, null);
				// collect the access result
				if (res instanceof Collection)
				{
					// Every element of a returned collection is cast to IPersistent, so access
					// methods must return collections of persistent objects only.
					for (Iterator itAll = ((Collection)res).iterator(); itAll.hasNext();) {
						resObj = itAll.next();
						p = (IPersistent)resObj;
						// The descriptor's own filter takes precedence; the caller's boundary is
						// used only when no node filter is set.
						if (nodeFilter != null) {
							if (nodeFilter.Includes(p))
								result.add(p);
						} else if (boundary != null) {
							if (boundary.Includes(p))
								result.add(p);
						} else
							result.add(p);
					}
					continue;
				}
				// A single persistent result is filtered the same way; a null result or a result
				// of any other type adds nothing.
				if (res instanceof IPersistent)
				{
					p = (IPersistent)res;
					if (nodeFilter != null) {
						if (nodeFilter.Includes(p))
							result.add(p);
					} else if (boundary != null) {
						if (boundary.Includes(p))
							result.add(p);
					} else
						result.add(p);
				}
			}
			catch (IllegalAccessException ex)
			{
				// A failing invocation is reported and skipped, and the results of the other
				// methods stay in place.
				System.out.println("Invalid Object Access: " + m.getName());
			}
			catch (InvocationTargetException ex)
			{
				System.out.println("Invalid Object Access: " + m.getName());
			}
		}
		return result;
	}
	/**
	 * Returns the display label for the object;
	 * by default the object's own toString()
	 */
	public String toString(Object object) {
		return object.toString();
	}
}
