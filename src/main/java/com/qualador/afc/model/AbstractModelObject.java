package com.qualador.afc.model;

import com.qualador.afc.Application;
import com.qualador.afc.Disposable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * Basis for model objects.
 * <p>
 * 
 */
public abstract class AbstractModelObject extends Observable implements
		IPersistent, Disposable
{
	/**Timestamp of object*/
	long timestamp;

	/**
	 * Kept as set by SetTimestamp; nothing in this class changes it on its own.
	 */
	public long GetTimestamp()
	{
		return timestamp;
	}

	public void SetTimestamp(long t)
	{
		timestamp = t;
	}

	/**
	 * @uml.property name="key"
	 * @uml.associationEnd aggregation="composite"
	 */
	protected DomainKey key;

	public DomainKey GetKey()
	{
		return key;
	}

	public void SetKey(DomainKey s)
	{
		key = s;
	}

	/**
	 * @uml.property name="parent"
	 * @uml.associationEnd multiplicity="(0 1)"
	 */
	private IPersistent parent;

	public IPersistent GetParent()
	{
		return parent;
	}

	public void SetParent(IPersistent _parent)
	{
		// Acts only when the parent really changes. Both the new and the old parent get update(),
		// so the domains holding either one learn that its children changed. The new parent is
		// notified first.
		if (parent != _parent)
		{
			IPersistent old = parent;
			parent = _parent;

		if (parent instanceof AbstractModelObject)
			((AbstractModelObject) parent).update();
		if (old instanceof AbstractModelObject)
			((AbstractModelObject) old).update();
		}
	}

	public AbstractModelObject()
	{
		key = new DomainKey(this);
	}

	/**
	 * The parent is set, and notified, before the key is created.
	 */
	public AbstractModelObject(IPersistent _parent)
	{
		SetParent(_parent);
		key = new DomainKey(this);
	}

	/**
	 * Each domain appears at most once, because addToDomain checks before adding.
	 */
	private Collection domains = new Vector(2);

	public Collection getDomains()
	{
		return domains;
	}

	public boolean isInDomain(IObjectDomain domain)
	{
		return domains.contains(domain);
	}

	/**
	 * Add the object to the domain
	 */
	public void addToDomain(IObjectDomain d)
	{
		if (!domains.contains(d))
			{
				domains.add(d);
			}
	}

	public void removeFromDomain(IObjectDomain d)
	{
		domains.remove(d);
	}

	/**
	 * Returns the first domain whose type equals the argument, or null if none matches.
	 */
	public IObjectDomain getDomain(Object type)
	{
		Iterator it = domains.iterator();
		while (it.hasNext())
		{
			IObjectDomain d = (IObjectDomain) it.next();
			if (d.GetType().equals(type))
				return d;
		}
		return null;
	}

	

	/**
	 * Generic properties handled by the object
	 */
	HashMap properties;

	/**
	 * Property names are stored with this prefix, so GetData writes keys that SetData recognises
	 * again, e.g. "color" is stored as "properties.color".
	 */
	static final String PROP_PREFIX = "properties.";

	public void setProperty(String name, Object value)
	{
		if (properties == null)
				properties = new HashMap();
			properties.put(PROP_PREFIX + name, value);				
	}

	public Object getProperty(String name)
	{
		if (properties == null)
			return null;
		return properties.get(PROP_PREFIX +  name);	
	}
	
	/**
	 * Returns null, not an empty collection, when no property was ever set. The names are returned
	 * without the prefix.
	 */
	public Collection getAllPropertyKeys()
	{
		if (properties == null)
			return null;		
		Vector r = new Vector();
		Iterator allKeys = properties.keySet().iterator();
		while (allKeys.hasNext())
			{
				String key = (String)allKeys.next();
				String name = key.substring(PROP_PREFIX.length());
				r.add(name);
			}
		return r;
	}

	/**
	 * List of references of this object
	 * 
	 * @uml.property name="references"
	 */
	protected PropertySet references = new PropertySet();

	public PropertySet GetReferences()
	{
		return references;
	}

	/**
	 * With referenceFlag the parent entry is kept in references until ResolveData, and every
	 * prefixed entry with a non-null value becomes a property. Without it the parent is taken
	 * straight from the entry.
	 */
	public void SetData(PropertySet data, boolean referenceFlag)
	{
		DataObject prop = null;
		if (referenceFlag)
		{
			prop = (DataObject) data.getProperty("parent");
			if (prop != null)
				this.references.add(prop);

			// set custom properties as reference...
			Enumeration enumeration = data.keys();
			while (enumeration.hasMoreElements())
			{
				String key = (String)enumeration.nextElement();
				if (key.startsWith(PROP_PREFIX))
					{
						String name = key.substring(PROP_PREFIX.length());						
						prop = data.getProperty(key);
						if (prop != null)
						{
							Object value = prop.GetObject();
							if (value != null)
								setProperty(name, value);
						}
					}
			}			
		}
		else
		{
			prop = (DataObject) data.getProperty("parent");
			if (prop != null)
				this.parent = (IPersistent) prop.GetObject();
		}
	}
	
	/**
	 * The "parent" entry is always written, even when the parent is null. Property entries keep
	 * their prefixed keys so that SetData can read them back.
	 */
	public PropertySet GetData()
	{				
		PropertySet v = new PropertySet();
		v.add(new ReferenceDataObject("parent", parent));
		
		if (properties == null)
			return v;
		
		Set allProps = properties.entrySet();
		Iterator it = allProps.iterator();
		while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();
				v.add(new PropertyDataObject((String)entry.getKey(),
								entry.getValue()));
			}
		
		return v;
	}

	/**
	 * Assigns the field directly rather than calling SetParent, so no update notifications are
	 * sent while the data is being resolved.
	 */
	public void ResolveData(Map mapObjects)
	{
		DataObject ref = (DataObject) references.getProperty("parent");
		if (ref != null)
		{
			parent = (IPersistent) ref.ResolveByKey(mapObjects);
		}
	}

	public void InitData()
	{
	}

	/**
	 * The currently active owner of the object.
	 * 
	 * @uml.property name="ownerDomain"
	 * @uml.associationEnd aggregation="composite"
	 */
	private IObjectDomain ownerDomain;

	/**
	 * Free object from all domains
	 */
	public void delete()
	{
		// Iterates over a copy, so RemoveObject may change the domains list without breaking the
		// loop.
		Collection coll = new Vector(domains);
		Iterator it = coll.iterator();
		while (it.hasNext())
		{
			IObjectDomain domain = (IObjectDomain) it.next();
			try
			{
				domain.RemoveObject(this);
				// XXX if not successful ... do what?
			}
			catch (ObjectDomainException ex)
			{
				ex.printStackTrace();
			}
		}
		// Listeners hear "delete" only after every domain was asked to remove the object. Clearing
		// the parent then notifies the old parent. After changeSupport is dropped, events are
		// silent until a listener is added again.
		firePropertyChange("delete");

		SetParent(null);

		changeSupport = null;
	}

	/**
	 * Notifies all domains holding this object of an update.
	 */
	public void update()
	{
		// A copy for the same reason as in delete(). A failing domain is skipped so the others are
		// still notified.
		Collection coll = new Vector(domains);
		Iterator it = coll.iterator();
		while (it.hasNext())
		{
			IObjectDomain domain = (IObjectDomain) it.next();
			try
			{
				domain.UpdateObject(this);
			}
			catch (ObjectDomainException e)
			{
			}
		}
	}

	/**
	 * Return true if an object is mapped to a persistent file. If the objects
	 * to be checked in to the domain is not persistent, it should be removed
	 * from from the domain.
	 */
	public boolean isPersistent()
	{
		// default - will be overwritten...
		return true;
	}

	/**
	 * Get all objects encapsulated by this object.
	 */
	public abstract ModelCollection GetChildrenObjects();

	/**
	 * Get all objects encapsulated by this object and its descendants.
	 */
	public ModelCollection getAllChildrenObjects()
	{
		// Direct children come first, then each child's descendants, e.g. A with children B, C and
		// grandchild D under B yields B, C, D. Null children are skipped.
		ModelCollection allChildren = new ModelCollection();
		ModelCollection children = this.GetChildrenObjects();
		if (children != null)
		{
			allChildren.addAll(children);
			for (Iterator it = children.iterator(); it.hasNext();)
			{
				IPersistent p = (IPersistent) it.next();
				if (p != null)
					allChildren.addAll(p.getAllChildrenObjects());
			}
		}
		return allChildren;
	}

	/**
	 * Find closest ancestor with the indicated type
	 * 
	 * @param c
	 * @return found ancestor. or null if not found
	 */
	public Object getAncestor(Class c)
	{
		// The search starts at the parent, not at this object, and needs an exact class match;
		// subclasses of c do not count.
		IPersistent parent = this.GetParent();
		while (parent != null && parent.getClass() != c)
			parent = parent.GetParent();
		return parent;
	}

	// Identification methods...
	public abstract String GetModelClassName();

	public String displayString()
	{
		return toString();
	}

	public IObjectDomain getOwnerDomain()
	{
		return ownerDomain;
	}

	public void setOwnerDomain(IObjectDomain domain)
	{
		ownerDomain = domain;
	}

	/**
	 * Register the object in the current domain
	 */
	protected boolean registObject(IPersistent obj)
	{
		// False when there is no current domain or the registration throws.
		IObjectDomain domain = Application.getCurrent().getCurrentDomain();
		if (domain == null)
			return false;
		try
		{
			domain.RegistObject(obj);
			return true;
		}
		catch (ObjectDomainException ex)
		{
			// not registed...
			ex.printStackTrace();
			return false;
		}
	}

	PropertyChangeSupport changeSupport;

	/**
	 * Created on first use; fire and remove do nothing while it is null.
	 */
	public void addPropertyChangeListener(java.beans.PropertyChangeListener listener)
	{
		if (changeSupport == null)
			{
				changeSupport = new PropertyChangeSupport(this);
			}
		changeSupport.addPropertyChangeListener(listener);
	}

	public void firePropertyChange(java.lang.String propertyName)
	{
		this.firePropertyChange(propertyName, null, null);
	}


	public void firePropertyChange(java.lang.String propertyName, Object oldValue, Object newValue)
	{
		if (changeSupport == null)
			{
				return;
			}
			
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void removePropertyChangeListener(java.beans.PropertyChangeListener listener)
	{
		if (changeSupport == null)
			{
				return;
			}
			
		changeSupport.removePropertyChangeListener(listener);
	}
	
}
