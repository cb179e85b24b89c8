/*
 * Records one operation called on a CDAInstance, with its parameter strings, as a child of that
 * instance. linkInstance and unlinkInstance keep both sides in step by also updating the
 * instance's executions collection, and SetParent goes through linkInstance. Only the instance
 * reference takes part in GetData, SetData and ResolveData, so operation and parameters are not
 * saved.
 */
package cde.animator.model;

import com.qualador.afc.model.AbstractModelObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Map;

/**
 * Class of the model
 */
 public class CDAExecution extends AbstractModelObject {
  protected CDAInstance instance;
  protected String operation;
  protected String[] parameters;
   public CDAInstance getInstance () {
    return instance;
  }
  public void linkInstance (CDAInstance obj) {
    // Detaching from the old instance first means relinking does not leave this execution listed
    // under the old instance.
    unlinkInstance();
    setInstance(obj);
    if (obj != null) {
      obj.addToExecutions(this);
    }
  }
  public void unlinkInstance () {
    if (instance != null) {
      instance.removeFromExecutions(this);
    }
    setInstance(null);
  }
  public void setInstance (CDAInstance obj) {
    instance = obj;
  }
   public String getOperation () {
    return operation;
  }
  public void setOperation (String _operation) {
    operation = _operation;
  }
   public String[] getParameters () {
    return parameters;
  }
  public void setParameters (String[] s) {
    parameters = s;
  }

  public CDAExecution () {}
  
  public CDAExecution (String _operation, CDAInstance _instance, String[] _parameters) {
    super(_instance);
    setOperation(_operation);
    setParameters(_parameters);
  }

  /**
   * @>clause@ derived
   */
  private String description;

  //* Interface IPersistent, ICompositeObject, IObject implementation
  public IPersistent GetParent () { return (IPersistent) instance; }
  public void SetParent (IPersistent _parent) { linkInstance((CDAInstance) _parent); } 
  public ModelCollection GetChildrenObjects () {
    return null; }

  public String toString() {
    return displayString();
  }
  
  public String displayString () {
    // The text is built once and cached in description, so setOperation or setParameters after the
    // first call do not change it. E.g. "push" with {"1","2"} gives "push(1,2)", null parameters
    // give "push()", and a null operation or element prints as "null".
    if (description == null) {
      description = String.valueOf(String.valueOf(operation)).concat("(");
      if (parameters != null) {
        for (int n=0;n<parameters.length;n++) { 
          if (n > 0) description = String.valueOf(String.valueOf(description)).concat(",");
          description = String.valueOf(String.valueOf(description)).concat(String.valueOf(String.valueOf(parameters[n])));
        }
      }
      description = String.valueOf(String.valueOf(description)).concat(")");
    }
    return description;
  }
  //* Interface IObject implementation
  public String GetModelClassName() { return "Execution"; }

  //* Interface IData implementation
  public void SetData (PropertySet data, boolean referenceFlag) {
    DataObject prop;

    // With referenceFlag the instance property waits in references for ResolveData; otherwise it
    // is assigned directly.
    if (referenceFlag) {
      prop = data.getProperty("instance");
      if (prop != null) references.add(prop);
    }
    else {
      prop = data.getProperty("instance");
      if (prop != null) instance = (CDAInstance) prop.GetObject();
    }
  }

  public PropertySet GetData () {
    PropertySet v = new PropertySet();

    v.add(new ReferenceDataObject("instance",instance));

    return v;
  }

  public void ResolveData (Map mapObjects) {
    DataObject ref;
    ref = references.getProperty("instance");
    if (ref != null) instance = (CDAInstance)ref.ResolveByKey(mapObjects);

  }


  public boolean isPersistent() {
    return false;
  }
}
