/*
 * Accepts objects or keys whose class is in a configured set, matched exactly or, after
 * setIsA(true), by assignability. With includeChildren set, an object also passes when any
 * ancestor reached through GetParent passes.
 */
package com.qualador.afc.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class DomainFilterByClass extends DomainFilter {
//Data 
  Collection classes;
  boolean bIsA=false;
//Constructor 
  public DomainFilterByClass(Collection filterClasses) {
    classes=filterClasses;
    isVoid=false;
  }
  public DomainFilterByClass(Class c) {
    if (classes==null) classes=new Vector();
    classes.add(c);
    isVoid=false;
  }
  /**
   * If the name cannot be loaded the constructor returns early, leaving classes null and isVoid
   * true, so both Includes methods return false.
   */
  public DomainFilterByClass(String name) {
    Class c=null;
    try {
      c=Class.forName(name);
    } catch(Exception ex) {
      System.out.println("Cannot find class for filter : "+ex.getMessage());
      return;
    }
    if (classes==null) classes=new Vector();
    classes.add(c);
    isVoid=false;
  }
  public DomainFilterByClass(Class[] array) {
    for(int n=0;n<array.length;n++) {
      if (classes==null) classes=new Vector();
      classes.add(array[n]);
    }
    isVoid=false;
  }
  /**
   * A failed name ends the loop: classes keeps the names loaded before it, but isVoid stays true.
   */
  public DomainFilterByClass(String[] names) {
    Class c=null;
    for(int n=0;n<names.length;n++) {
      try {
        c=Class.forName(names[n]);
      } catch(Exception ex) {
        System.out.println("Cannot find class for filter : "+ex.getMessage());
        return;
      }
      if (classes==null) classes=new Vector();
      classes.add(c);
    }
    isVoid=false;
  }
//Setters
  public void setIsA(boolean b) { bIsA=b; }
//Filtering methods
  public boolean Includes(IPersistent obj) {
    IPersistent aux;
    if (obj==null) return false;
    if (classes==null) return false;
    if (checkClass(obj.getClass())) return true;
    if (includeChildren) {
        aux=obj.GetParent();
      while (aux!=null) {
        if (checkClass(aux.getClass())) return true; 
        aux=aux.GetParent();
      }
    }
    return false;
  }

  public boolean Includes(DomainKey key) {
    if (classes==null) return false;
    // Keys carry no parent chain, so only the key's own class is checked.
    if (includeChildren) System.out.println("Filters with 'includeChildren' are not effective on key searches");
    return checkClass(key.GetKeyClass());
  }
  
  public boolean checkClass(Class c) {
    // Example: with classes holding Number and bIsA true, Integer passes via isAssignableFrom;
    // with bIsA false only Number itself matches.
    if (!bIsA) return classes.contains(c);
    Class sup; 
    Iterator it=classes.iterator();
    while(it.hasNext()) {
      sup=(Class)it.next();
      if (sup.isAssignableFrom(c)) return true;
    }
    return false;
  }
}
