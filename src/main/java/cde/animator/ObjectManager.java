package cde.animator;

import cde.animator.model.CDAClass;
import cde.animator.model.CDAExecution;
import cde.animator.model.CDAInstance;
import cde.runtime.ActionTraceEvent;
import cde.runtime.TraceEvent;
import cde.runtime.TraceListener;

import com.qualador.afc.Application;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * 2 roles : 
 * <UL>
 * <LI> an abstraction level intermediary between the animator and the domain.
 * <LI> a Trace Listener, listening for Java objects.
 * </UL>
 */
public class ObjectManager implements TraceListener {

	/**
	 * Created on first request. The constructor registers the instance as a trace listener, so
	 * each direct construction adds another listener.
	 */
	static ObjectManager theObjectManager;
	static ObjectManager getObjectManager() {
		if (theObjectManager == null)
			theObjectManager = new ObjectManager();
		return theObjectManager;
	}
	public ObjectManager() {
		ActionTraceEvent.addTraceListener(this);
	}
	/**
	 * Ignored unless the class has a CDAClass in the current domain, and for an object already
	 * registered. Class observers are notified before instance observers.
	 */
	public void newObject(Class c, Object obj) {
		CDAClass mClass = getCDAClass(c);
		if (mClass == null || getCDAInstance(mClass, obj) != null)
			return;
		CDAInstance inst = new CDAInstance(obj, mClass);
		registObject(inst);
		mClass.notifyObservers();
		inst.notifyObservers();
	}
	/**
	 * Removes the object from its class's instance list and from the domain. Does nothing if either the class or
	 * the instance is unknown.
	 */
	public void removeObject(Object obj) {
		CDAClass mClass = getCDAClass(obj.getClass());
		if (mClass != null) {
			CDAInstance inst= getCDAInstance(mClass, obj);
			if (inst != null) {
				mClass.removeFromInstances(inst);
				unregistObject(inst);
				mClass.notifyObservers();
			}
		}
	}
	/**
	 * obj must be non-null. Each parameter is stored as String.valueOf, so a null argument is
	 * recorded as "null". Unknown classes or instances are dropped silently.
	 */
	public void newExecution(Object obj, ClassInterface.Operation op, Object[] parameters) {
		CDAClass mClass = getCDAClass(obj.getClass());
		if (mClass == null)
			return;
		CDAInstance mInstance = getCDAInstance(mClass, obj);
		if (mInstance == null)
			return;
		String[] parString = new String[parameters.length];
		for (int n=0; n<parameters.length; n++)
			parString[n] = String.valueOf(parameters[n]);
		CDAExecution exec = new CDAExecution(op.getName(), mInstance, parString);
		registObject(exec);
		mInstance.notifyObservers();
	}
	/**
	 * Domain errors are printed and otherwise ignored, so callers go on as if registration
	 * succeeded.
	 */
	private void registObject(IPersistent obj) {
		try {
			CDA app = (CDA) Application.getCurrent();
			IObjectDomain domain = app.getCurrentDomain();
			domain.RegistObject(obj);
		}
		catch(ObjectDomainException ex) {
			ex.printStackTrace();
		}
	}
	private void unregistObject(IPersistent obj) {
		try {
			CDA app = (CDA) Application.getCurrent();
			IObjectDomain domain = app.getCurrentDomain();
			domain.RemoveObject(obj);
		}
		catch(ObjectDomainException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Returns all the objects instances of this class or its subclasses.
	 */
	public Collection getPopulation(Class c) {
		Vector pop = new Vector();
		// Looks for CDAClass instance.
		CDAClass mClass = getCDAClass(c);
		if (mClass == null)
			return null;
		pop.addAll(mClass.getPopulation());
		// also looks for the subclasses
		Collection pop2 = getAll(CDAClass.class);
		Iterator it = pop2.iterator();
		while (it.hasNext()) {
			CDAClass other = (CDAClass)it.next();
			if (other == mClass)
				continue;
			if (c.isAssignableFrom(other.getJavaClass())) {
				pop.addAll(other.getPopulation());
			}
		}
		return pop;
	}
	public Collection getClassObjects(Class c) {
		// The class must already have a CDAClass; a null lookup here is dereferenced on the next
		// lines.
		CDAClass mClass = getCDAClass(c);
		CDAInstance inst;
		Vector objects = new Vector();
		Iterator it = mClass.getInstances().iterator();
		while(it.hasNext()) {
			inst = (CDAInstance)it.next();
			if (inst == null)
				continue;
			objects.add(inst.getJavaObject());
		}
		return objects;
	}	
	/**
	 * Returns all the registered objects of a class (tentative...).
	 * @param cName the class name.
	 */
	public static Collection getAll(String cName) {
		try {
			CDA app = (CDA) Application.getCurrent();
			IObjectDomain domain = app.getCurrentDomain();
			DomainFilterByClass f = new DomainFilterByClass(cName);
			f.setIsA(true);
			return domain.GetObjects(f);
		}
		catch(ObjectDomainException ex) {
			ex.printStackTrace();
		}
		// Falls back to an empty collection when the domain query fails.
		return new Vector();
	}
	/**
	 * Returns all the registered objects of a class (tentative...).
	 * @param c the class.
	 */
	public static Collection getAll(Class c) {
		try {
			CDA app = (CDA) Application.getCurrent();
			IObjectDomain domain = app.getCurrentDomain();
			DomainFilterByClass f = new DomainFilterByClass(c);
			f.setIsA(true);
			return domain.GetObjects(f);
		}
		catch(ObjectDomainException ex) {
			ex.printStackTrace();
		}
		return new Vector();
	}
	/**
	 * Searches the CDAClass corresponding to the given java class.
	 */
	public static CDAClass getCDAClass(Class jClass) {
		Iterator it = getAll("cde.animator.model.CDAClass").iterator();
		while (it.hasNext()) {
			CDAClass c = (CDAClass)it.next();
			// Matches by Class identity, so a same-named class from another class loader does not
			// match. The String overload compares names instead.
			if (c.getJavaClass() == jClass)
				return c;
		}
		return null;
	}
	/**
	 * Searches the CDAClass corresponding to the given java class name.
	 */
	public static CDAClass getCDAClass(String name) {
		Iterator it = getAll(CDAClass.class).iterator();
		while (it.hasNext()) {
			CDAClass c = (CDAClass)it.next();
			if (c.getJavaClass().getName().equals(name))
				return c;
		}
		return null;
	}
	public static CDAInstance getCDAInstance(Object obj) {
		if (obj == null)
			return null;
		CDAClass c = getCDAClass(obj.getClass());
		if (c == null)
			return null;
		return getCDAInstance(c, obj);
	}
	public static CDAInstance getCDAInstance(CDAClass mClass, Object obj) {
		Iterator it = mClass.getInstances().iterator();
		while(it.hasNext()) {
			CDAInstance inst = (CDAInstance)it.next();
			if (inst == null)
				continue;
			// Identity comparison: an equal but distinct object is treated as a different
			// instance.
			if (inst.getJavaObject() == obj)
				return inst;
		}
		return null;
	}
	/**
	 * Traces java source.
	 * Update CDAClass, CDAInstance
	 */
	public void trace(TraceEvent ev) {
		if (ev instanceof ActionTraceEvent) {
			ActionTraceEvent actionEv = (ActionTraceEvent)ev;
			// Only type 5 events are handled here, so the types 1 and 2 fired by ClassInterface
			// are ignored. A source object that is not yet known is registered as a new instance.
			if (actionEv.type == 5) {
				Object obj = actionEv.getSource();		
				CDAInstance inst;
				if ((inst = getCDAInstance(obj)) == null) {
					newObject(obj.getClass(), obj);
				}
			}
		}
	}
}
