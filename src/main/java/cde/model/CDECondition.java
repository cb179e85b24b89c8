/*
 * Model object for a condition that holds source code text and references to a trigger, a
 * coordination rule and a failure action, persisted through property sets. SetData reads
 * sourceCode in every case, but when referenceFlag is true it only queues the three reference
 * properties in references, and ResolveData must then be called with the object map to turn them
 * into objects. When the flag is false, the objects are taken directly from the property values.
 * GetData writes the same four names back, so the keys must match across all three methods.
 */
package cde.model;

import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Map;

public class CDECondition extends CDEItem
{
	//begin _ruleTrigger role _ruleTrigger
	protected CDETrigger ruleTrigger;
	
	public CDETrigger get_ruleTrigger()
	{
		return ruleTrigger;
	}
	
	/**
	 * Sets both sides of the link: this condition points at the trigger, and the trigger's
	 * condition is set to this one. A null obj throws when its setter is called.
	 */
	public void link_ruleTrigger(CDETrigger obj)
	{
		set_ruleTrigger(obj);
		obj.set_condition(this);
	}
	
	public void set_ruleTrigger(CDETrigger obj)
	{
		this.ruleTrigger = obj;
	}
	//end _ruleTrigger role _ruleTrigger
	
	//begin _rule role _rule
	protected CDECoordinationRule rule;
	
	public CDECoordinationRule get_rule()
	{
		return rule;
	}
	
	/**
	 * Records the rule here and makes this condition the rule's guard condition through the rule's
	 * plain setter.
	 */
	public void link_rule(CDECoordinationRule obj)
	{
		set_rule(obj);
		obj.set_guardCondition(this);
	}
	
	public void set_rule(CDECoordinationRule obj)
	{
		this.rule = obj;
	}
	//end _rule role _rule
	
	//begin _failureAction role failureAction
	protected CDEAction failureAction;

	public CDEAction getFailureAction()
	{
		return failureAction;
	}

	public void setFailureAction(CDEAction fa)
	{
		failureAction = fa;
	}
	//end _failureAction role failureAction
	
	//begin attribute sourceCode
	protected String sourceCode;
	
	public String get_sourceCode()
	{
		return sourceCode;
	}
	
	public void set_sourceCode(String code)
	{
		this.sourceCode = code;
	}
	//end attribute sourceCode

	public CDECondition()
	{
		super();
	}

	/**
	 * Linking at construction makes the new condition the rule's guard at once.
	 */
	public CDECondition(CDECoordinationRule _rule)
	{
		this.link_rule(_rule);
	}
	
	public CDECondition(CDETrigger _ruleTrigger)
	{
		this.link_ruleTrigger(_ruleTrigger);
	}
	//end generated methods
	
	public void ResolveData(Map mapObjects)
	{
		// Each property queued by SetData is resolved by key against mapObjects. A name that was
		// never queued leaves its field unchanged.
		DataObject ref = references.getProperty("ruleTrigger");
		if(ref != null)
			ruleTrigger = (CDETrigger)ref.ResolveByKey(mapObjects);

		ref = references.getProperty("rule");
		if(ref != null)
			rule = (CDECoordinationRule)ref.ResolveByKey(mapObjects);
		
		ref = references.getProperty("failureAction");
		if(ref != null)
			failureAction = (CDEAction)ref.ResolveByKey(mapObjects);
	}
	
	public void SetData(PropertySet data,boolean referenceFlag)
	{
		super.SetData(data, referenceFlag);
		DataObject prop = data.getProperty("sourceCode");
		if(prop != null)
			sourceCode = (String)prop.GetObject();
			
		// In reference mode the properties are kept for ResolveData instead of being cast now.
		if(referenceFlag)
		{
			prop = data.getProperty("ruleTrigger");
			if(prop != null)
				references.add(prop);
			
			prop = data.getProperty("rule");
			if(prop != null)
				references.add(prop);
			
			prop = data.getProperty("failureAction");
			if(prop != null)
				references.add(prop);
		}else{
			prop = data.getProperty("ruleTrigger");
			if(prop != null)
				ruleTrigger = (CDETrigger)prop.GetObject();
			
			prop = data.getProperty("rule");
			if(prop != null)
				rule = (CDECoordinationRule)prop.GetObject();
			
			prop = data.getProperty("failureAction");
			if(prop != null)
				failureAction = (CDEAction)prop.GetObject();
		}
	}

	public PropertySet GetData()
	{
		PropertySet properties = new PropertySet();
		properties.add(new PropertyDataObject("sourceCode",sourceCode));
		// References are added even when the field is null, since each add is unconditional.
		properties.add(new ReferenceDataObject("ruleTrigger",ruleTrigger));
		properties.add(new ReferenceDataObject("rule",rule));
		properties.add(new ReferenceDataObject("failureAction",failureAction));
		return properties;
	}

	/**
	 * Returns an empty collection, so none of the referenced objects are reported as children.
	 */
	public ModelCollection GetChildrenObjects()
	{
		ModelCollection children = new ModelCollection();
		return children;
	}
	
	public IPersistent GetParent() {
		return null;
	}
	public void SetParent(IPersistent _parent) {
	}
	
	public String GetModelClassName() {
		return "Condition";
	}
	
	/**
	 * Gives the condition's source text, which is null until set.
	 */
	public String toString()
	{
		return sourceCode;
	}

}
