/*
 * Model node for one Java class that keeps two parallel lists of its members: instances holds the
 * CDAInstance nodes and population holds the live Java objects they wrap, and addToInstances and
 * removeFromInstances update both together. The name helpers split Class.getName at its last dot.
 * Persistence runs in two phases: SetData either takes the instances collection at once or, with
 * referenceFlag set, parks it in references until ResolveData looks it up in the object map.
 */
package cde.animator.model;

import cde.model.CDEItem;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;

import java.util.Map;
import java.util.Vector;

/**
 * Class of the model
 */
 public class CDAClass extends CDEItem {
  protected ModelCollection instances = new ModelCollection();
  protected Class javaClass;

  public ModelCollection getInstances () {
    return instances;
  }
  /**
   * A null obj is ignored; otherwise obj is added and its back-reference set, without removing it
   * from any class it was in before.
   */
  public void linkInstances (CDAInstance obj) {
    if (obj != null) {
      addToInstances(obj);
      obj.setInstanceClass(this);
    }
  }
  public void addToInstances (CDAInstance obj) {
    // population is a Vector, so adding the same instance twice leaves two entries there.
    // setChanged here is not followed by notifyObservers, unlike in removal.
    population.add(obj.getJavaObject());
    instances.add(obj);
    setChanged();
  }
  public void removeFromInstances (CDAInstance obj) {
    population.remove(obj.getJavaObject());
    instances.remove(obj);
    obj.setInstanceClass(null);
    setChanged();
    notifyObservers();
  }
  public Class getJavaClass () {
    return javaClass;
  }
  public void setJavaClass (Class _javaClass) {
    javaClass = _javaClass;
  }
  private Vector population = new Vector();
  public Vector getPopulation () {
    return population;
  }

  public CDAClass () {}
  public CDAClass (Class _javaClass) {
    setJavaClass(_javaClass);
  }
  
  public String getPackageName () {
    if (javaClass == null)
      return "";
    String s = javaClass.getName();
    // For java.util.Vector this gives "java.util"; a class in the default package has no dot and
    // gives "".
    int idx = s.lastIndexOf('.');
    return idx >= 0 ? s.substring(0,idx) : "";
  }
  
  public String getShortName () {
    if (javaClass == null)
      return "<undefined>";
    String s = javaClass.getName();
    int idx = s.lastIndexOf('.');
    return idx >= 0 ? s.substring(idx+1) : s;
  }
  
  public String toString () {
    if (javaClass == null)
      return "<undefined>";
    String name = getShortName();
    String loc = getPackageName();
    if (loc.length() > 0) {
      // E.g. "Vector [java.util]"; a class in the default package prints its name alone.
      return String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(name)
).concat(" ["))
.append(loc).append("]")));
    } else {
      return name;
    }
  }

  //* Interface IPersistent, ICompositeObject, IObject implementation
  public String GetName () {
    return javaClass != null ? javaClass.getName() : null;
  }
  public void SetName (String name) {
  }  
  public ModelCollection GetChildrenObjects () {
    return getInstances(); }
  public IPersistent GetParent () { return null; }
  public void SetParent (IPersistent _parent) { }

  //* Interface IData implementation
  public void SetData (PropertySet data, boolean referenceFlag) {
    DataObject prop;

    prop = data.getProperty("javaClass");
    if (prop != null) javaClass = (Class) prop.GetObject();

    // With referenceFlag the instances property is kept as an unresolved reference for
    // ResolveData; the javaClass property above is applied in both modes.
    if (referenceFlag) {
      prop = data.getProperty("instances");
      if (prop != null) references.add(prop);
    }
    else {
      prop = data.getProperty("instances");
      if (prop != null) instances = (ModelCollection) prop.GetObject();
    }
  }

  public PropertySet GetData () {
    PropertySet v = new PropertySet();

    v.add(new PropertyDataObject("javaClass",javaClass));
    v.add(new CollectionDataObject("instances",instances));
    
    return v;
  }

  public void ResolveData (Map mapObjects) {
    DataObject ref;
    ref = references.getProperty("instances");
    if (ref != null) instances = (ModelCollection)ref.ResolveByKey(mapObjects);

  }
  
  //* Interface IObject implementation
  public String GetModelClassName() { return "Class"; }
}
