/*
 * Carries a change notice whose source is the domain, with an integer type and, depending on the
 * constructor, the changed object and its parent; fields a constructor omits stay null.
 */
package com.qualador.afc.model;

import java.util.EventObject;

public class DomainEvent extends EventObject {
//Events
  public final static int OBJECT_UPDATE=1;
  public final static int OBJECT_INSERT=2;
  public final static int OBJECT_REMOVE=3;
  public final static int OPEN=4;
  public final static int CLOSE=5;
//Properties
  private Object parent, object;
  private int type;
//Getters
  public Object getParent() { return parent; }
  public Object getObject() { return object; }
  public int getType() { return type; }
//Constructors
  public DomainEvent( Object domain, int _type ) {
    super( domain );
    type=_type;
  }
  public DomainEvent( Object domain, Object _object, int _type ) {
    super( domain );
    object=_object;
    type=_type;
  }
  public DomainEvent( Object domain, Object _parent, Object _object, int _type ) {
    super( domain );
    parent=_parent;
    object=_object;
    type=_type;
  }
}
