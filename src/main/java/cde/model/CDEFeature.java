/*
 * Abstract base for features owned by a component or a contract, holding a visibility string and
 * source code text. link_component adds the feature to the owner's feature list when the owner is
 * a CDEComponent or CDEContract, then records the owner; unlink_component and delete take it out
 * again. Persistence has two phases like the other model items: SetData queues the component
 * reference when referenceFlag is true and ResolveData later resolves it by key, otherwise the
 * object is taken directly.
 */
package cde.model;

import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Map;

public abstract class CDEFeature extends CDEItem
{
	String visibility;
	//begin attribute visibility
	public String get_visibility()
	{
		return visibility;
	}

	public void set_visibility(String _visibility)
	{
		this.visibility = _visibility;
	}

//	end attribute visibility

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

	protected CDEItem component;
	public CDEItem get_component()
	{
		return component;
	}

	/**
	 * The owner's list is updated only for a CDEComponent or CDEContract; any other CDEItem is
	 * stored without being told. A null obj first detaches the feature from its current owner.
	 */
	public void link_component(CDEItem obj)
	{
		if(obj != null)
		{
			if(obj instanceof CDEComponent)
			((CDEComponent)obj).add_features(this);
			if(obj instanceof CDEContract)
				((CDEContract)obj).add_features(this);
		}
		else unlink_component();
		set_component(obj);
	}

	public void set_component(CDEItem obj)
	{
		this.component = obj;
	}

	/**
	 * Uses the same two type checks to remove this feature from the owner's list, then clears
	 * component, including when it was already null.
	 */
	public void unlink_component()
	{
		if(component instanceof CDEComponent) 
			((CDEComponent)component).remove_features(this);
		if(component instanceof CDEContract)
			((CDEContract)component).remove_features(this);
		
		component = null;
	}
	//end association _component

	public CDEFeature()
	{
		super();
	}

	public CDEFeature(String _name,CDEItem _component)
	{
		super(_name,_component);
	}
	//end generated methods

	public ModelCollection GetChildrenObjects()
	{
		// Returns null rather than an empty collection, so code that walks children has to check
		// for null.
		return null;
	}
	
	public IPersistent GetParent() {
		return component;
	}
	/**
	 * Casts to CDEItem, so a parent of any other type throws ClassCastException.
	 */
	public void SetParent(IPersistent _parent) {
		link_component((CDEItem)_parent);
	}
	
	public void SetData(PropertySet data,boolean referenceFlag)
	{
		super.SetData(data, referenceFlag);
		DataObject prop = data.getProperty("name");
		if(prop != null)
			name = (String)prop.GetObject();
		prop = data.getProperty("visibility");
		if(prop != null)
			visibility = (String)prop.GetObject();
		prop = data.getProperty("sourceCode");
		if(prop != null)
			sourceCode = (String)prop.GetObject();
		if(referenceFlag)
		{
			prop = data.getProperty("component");
			if(prop != null)
			references.add(prop);
		}else{
			prop = data.getProperty("component");
			if(prop != null)
				component = (CDEItem)prop.GetObject();
		}
	}

	public PropertySet GetData()
	{
		PropertySet properties = super.GetData();
		properties.add(new PropertyDataObject("name",name));
		properties.add(new PropertyDataObject("visibility",visibility));
		//begin custom code attribute sourceCode PropertySet
		properties.add(new PropertyDataObject("sourceCode",sourceCode));
		//end custom code attribute sourceCode PropertySet
		properties.add(new ReferenceDataObject("component",component));
		return properties;
	}
	
	/**
	 * Only component is resolved here; name, visibility and sourceCode were already set directly
	 * in SetData.
	 */
	public void ResolveData(Map mapObjects)
	{
		DataObject ref = references.getProperty("component");
		if(ref != null)
			component = (CDEItem)ref.ResolveByKey(mapObjects);
	}
	
	/**
	 * Detaches from the owner before the base deletion, so the deleted feature is no longer in the
	 * owner's feature list.
	 */
	public void delete()
	{
		unlink_component();
		super.delete();
	}
}
