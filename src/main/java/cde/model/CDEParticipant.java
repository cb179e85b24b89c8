/*
 * Models a named participant in a contract, with a component reference and a minimum and maximum
 * multiplicity that both default to 1. link_ccontract moves the participant between contracts and
 * keeps each contract's rparticipants in step. SetParent routes through link_ccontract, so
 * building with a contract registers the participant. The component link is one-sided. SetData,
 * GetData and ResolveData persist the name, both multiplicities and the contract and component
 * references.
 */
package cde.model;

import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Map;

public class CDEParticipant extends CDEItem {
	static final int INFINITE = -1;

// associattion links
	protected cde.model.CDEContract ccontract;
	public cde.model.CDEContract get_ccontract() {return ccontract;}
	/**
	 * Adds this participant to the new contract, after a previous other contract drops it. Null
	 * detaches it from the current contract.
	 */
	public void link_ccontract(cde.model.CDEContract obj)	{ 
		// Linking again to the same contract skips the unlink but still calls add_rparticipants.
		// Moving from contract A to B removes the participant from A's list, adds it to B's and
		// then sets the field to B.
		if (obj != null) { 	if (ccontract != obj) unlink_ccontract(); obj.add_rparticipants(this);	} 
		else { unlink_ccontract();}
		set_ccontract(obj);
	}
	public void set_ccontract( cde.model.CDEContract obj) { ccontract= obj; }
	public void unlink_ccontract()	{ 
		if (ccontract != null) { ccontract.remove_rparticipants(this); }
		set_ccontract(null );
	}
	


	protected CDEComponent component;
	public CDEComponent get_component() { return component; }
	/**
	 * Only this side is set; the component keeps no record of the participant.
	 */
	public void link_component(CDEComponent obj)	{ set_component(obj); }
	public void set_component(CDEComponent obj) { component  = obj; }

	protected int minMultiplicity =1;
	public int getMinMultiplicity() { return minMultiplicity; }
	public void setMinMultiplicity( int n) { minMultiplicity = n; }
	protected int maxMultiplicity =1;
	public int getMaxMultiplicity() { return maxMultiplicity; }
	public void setMaxMultiplicity( int n) { maxMultiplicity = n; }

// constructors
	public CDEParticipant(String _name, CDEContract _contract) {
		// super(_name, _contract) calls SetParent, so the participant is already in the contract's
		// rparticipants.
		super(_name,_contract);
		minMultiplicity = 1;
		maxMultiplicity = 1;
	}

	/**
	 * The maximum comes before the minimum in the arguments, and the two values are stored without
	 * any check against each other.
	 */
	public CDEParticipant(String _name, CDEContract _contract, int _maxMultiplicity, int _minMultiplicity) {
		super(_name,_contract);
		this.maxMultiplicity = _maxMultiplicity;
		this.minMultiplicity = _minMultiplicity;
	}

	public CDEParticipant() {}

//associated methods
public com.qualador.afc.model.ModelCollection GetChildrenObjects() {
 return null;
 }

public IPersistent GetParent() {
	return get_ccontract();
}

public void SetParent(IPersistent parent) {
	this.link_ccontract( (CDEContract) parent);
}

/// model element

public void SetData(PropertySet data, boolean referenceFlag)
{
	super.SetData(  data,  referenceFlag);
	// The name is required; a missing "name" property leads to a NullPointerException.
	this.name = (String) data.getProperty( "name").GetObject();

	if (referenceFlag) {
		DataObject prop;
		prop = data.getProperty("ccontract");
		if (prop != null) this.references.add(prop);
		prop = data.getProperty("component");
		if (prop != null) this.references.add(prop);
		prop = data.getProperty( "minMultiplicity");
		if (prop != null) this.minMultiplicity = ((Integer)prop.GetObject()).intValue();
		prop = data.getProperty( "maxMultiplicity");
		if (prop != null) this.maxMultiplicity = ((Integer)prop.GetObject()).intValue();
	}
	else {
		DataObject prop;
		prop =  data.getProperty("ccontract");
		if (prop != null) this.ccontract = (CDEContract) prop.GetObject();
		prop =  data.getProperty( "component");
		if (prop != null) this.component = (CDEComponent) prop.GetObject();
		// The multiplicities are read directly in both branches. ResolveData does not read them.
		prop =  data.getProperty("minMultiplicity");
		if (prop != null) this.minMultiplicity = ((Integer)prop.GetObject()).intValue();
		prop =  data.getProperty( "maxMultiplicity");
if (prop != null) this.maxMultiplicity = ((Integer)prop.GetObject()).intValue();
	}
}

public PropertySet GetData() {
	// Starts from an empty set, so line and column are not written, although super.SetData reads
	// them when they are present.
	PropertySet v = new PropertySet();
	
	v.add(new PropertyDataObject("name",name));
	v.add(new PropertyDataObject("minMultiplicity", new Integer(minMultiplicity)));
	v.add(new PropertyDataObject("maxMultiplicity", new Integer(maxMultiplicity)));
	v.add(new ReferenceDataObject("ccontract", ccontract));
	v.add(new ReferenceDataObject("component", component));
	return v;
}

public void ResolveData(Map mapObjects)
{
	DataObject ref;
	
	// super.ResolveData is not called, so only these two references are resolved.
	ref = references.getProperty("ccontract");
	if (ref != null) this.ccontract = (cde.model.CDEContract) ref.ResolveByKey(mapObjects);
	ref = references.getProperty("component");
	if (ref != null) this.component = (CDEComponent) ref.ResolveByKey(mapObjects);
}

public java.lang.String GetModelClassName() {
	return "Participant";
}
}
