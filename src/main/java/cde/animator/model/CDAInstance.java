/*
 * Model node for one live Java object. It belongs to a CDAClass through instanceClass and owns the
 * CDAExecution nodes recorded on it. linkInstanceClass detaches the node from its current class
 * before joining the new one, and the class's addToInstances and removeFromInstances keep its
 * instance and population lists in step. The two-argument constructor names the node after the
 * object's toString and joins the class through SetParent.
 */
package cde.animator.model;

import cde.model.CDEItem;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Map;

/**
 * Class of the model
 */
 public class CDAInstance extends CDEItem {
  protected ModelCollection executions = new ModelCollection();
  protected Object javaObject;
  protected CDAClass instanceClass;
   public ModelCollection getExecutions () {
    return executions;
  }
  public void linkExecutions (CDAExecution obj) {
    // Only adds the execution and sets its back-reference; an execution already under another
    // instance stays listed there.
    addToExecutions(obj);
    obj.setInstance(this);
  }
  public void addToExecutions (CDAExecution obj) {
    executions.add(obj);
    setChanged();
  }
  public void removeFromExecutions (CDAExecution obj) {
    // Unlike addToExecutions, removal does not call setChanged.
    executions.remove(obj);
  }
   public Object getJavaObject () {
    return javaObject;
  }
  public void setJavaObject (Object _javaObject) {
    javaObject = _javaObject;
  }
   public CDAClass getInstanceClass () {
    return instanceClass;
  }
  public void linkInstanceClass (CDAClass obj) {
    // The old class's removeFromInstances clears instanceClass and notifies that class's observers
    // before the new class is set, so a call with null simply detaches.
    unlinkInstanceClass();
    setInstanceClass(obj);
    if (obj != null) {
      obj.addToInstances(this);
    }
  }
  public void unlinkInstanceClass () {
    if (instanceClass != null) {
      instanceClass.removeFromInstances(this);
    }
    setInstanceClass(null);
  }
  public void setInstanceClass (CDAClass obj) {
    instanceClass = obj;
  }

  public CDAInstance () {}
  public CDAInstance (Object _object, CDAClass _instanceClass) {
    setJavaObject(_object);
    // A null _object throws NullPointerException here. setJavaObject runs first so that the
    // class's population receives the object when SetParent links it.
    SetName(_object.toString());
    SetParent(_instanceClass);
  }
  
  //* Interface IPersistent, ICompositeObject, IObject implementation
  public IPersistent GetParent () { return (IPersistent) instanceClass; }
  public void SetParent (IPersistent _parent) { linkInstanceClass((CDAClass) _parent); } 
  public ModelCollection GetChildrenObjects () { return getExecutions(); }

  //* Interface IObject implementation
  public String GetModelClassName() { return "Instance"; }

  //* Interface IData implementation
  public void SetData (PropertySet data, boolean referenceFlag) {
    DataObject prop;

    // With referenceFlag both properties wait in references for ResolveData; otherwise they are
    // assigned directly, without updating the class's lists.
    if (referenceFlag) {
      prop = data.getProperty("instanceClass");
      if (prop != null) references.add(prop);
      prop = data.getProperty("executions");
      if (prop != null) references.add(prop);
    }
    else {
      prop = data.getProperty("instanceClass");
      if (prop != null) instanceClass = (CDAClass) prop.GetObject();
      prop = data.getProperty("executions");
      if (prop != null) executions = (ModelCollection) prop.GetObject();
    }
  }

  public PropertySet GetData () {
    PropertySet v = new PropertySet();

    v.add(new ReferenceDataObject("instanceClass",instanceClass));
    v.add(new CollectionDataObject("executions",executions));

    return v;
  }

  public void ResolveData (Map mapObjects) {
    DataObject ref;
    ref = references.getProperty("instanceClass");
    if (ref != null) instanceClass = (CDAClass)ref.ResolveByKey(mapObjects);
    ref = references.getProperty("executions");
    if (ref != null) executions = (ModelCollection)ref.ResolveByKey(mapObjects);

  }


  public boolean isPersistent() {
    return false;
  }
}
