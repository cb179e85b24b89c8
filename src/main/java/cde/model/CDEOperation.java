/*
 * Models an operation of a component. It holds a return type, a list of exception names, the
 * coordinated, query and constructor flags, and an ordered collection of parameters that serve as
 * its children and define its arity. The key joins name and declared arity, as in "push/1", so
 * overloads get distinct keys. getState folds the coordinated and query flags into one of four
 * MultiStateObject states. SetData, GetData and ResolveData extend the inherited ones: parameters
 * and file mark are stored as references when referenceFlag is set and resolved later.
 */
package cde.model;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.DomainKey;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.MultiStateObject;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Map;
import java.util.Vector;

public class CDEOperation extends CDEFeature implements MultiStateObject  {

// attributes 

	// return type
	String returnType;
	public String get_returnType() {return returnType;}
	public void set_returnType(String _returnType) { returnType = _returnType;}
	// arity
	public int getArity() { return rparameters.size();}

	/**
	 * @element-type String
	 */
	protected Vector exceptions = new Vector();
	/**
	 * Each stored element must be a String, or the copy into a String[] throws
	 * ArrayStoreException.
	 */
	public String[] getExceptions() {return (String[]) exceptions.toArray(new String[] {});}
	public void addExceptions(String name) {exceptions.add(name);}
	public void removeExceptions(String name) {exceptions.remove(name);}

	/**
	 * coordinated starts true, so a new operation reports NORMAL_COORDINATED.
	 */
	protected boolean coordinated = true;
	public boolean isCoordinated() {return coordinated;}
	public void setCoordinated(boolean b) {coordinated = b; }
	protected boolean query = false;
	public boolean isQuery() {return query;}
	public void setQuery(boolean b) { query = b; }
	protected boolean constructor = false;
	public boolean isConstructor() { return constructor;};
	public void setIsConstructor(boolean b) { constructor = b;}
// associattion links
	/**
	 * @element-type CDEParameter
	 */
	protected com.qualador.afc.model.ModelCollection rparameters = new com.qualador.afc.model.ModelCollection();
	public com.qualador.afc.model.ModelCollection get_rparameters() {return rparameters;}
	/**
	 * Ignores null. set_operation only assigns, so the parameter is added once.
	 */
	public void link_rparameters(cde.model.CDEParameter obj)	{ 
		if (obj != null) { 
			add_rparameters(obj); 
			obj.set_operation(this);
		} 
	}
	public void add_rparameters(cde.model.CDEParameter obj)	{ rparameters.add(obj); }
	public void remove_rparameters(cde.model.CDEParameter obj) { rparameters.remove(obj); }
	// unliks  CDEParameter  and remove it from the collection
	public void unlink_rparameters(cde.model.CDEParameter obj)	{ 
		if (obj != null) { obj.set_operation(null);}
		remove_rparameters(obj); 
	}
	 
	protected cde.model.CDEFileMark fileMark;
	public cde.model.CDEFileMark get_fileMark() { return fileMark;}
	public void set_fileMark(cde.model.CDEFileMark _fileMark) { this.fileMark = _fileMark;}

// constructors
	public CDEOperation() {}
	public CDEOperation(String _name, int arity, CDEItem _component) {
		super(_name,_component);
		// The key uses the declared arity, for example name "push" and arity 1 give "push/1". No
		// parameters are linked yet, so getArity() is still 0 at this point.
		this.key = new DomainKey(this, this.name + "/" + arity);
	}

// associated methods 
public com.qualador.afc.model.ModelCollection GetChildrenObjects() {
	return get_rparameters();
}
//
//multiStateObject
//
final static short NORMAL_COORDINATED =0;
final static short NORMAL = 1;
final static short QUERY_COORDINATED = 2;
final static short QUERY = 3;
/**
 * For example, coordinated true and query false give 0. The four checks cover every flag
 * combination, so the final -1 is never returned.
 */
public short getState() {
	if (!isCoordinated() && !isQuery()) return NORMAL;
	if (isCoordinated() && !isQuery()) return NORMAL_COORDINATED;
	if (!isCoordinated() && isQuery()) return QUERY;
	if (isCoordinated() && isQuery()) return QUERY_COORDINATED;
	return -1;
	
}

public void setState(short state){
}

// persistence mathods
// model object
public void SetData(PropertySet data, boolean referenceFlag)
{
	super.SetData(  data,  referenceFlag);
	DataObject prop;
	
	prop =  data.getProperty("returnType");
	if (prop != null) this.returnType = (String) prop.GetObject();
	prop  = data.getProperty("exceptions");
	// Replaces the whole exception list with the stored Vector.
	if (prop != null) this.exceptions = (Vector) prop.GetObject();
	prop = data.getProperty("coordinated");
	// The three flags must be stored as Boolean values.
	if (prop != null) this.coordinated = ((Boolean)prop.GetObject()).booleanValue();
	prop = data.getProperty("query");
	if (prop != null) this.query = ((Boolean)prop.GetObject()).booleanValue();
	prop = data.getProperty("constructor");
	if (prop != null) this.constructor = ((Boolean)prop.GetObject()).booleanValue();

	if (referenceFlag) {
		prop = data.getProperty("rparameters");
		if (prop != null) this.references.add(prop);
		prop = data.getProperty("fileMark");
		if (prop != null) this.references.add(prop);
	}
	else {
		prop =  data.getProperty("rparameters");
		if (prop != null) this.rparameters = (ModelCollection) prop.GetObject();
		prop = data.getProperty("fileMark");
		if (prop != null) this.fileMark = (cde.model.CDEFileMark) prop.GetObject();
	}
}

/**
 * Builds on super.GetData(), so the inherited fields and line and column are written as well.
 */
public PropertySet GetData() {
	PropertySet v = super.GetData();
	v.add(new PropertyDataObject("returnType",returnType));
	v.add(new PropertyDataObject("exceptions",exceptions));
	v.add(new ReferenceDataObject("fileMark", fileMark));
	v.add(new CollectionDataObject("rparameters",rparameters));
	v.add(new PropertyDataObject("coordinated", new Boolean(coordinated)));
	v.add(new PropertyDataObject("query", new Boolean(query)));
	v.add(new PropertyDataObject("constructor", new Boolean(constructor)));
	return v;
}
public void ResolveData(Map mapObjects)
{
	// The inherited references are resolved before this class's own.
	super.ResolveData(mapObjects);
	DataObject ref;
	
	ref  = references.getProperty("rparameters");
	if (ref != null) this.rparameters = (ModelCollection) ref.ResolveByKey(mapObjects);
	ref = references.getProperty("fileMark");
	if (ref != null) this.fileMark = (cde.model.CDEFileMark) ref.ResolveByKey(mapObjects);
}


public java.lang.String GetModelClassName() {
	return "Operation";
}
}
