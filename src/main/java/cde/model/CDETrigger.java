package cde.model;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Map;

/**
 * A trigger of a coordination rule. Its type decides how toString renders the operation and
 * condition.
 */
public class CDETrigger extends CDEItem {
	/** Constants */
	public static final int CONDITION = 0;
	public static final int REQUEST = 1;
	public static final int SIGNAL = 2;
	
	/**
	 * This is indexed by type, so type must be 0 to 2, or toString throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String [] typeLabel = { "Condition", "Request", "Signal" };

	// Attributes
	/** Property type
	 * 
	 */
	protected int type;
/**
 * Get property for 'type'
 */
public int get_type() { 
	return type; 
}

/**
 * Set property for 'type'
 */
public void set_type(int _type) {
	type = _type;
}

	// Associations
	
	/** Role operation
	 * 
	 */
	protected CDEOperation operation;
/**
 * Get property for 'operation'
 */
public CDEOperation get_operation() { 
	return operation; 
}

/**
 * This function is called when creating the relationships.
 * It establishes the links between objects.
 */
public void link_operation(CDEOperation obj) {
	set_operation(obj);
}

/**
 * Set property for 'operation'
 */
public void set_operation(CDEOperation obj) {
	operation = obj;
}

	/** Role participant
	 * 
	 */
	protected CDEParticipant participant;
/**
 * Get property for 'participant'
 */
public CDEParticipant get_participant() { 
	return participant; 
}

/**
 * This function is called when creating the relationships.
 * It establishes the links between objects.
 */
public void link_participant(CDEParticipant obj) {
	set_participant(obj);
}

/**
 * Set property for 'participant'
 */
public void set_participant(CDEParticipant obj) {
	participant = obj;
}

	protected ModelCollection conditionParticipants = new ModelCollection();
/**
 * Get property for 'conditionParticipants'
 */
public ModelCollection get_conditionParticipants() { 
	return conditionParticipants; 
}

/**
 * This function is called when creating the relationships.
 * It establishes the links between objects.
 */
public void link_conditionParticipants(CDEParticipant obj) {
	// No back-pointer is set on the participant.
	conditionParticipants.add(obj);
}

	// Composition
	protected CDECoordinationRule rule;
/**
 * Get property for 'rule'
 */
public CDECoordinationRule get_rule() { 
	return rule; 
}

/**
 * This function is called when creating the relationships.
 * It establishes the links between objects.
 */
public void link_rule(CDECoordinationRule obj) {
	// A non-null rule gets its back-pointer set, but a previously linked rule keeps pointing here.
	// A null detaches the current rule, so unlink_rule must run before the field is cleared.
	if(obj != null)
		obj.set_ruleTrigger(this);
	else
		unlink_rule();
	set_rule(obj);
}

/**
 * Set property for 'rule'
 */
public void set_rule(CDECoordinationRule obj) {
	rule = obj;
}

public void unlink_rule() {
	if(rule != null)
		rule.set_ruleTrigger(null);
	set_rule(null);
}

	protected CDECondition condition;
/**
 * Get property for 'condition'
 */
public CDECondition get_condition() { 
	return condition; 
}

/**
 * This function is called when creating the relationships.
 * It establishes the links between objects.
 */
public void link_condition(CDECondition obj) {
	set_condition(obj);
	// A null condition throws NullPointerException here, after the field has already been set.
	obj.set_ruleTrigger(this);
}

/**
 * Set property for 'condition'
 */
public void set_condition(CDECondition obj) {
	condition = obj;
}


/** Default constructor
*/
public CDETrigger() {}

/** Constructor with parameters
*/
public CDETrigger(int _type, CDECoordinationRule _rule) {
	// Only type is assigned by this class. The rule field stays null until link_rule or set_rule
	// is called.
	super(_rule);
	type = _type;
}

public void ResolveData(Map mapObjects) {
	DataObject ref;
	ref = (DataObject)references.getProperty("rule");
	if(ref != null) rule = (CDECoordinationRule)ref.ResolveByKey(mapObjects);
	ref = (DataObject)references.getProperty("operation");
	if(ref != null) operation = (CDEOperation)ref.ResolveByKey(mapObjects);
	ref = (DataObject)references.getProperty("participant");
	if(ref != null) participant = (CDEParticipant)ref.ResolveByKey(mapObjects);
	ref = (DataObject)references.getProperty("condition");
	if(ref != null) condition = (CDECondition)ref.ResolveByKey(mapObjects);
	ref = (DataObject)references.getProperty("conditionParticipants");
	if(ref != null) conditionParticipants = (ModelCollection)ref.ResolveByKey(mapObjects);
}

public void SetData(PropertySet data, boolean referenceFlag) {
	super.SetData(data, referenceFlag);
	DataObject prop = data.getProperty("type");
	if(prop != null) this.type = ((Integer)prop.GetObject()).intValue();

	// Reference properties are only queued here and are filled in later by ResolveData. Missing
	// properties leave the fields unchanged.
	if(referenceFlag) {
		// references
		prop = data.getProperty("rule");
		if(prop != null) this.references.add(prop);
		
		prop = data.getProperty("operation");
		if(prop != null) this.references.add(prop);
		
		prop = data.getProperty("participant");
		if(prop != null) this.references.add(prop);
		
		prop = data.getProperty("condition");
		if(prop != null) this.references.add(prop);
		
		prop = data.getProperty("conditionParticipants");
		if(prop != null) this.references.add(prop);
		
	} else { // real objects
		prop = data.getProperty("rule");
		if(prop != null) this.rule = (CDECoordinationRule)prop.GetObject();
		
		prop = data.getProperty("operation");
		if(prop != null) this.operation = (CDEOperation)prop.GetObject();
		
		prop = data.getProperty("participant");
		if(prop != null) this.participant = (CDEParticipant)prop.GetObject();
		
		prop = data.getProperty("condition");
		if(prop != null) this.condition = (CDECondition)prop.GetObject();
		
		prop = data.getProperty("conditionParticipants");
		if(prop != null) this.conditionParticipants = (ModelCollection)prop.GetObject();
		
	}
}

public PropertySet GetData() { 
	PropertySet v = new PropertySet();

	// non-reference properties
	v.add(new PropertyDataObject("type", new Integer(type)));
	
	// reference/object properties
	v.add(new ReferenceDataObject("rule", rule));
	v.add(new ReferenceDataObject("operation", operation));
	v.add(new ReferenceDataObject("participant", participant));
	
	v.add(new ReferenceDataObject("condition", condition));
	v.add(new CollectionDataObject("conditionParticipants", conditionParticipants));
	
	return v;
}

/**
 * persistence: Return the persistent children objects
 */
public ModelCollection GetChildrenObjects() {
	ModelCollection children = new ModelCollection();
	// The condition is added even when it is null. Together with GetParent and SetParent, the rule
	// acts as the parent, so SetParent(null) detaches the rule.
	children.add(condition);
	return children;
}

/**
 * persistence: Return the parent object
 */
public IPersistent GetParent() { return rule;}

/**
 * persistence: Sets the parent object
 */
public void SetParent(IPersistent _parent) { link_rule((CDECoordinationRule)_parent);}
	/**
	 * Return a short class name for the object.
	 */
	public String GetModelClassName() { return "Trigger"; }

	/**
	 * Returns the short text of the object 
	 */
	public String toString() {
		// A REQUEST with operation "op" and condition "c" gives "->> op && c". If the needed
		// object is missing, this falls back to the type label.
		if(type==CONDITION && condition != null) {
			return "? " + condition.toString();
		} else if(type==REQUEST && operation != null) {
			String condText = "";
			if(condition != null) {
				condText = " && " + condition.toString();
			}
			return "->> " + operation.toString() + condText;
		}
		return typeLabel[type];
	}

}
