/*
 * Predicate that ModelCollection.select and selectOne call on each element.
 */
package com.qualador.afc.model;

public interface ModelQuery {

  public boolean applies(AbstractModelObject object);
  
}
