/*
 * Base filter that accepts every object and every key; subclasses override both Includes methods
 * and clear isVoid.
 */
package com.qualador.afc.model;

public class DomainFilter {
//SharedData
  public static DomainFilter VoidFilter=new DomainFilter();

// Data
  protected boolean isVoid=true; 
  protected boolean includeChildren=false;

//Setters
  public void setIncludeChildren(boolean include) { includeChildren=include; }
  
// Inspectors
  public boolean getIncludeChildren() { return includeChildren; }
  public boolean IsVoid() { return isVoid; }
  
//Filtering methods
  public boolean Includes(IPersistent obj) {
    return true;
  }
  public boolean Includes(DomainKey key) {
    return true;
  }
}
