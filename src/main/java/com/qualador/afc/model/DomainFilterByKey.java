/*
 * Matches only the object or key equal to the stored DomainKey, meaning the same id and class; a
 * null key matches nothing.
 */
package com.qualador.afc.model;

public class DomainFilterByKey extends DomainFilter {
//Data
    protected DomainKey key;
//Constructor
   public DomainFilterByKey(DomainKey akey) {
     key=akey;
   }
//Filtering methods
  public boolean Includes(IPersistent obj) {
    if (key==null) return false;
    return key.equals(obj.GetKey());
  }
  public boolean Includes(DomainKey akey) {
    if (key==null) return false;
    return key.equals(akey);
  }
}
