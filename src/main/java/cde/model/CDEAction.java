/*
 * Holds one action of a coordination rule: a type code, either DO, BEFORE or AFTER, and its source
 * text. Both values are saved as "type" and "sourceCode" on top of the item's own data and
 * restored from the same property names. toString shows the type label followed by the code
 * flattened onto one line.
 */
package cde.model;

import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;

import java.util.Map;

public class CDEAction extends CDEItem
{
	// Different types of actions
	public static final int DO_ACTION = 0;
	public static final int BEFORE_ACTION = 1;
	public static final int AFTER_ACTION = 2;
	
	/**
	 * Indexed by the type constants, so toString needs type to be 0, 1 or 2.
	 */
	static String [] typeLabel = {"DO", "BEFORE", "AFTER"};
	
	protected String sourceCode;
	public String get_sourceCode()
	{
        return sourceCode;
	}
	public void set_sourceCode(String code)
	{
		 sourceCode = code;
	}
	
	protected int type;
	public int get_type()
	{
	 return type;
	}
	public void set_type(int _type)
	{
	 type = _type;
	}
	
	public CDEAction()
	{
	}
	
	public CDEAction(int _type, CDECoordinationRule _rule)
	{
		super(_rule);
		set_type(_type);
	}
	
	public void ResolveData(Map mapObjects)
	{
	}
	
	/**
	 * A missing property leaves the current value as it is. A "type" property must hold an
	 * Integer.
	 */
	public void SetData(PropertySet data, boolean referenceFlag)
	{
		super.SetData(data,referenceFlag);
		DataObject prop = data.getProperty("type");
		if (prop != null)
			type = ((Integer)prop.GetObject()).intValue();
		prop = data.getProperty("sourceCode");
		if (prop != null)
			sourceCode = (String)prop.GetObject();
	}

	public PropertySet GetData()
	{
		PropertySet v = super.GetData();
		v.add(new PropertyDataObject("type", new Integer(type)));
		v.add(new PropertyDataObject("sourceCode", sourceCode));
		return v;
	}
	
	public String GetModelClassName()
	{
		return "Action";
	}	
	
	public String toString()
	{
		// For example, type 1 with the code "x++;\n" gives "BEFORE: x++; ".
		return ""+typeLabel[type]+": "+trimCode(get_sourceCode());
	}
	
	public ModelCollection GetChildrenObjects()
	{
		return null;
	}
	
	/**
	 * Tab, CR and LF are each replaced by one space, so the length does not change. A null code is
	 * returned as null.
	 */
	public String trimCode(String code)
	{
		if(code == null)
		return code;
		code = code.replace('\t',' ');
		code = code.replace('\r',' ');
		code = code.replace('\n',' ');
		return code;
	}

}
