/*
 * Wraps an iterator and yields only IPersistent elements the filter accepts, reading one element
 * ahead so hasNext is just a null check.
 */
package com.qualador.afc.model;

import java.util.Collection;
import java.util.Iterator;

public class DomainIterator implements Iterator {
//Data
  DomainFilter filter;
  Iterator iterator;
  IPersistent next;
//Constructors
  public DomainIterator(Collection coll,DomainFilter afilter) {
    filter=afilter;
    iterator=coll.iterator();
    _next();
  }
  public DomainIterator(Iterator it,DomainFilter afilter) {
    filter=afilter;
    iterator=it;
    _next();
  }
  public boolean hasNext() {
    return next!=null;
  }
  public Object next()  {
    Object aux=next;
    _next();
    return aux;
  }
  public void remove() {
    // Empty
  }
  /**
   * Skips non-IPersistent and rejected elements; next stays null once the source is exhausted,
   * which ends iteration.
   */
  private Object _next() {
    Object obj;
    next=null;
    if (!iterator.hasNext()) return null;
    while (iterator.hasNext()) {
      obj=iterator.next();
      if ((obj instanceof IPersistent)&&filter.Includes((IPersistent)obj)) {
        next=(IPersistent)obj;
        break;
      }
    }
    return next;
  }
}
