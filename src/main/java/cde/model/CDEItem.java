/*
 * Base class for named model items. It holds a name and a source line and column, and builds a
 * DomainKey during construction from the item and, when one is given, its name. It adds line and
 * column to the persistence data of AbstractModelObject. It also finds a child by exact class and
 * name, and offers a ModelQuery that matches items by name.
 */
package cde.model;

import com.qualador.afc.model.AbstractModelObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.DomainKey;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelQuery;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public abstract class CDEItem extends AbstractModelObject {
// name
	protected String name;

	public String GetName() {return name;}
	public void SetName(String _name) {this.name = _name;}

	private int line;
	private int column;

	public void setPosition(int l, int c) {line = (int) l; column = (int)c;}
	public int getLine() { return line;}
	public int getColumn() { return column;}

	public CDEItem(String _name) {
		super();
		this.SetName(_name);
		// The key is created from the name as it stands at construction.
		this.key = new DomainKey(this,name);
	}
	
	public CDEItem(String _name, IPersistent parent) {
		super();
		this.SetName(_name);
		// SetParent runs inside this constructor, so a subclass override executes before that
		// subclass's own field initializers have run.
		this.SetParent(parent);
		this.key = new DomainKey(this,name);
	}
	
	/**
	 * Items built with only a parent get a key without a name.
	 */
	public CDEItem(IPersistent parent) { 
		this.SetParent(parent);
		this.key = new DomainKey(this);
	}

	public CDEItem() {
		super();
		this.key = new DomainKey(this);
	}

	public String toString() {
		return (this.GetName() == null)? "undef":this.GetName();
	}
	public String displayString() {
		return (this.GetName() == null)? "undef":this.GetName();
	}
	
	// ModelObject methods
	public void SetData(PropertySet data, boolean referenceFlag)
	{
		super.SetData(  data,  referenceFlag);
		DataObject prop;
		// Line and column are optional: a missing property or a null value keeps the current
		// value.
		prop = data.getProperty("line");
		if (prop != null) { 
			Integer i = (Integer) prop.GetObject();
			if (i != null) line = (int) i;}
		prop = data.getProperty("column");
		if (prop != null) { 
			Integer i = (Integer) prop.GetObject();
			if (i != null) column = (int) i; }
	}

	public PropertySet GetData() {
		PropertySet v = super.GetData();
		v.add(new PropertyDataObject("line", new Integer(line)));
		v.add(new PropertyDataObject("column", new Integer(column)));
		return v;
	}
	
	public void delete() {
		super.delete();
	}
	
	protected void finalize() throws Throwable  {
	}
	
	// leave the first match
	public Object getChildByName(String className, String name) {
		Vector item = new Vector();
		Collection children;
		
		children = getAllChildrenObjects();
		if (children != null) {
			Iterator it = children.iterator();
			Object obj;
			while (it.hasNext()) {
				obj = it.next();
				if (obj == null) continue;
				if (!obj.getClass().getName().equals(className)) continue;
				if (((cde.model.CDEItem)obj).GetName() == null || !((cde.model.CDEItem)obj).GetName().equals(name)) continue;
				return obj;
			}
			return null;
		}
		return null;
}
	/**
	 * An inner class, so it needs an enclosing CDEItem instance. It matches any CDEItem whose name
	 * equals exactly, and never matches an item with a null name.
	 */
	public class QueryByName implements ModelQuery {
		String name;
		public QueryByName(String _name) { name = _name;}
		public boolean applies(AbstractModelObject obj) {
			if (!(obj instanceof CDEItem)) return false;
			CDEItem item  = (CDEItem)obj;
			return item.GetName() != null && item.GetName().equals(name);
		}
	}
	}
