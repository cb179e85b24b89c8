/*
 * A Vector of model objects that rejects nulls and duplicates on add, finds elements by name, and
 * builds filtered sub-collections by class or by query.
 */
package com.qualador.afc.model;

import java.util.Iterator;
import java.util.Vector;

public class ModelCollection extends Vector {

  public ModelCollection() {
    super();
  }

  public ModelCollection(ModelCollection coll) {
    super(coll);
  }

  /**
   * NamedModelObject elements match on getName and never on a null name; other elements compare
   * their toString, and the first match wins.
   */
  public Object get(String name) {
    Iterator it = iterator();
    while (it.hasNext()) {
      Object el = it.next();
      if (el instanceof NamedModelObject) {
        if (name != null && name.equals(((NamedModelObject)el).getName())) return el;
      }
      else {
        // Comparación de string
        if (el.toString().equals(name)) return el;
      }
    }
    return null;
  }


  public boolean add(Object obj) {
    if (obj == null) return false;
    // contains uses equals, so the check is linear, and an object equal to one already present is
    // dropped with a false result.
    if (contains(obj)) return false;
    return super.add(obj);
  }

  /**
   * Every element must be an AbstractModelObject, because each one is cast before it is tested,
   * here and in both query methods.
   */
  public ModelCollection select(Class c) {
    ModelCollection result = new ModelCollection();
    Iterator it = iterator();
    while (it.hasNext()) {
      AbstractModelObject obj = (AbstractModelObject)it.next();
      if (obj == null) continue;
      if (c.isInstance(obj)) result.add(obj);
    }
    return result;
  }

  public ModelCollection select(ModelQuery query) {
    ModelCollection result = new ModelCollection();
    Iterator it = iterator();
    while (it.hasNext()) {
      AbstractModelObject obj = (AbstractModelObject)it.next();
      if (query.applies(obj)) result.add(obj);
    }
    return result;
  }
  
  public AbstractModelObject selectOne(ModelQuery query) {
    Iterator it = iterator();
    while (it.hasNext()) {
      AbstractModelObject obj = (AbstractModelObject)it.next();
      if (query.applies(obj)) return obj;
    }
    return null;
  }
  
}
