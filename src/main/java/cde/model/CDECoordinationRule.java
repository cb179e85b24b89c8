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
 * A rule belongs to one contract. It owns its actions, guard condition, trigger and failure
 * action, and all of them are reported as children.
 */
public class CDECoordinationRule extends CDEItem
{
	protected CDEContract ccontract;
	public CDEContract get_ccontract()
	{
		return ccontract;
	}

	/**
	 * A non-null contract gets this rule in its list, after a previous other contract drops it. A
	 * null argument first detaches the rule from its current contract.
	 */
	public void link_ccontract(CDEContract obj)
	{
		if(obj != null)
		{
			if(ccontract != obj)
				unlink_ccontract();
			obj.add_coordRules(this);
		}
		else
			unlink_ccontract();
		set_ccontract(obj);
	}

	public void set_ccontract(CDEContract obj)
	{
		this.ccontract = obj;
	}

	/**
	 * Removes this rule from the current contract's list before clearing the field. Does nothing
	 * to a contract when none is set.
	 */
	public void unlink_ccontract()
	{
		if(ccontract != null)
			ccontract.remove_coordRules(this);
		set_ccontract(null);
	}
	//end association _ccontract
	
	protected ModelCollection actions = new ModelCollection();
	public ModelCollection get_actions()
	{
		return actions;
	}

	public void link_actions(CDEAction obj)
	{
		add_actions(obj);
	}

	public void add_actions(CDEAction obj)
	{
		actions.add(obj);
	}

	public void remove_actions(CDEAction obj)
	{
		actions.remove(obj);
	}
	//end aggregation _actions
	
	protected CDEFailureAction failureAction;
	
	public CDEFailureAction get_failureAction()
	{
		return failureAction;
	}

	public void set_failureAction(CDEFailureAction obj)
	{
		this.failureAction = obj;
	}
	//end _failureAction role failureAction
	
	protected CDETrigger ruleTrigger;
	
	public CDETrigger get_ruleTrigger()
	{
		return ruleTrigger;
	}

	/**
	 * Clears the old trigger's rule before linking, so only the new trigger points at this rule. A
	 * null argument just unlinks.
	 */
	public void link_ruleTrigger(CDETrigger obj)
	{
		unlink_ruleTrigger();
		if(obj != null)
			obj.set_rule(this);
		set_ruleTrigger(obj);
	}

	public void set_ruleTrigger(CDETrigger obj)
	{
		this.ruleTrigger = obj;
	}

	public void unlink_ruleTrigger()
	{
		if(ruleTrigger != null)
			ruleTrigger.set_rule(null);
		set_ruleTrigger(null);
	}
	//end _ruleTrigger role ruleTrigger
	
	protected CDECondition guardCondition;
	
	public CDECondition get_guardCondition()
	{
		return guardCondition;
	}

	/**
	 * Same pattern as link_ruleTrigger: the old guard's rule is cleared first, and a null argument
	 * just unlinks.
	 */
	public void link_guardCondition(CDECondition obj)
	{
		unlink_guardCondition();
		if(obj != null)
			obj.set_rule(this);
		set_guardCondition(obj);
	}

	public void set_guardCondition(CDECondition obj)
	{
		this.guardCondition = obj;
	}

	public void unlink_guardCondition()
	{
		if(guardCondition != null)
			guardCondition.set_rule(null);
		set_guardCondition(null);
	}
	//end _guardCondition role guardCondition

	public CDECoordinationRule(String _name,CDEContract _ccontract)
	{
		super(_name,_ccontract);
	}
	
	public CDECoordinationRule()
	{
		super();
	}
	//end generated methods
 
	public ModelCollection GetChildrenObjects()
	{
		// Unset guard, trigger or failure action appear as null entries.
		ModelCollection children = new ModelCollection();
		children.addAll(get_actions());
		
		//begin custom code getChildrenObjects _guardCondition
		children.add(get_guardCondition());
		//end custom code getChildrenObjects _guardCondition
		
		//begin custom code getChildrenObjects _ruleTrigger
		children.add(get_ruleTrigger());
		//end custom code getChildrenObjects _ruleTrigger
		
		//begin custom code getChildrenObjects _failureAction
		children.add(get_failureAction());
		//end custom code getChildrenObjects _failureAction
		
		return children;
	}
	
	public IPersistent GetParent() {
		return ccontract;
	}
	/**
	 * The parent must be a CDEContract or null; any other type throws ClassCastException.
	 */
	public void SetParent(IPersistent _parent) {
		link_ccontract((CDEContract)_parent);
	}
	
	/**
	 * ccontract is assigned directly, so the contract's coordRules list is not updated here.
	 */
	public void ResolveData(Map mapObjects)
	{
		DataObject ref = references.getProperty("ccontract");
		if(ref != null)
			ccontract = (CDEContract)ref.ResolveByKey(mapObjects);

		//begin custom code _guardCondition ResolveData
		ref = references.getProperty("guardCondition");
		if(ref != null)
			guardCondition = (CDECondition)ref.ResolveByKey(mapObjects);
		//end custom code _guardCondition ResolveData
		
		//begin custom code _ruleTrigger ResolveData
		ref = references.getProperty("ruleTrigger");
		if(ref != null)
			ruleTrigger = (CDETrigger)ref.ResolveByKey(mapObjects);
		//end custom code _ruleTrigger ResolveData

		ref = references.getProperty("actions");
		if(ref != null)
			actions = (ModelCollection)ref.ResolveByKey(mapObjects);
		
		//begin custom code _failureAction ResolveData
		ref = references.getProperty("failureAction");
		if(ref != null)
			failureAction = (CDEFailureAction)ref.ResolveByKey(mapObjects);
		//end custom code _failureAction ResolveData
	}
	
	public void SetData(PropertySet data,boolean referenceFlag)
	{
		super.SetData(data, referenceFlag);
		DataObject prop = data.getProperty("name");
		if(prop != null)
			name = (String)prop.GetObject();
		if(referenceFlag)
		{
			prop = data.getProperty("ccontract");
			if(prop != null)
				references.add(prop);
			
			//begin custom code _guardCondition SetData
			prop = data.getProperty("guardCondition");
			if(prop != null)
				references.add(prop);
			//end custom code _guardCondition SetData
			
			//begin custom code _ruleTrigger SetData
			prop = data.getProperty("ruleTrigger");
			if(prop != null)
				references.add(prop);
			//end custom code _ruleTrigger SetData
			
			prop = data.getProperty("actions");
			if(prop != null)
				references.add(prop);
			
			//begin custom code _failureAction SetData
			prop = data.getProperty("failureAction");
			if(prop != null)
				references.add(prop);
			//end custom code _failureAction SetData			
		}else{
			// ccontract is assigned directly. Guard and trigger go through link_ methods, so their
			// rule field is set and any previous one is unlinked.
			prop = data.getProperty("ccontract");
			if(prop != null)
				ccontract = (CDEContract)prop.GetObject();
			
			//begin custom code _guardCondition ResolveData
			prop = data.getProperty("guardCondition");
			if(prop != null)
				link_guardCondition((CDECondition)prop.GetObject());
			//end custom code _guardCondition ResolveData
			
			//begin custom code _ruleTrigger ResolveData
			prop = data.getProperty("ruleTrigger");
			if(prop != null)
				link_ruleTrigger((CDETrigger)prop.GetObject());
			//end custom code _ruleTrigger ResolveData
			
			prop = data.getProperty("actions");
			if(prop != null)
				actions = (ModelCollection)prop.GetObject();
				
			//begin custom code _failureAction SetData
			prop = data.getProperty("failureAction");
			if(prop != null)
				failureAction = (CDEFailureAction)prop.GetObject();
			//end custom code _failureAction SetData			
		}
	}

	public PropertySet GetData()
	{
		// Starts from the base properties, then adds this rule's own.
		PropertySet properties = super.GetData();
		properties.add(new PropertyDataObject("name",name));
		properties.add(new ReferenceDataObject("ccontract",ccontract));
				
		//begin custom code _guardCondition PropertySet
		properties.add(new ReferenceDataObject("guardCondition",guardCondition));
		//end custom code _guardCondition PropertySet
		
		//begin custom code _ruleTrigger PropertySet
		properties.add(new ReferenceDataObject("ruleTrigger",ruleTrigger));
		//end custom code _ruleTrigger PropertySet
		
		properties.add(new CollectionDataObject("actions",actions));
		
		//begin custom code _failureAction PropertySet
		properties.add(new ReferenceDataObject("failureAction",failureAction));
		//end custom code _failureAction PropertySet		
		return properties;
	}
	
	public String GetModelClassName() {
		return "Rule";
	}

}
