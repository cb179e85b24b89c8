/*
 * Models a typed parameter that belongs to an operation, which acts as its parent. link_operation
 * keeps both sides in step: it appends the parameter to the new operation's rparameters, or with
 * null removes it from the current one. SetParent goes through link_operation, so building with an
 * operation registers the parameter in construction order. delete runs the base delete and then
 * unlinks.
 */
package cde.model;

import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Map;

public class CDEParameter extends CDEItem
{

// attributes
	String type;
	public String get_type() { return type;}
	public void set_type(String _type) { this.type = _type;}

// associattion links
	protected cde.model.CDEOperation operation;
	public	 cde.model.CDEOperation get_operation() { return operation; }
	public void link_operation(cde.model.CDEOperation obj) { 
		// Moving to another operation adds the parameter there without removing it from the
		// previous operation's rparameters; passing null first removes it from the current one.
		if (obj != null) { obj.add_rparameters(this); }
		else { this.unlink_operation();}
		this.set_operation(obj);
	}
	/**
	 * Plain assignment, used by CDEOperation so the parameter is not added twice.
	 */
	public void set_operation( cde.model.CDEOperation obj) { this.operation = obj; }
	public void unlink_operation() {
		if (operation != null) {operation.remove_rparameters(this);}
		 operation = null;
	}

	public CDEParameter() {}
	/**
	 * super(_name, _operation) calls SetParent and so link_operation, which appends this parameter
	 * to the operation's rparameters.
	 */
	public CDEParameter(String _name, CDEOperation _operation) {	super(_name, _operation); }


//associated methods
public com.qualador.afc.model.ModelCollection GetChildrenObjects() {
 return null;
 }

public IPersistent GetParent() {
	return operation;
}
public void SetParent(IPersistent _parent) {
	this.link_operation((CDEOperation) _parent);
}
	// ModelObject methods
	public void SetData(PropertySet data, boolean referenceFlag)
	{
		super.SetData(data, referenceFlag);
		// name and type are required here: a missing property makes getProperty return null, which
		// is then dereferenced.
		this.name = (String) data.getProperty( "name").GetObject();
		this.type = (String) data.getProperty(  "type").GetObject();
		if (referenceFlag) {
			DataObject prop ;
			prop =  data.getProperty( "operation");
			if (prop != null) this.references.add(prop);
		}
		else {
			DataObject prop;
		prop =  data.getProperty("operation");
		if (prop != null) this.operation = (CDEOperation) prop.GetObject();
		}
	}

	public PropertySet GetData() {
		PropertySet v = super.GetData();
		
		v.add(new PropertyDataObject("name",name));
		v.add(new PropertyDataObject("type",type));
		v.add( new ReferenceDataObject("operation", operation));
		return v;
	}
	
	/**
	 * Only the operation is resolved; super.ResolveData is not called.
	 */
	public void ResolveData(Map mapObjects) {
		DataObject ref;
		
		ref  = references.getProperty( "operation");
		if (ref != null) this.operation = (CDEOperation) ref.ResolveByKey(mapObjects);
	}
	
	public java.lang.String GetModelClassName() {
		return "Parameter";
	}
	public void delete() {
		super.delete();
		// Removes the parameter from its operation after the base delete.
		this.unlink_operation();
	}
	}
