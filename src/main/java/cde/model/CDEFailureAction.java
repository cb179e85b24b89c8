/*
 * Failure action of a coordination rule that adds a failure type and an exception name to
 * CDEAction and persists both on top of the base properties.
 */
package cde.model;

import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;

public class CDEFailureAction extends CDEAction
{
	/**
	 * Action code that the rule constructor passes to CDEAction.
	 */
	public static final int FAILURE = 3;
	
	/**
	 * Intended values for failureType; setFailureType accepts any int, so they are not enforced.
	 */
	public static final int RETURN_FAILURE = 1;
	public static final int EXCEPTION_FAILURE = 2;
	protected int failureType;
	protected String throwException;


	public CDEFailureAction()
	{
		super();
	}

	public CDEFailureAction(CDECoordinationRule _rule)
	{
		super(FAILURE,_rule);
	}
	//end generated methods
	
	public int getFailureType()
	{
		return failureType;
	}
	
	public void setFailureType(int t)
	{
		failureType = t;
	}

	public String getThrowException()
	{
		return throwException;
	}

	public void setThrowException(String exc)
	{
		throwException = exc;
	}
	
	public String GetModelClassName() {
		return "Failure Action";
	}
	
	public String toString()
	{
		return "FAILURE";
	}
	
	public void SetData(PropertySet data,boolean referenceFlag)
	{
		super.SetData(data, referenceFlag);
		
		DataObject prop = data.getProperty("throwException");
		if(prop != null)
			throwException = (String)prop.GetObject();
		
		prop = data.getProperty("failureType");
		if(prop != null)
			failureType = ((Integer)prop.GetObject()).intValue(); 
	}

	public PropertySet GetData()
	{
		PropertySet properties = super.GetData();
		properties.add(new PropertyDataObject("throwException",throwException));
		properties.add(new PropertyDataObject("failureType",new Integer(failureType)));
		return properties;
	}
}
