/*
 * Holds one wrapped object, possibly null, for subclasses to build on; the constructor stores it
 * through setObject, and getObject, isEmpty and toString all read that single field.
 */
package com.qualador.util;

public abstract class AbstractAdapter {
  private Object theObject;

  /**
   * Creates a new AbstractAdapter object.
   */
  public AbstractAdapter(Object object) {
    setObject(object);
  }

  public boolean isEmpty() {
    return (theObject == null);
  }

  public void setObject(Object object) {
    theObject = object;
  }

  public Object getObject() {
    return theObject;
  }

  public String toString() {
    if (theObject == null) {
      return "UNDEFINED";
    } else {
      return theObject.toString();
    }
  }
}
