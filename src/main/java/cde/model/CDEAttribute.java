/*
 * A feature that also records a type name. The type name is stored as the "type" property next to
 * the feature's own data.
 */
package cde.model;

import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;

import java.util.Map;

public class CDEAttribute extends CDEFeature
{
	String type;
	public String get_type()
	{
		return type;
	}
	public void set_type(String _type)
	{
		type = _type;
	}
	
	public CDEAttribute()
	{
	}
	
	public CDEAttribute(String _name, CDEItem _component)
	{
		super(_name, _component);
	}
	
	public ModelCollection GetChildrenObjects()
	{
		return null;
	}
	
	public void SetData(PropertySet data, boolean referenceFlag)
	{
		super.SetData(data, referenceFlag);
		// Unlike the optional properties in CDEAction, "type" must be present here, because the
		// result of getProperty is used without a null check.
		type = (String)data.getProperty("type").GetObject();
	}
	
	public PropertySet GetData()
	{
		PropertySet v = super.GetData();
		v.add(new PropertyDataObject("type", type));
		return v;
	}	
	
	public void ResolveData(Map mapObjects)
	{
		super.ResolveData(mapObjects);
	}
	
	public String GetModelClassName()
	{
		return "Attribute";
	}	
}
