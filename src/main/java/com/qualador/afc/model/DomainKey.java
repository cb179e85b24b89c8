/*
 * Identifies a domain object by a local id plus its class, with a fullKey that prefixes the ids of
 * the parent chain. equals and hashCode use only the local id and class, so two keys with
 * different fullKeys can still be equal.
 */
package com.qualador.afc.model;

public class DomainKey {

//Properties
  protected String key,fullKey;
  private String className;
  protected Class kClass;
  protected long globalId;
  IPersistent object;
  
//static Data
  static long sIdGenerator=0;
//Constructors
  public DomainKey(String qualifiedName,String id) {
    key=id;
    try {
      // On failure kClass stays null, className becomes null, and toString shows fullKey alone.
      kClass=Class.forName(qualifiedName);
    } catch(ClassNotFoundException ex) {
      ex.printStackTrace();
    }
    className=getClassShortName(kClass);
    fullKey=id;
  }
  public DomainKey(Object obj,String localId) {
    if (obj instanceof IPersistent) {
      IPersistent p=(IPersistent)obj;
      object=p;
      p.GetParent();
      kClass=obj.getClass();
      className=getClassShortName(kClass);
      key=localId;
      // Example: local id "3" under a parent whose fullKey is "1:2" gives "1:2:3"; with no parent
      // or parent key it is just "3".
      fullKey=fullId(p,localId);
    }
    else {
      // kClass stays null and key is the literal text "null", so any two keys built this way are
      // equal.
      key="null";
      fullKey="null";
    }
  }
  public DomainKey(Object obj) {
    kClass=obj.getClass();
    className=getClassShortName(kClass);
    // The id is the object's hashCode in decimal, so distinct objects with equal hash codes give
    // equal keys.
    key=getObjectId(obj);
    fullKey=key;
  }
//Getters
  public String getFullKey() { return fullKey; }
//Setters
  public void setFullKey(String id) { fullKey=id; }
  public void setObject(IPersistent obj) { object=obj; }
//Inspectors
  public Class GetKeyClass() { return kClass; }
  public String GetKeyClassName() { return kClass!=null?kClass.getName():null; }
  public String GetId() { return key; }

// A fully composed access id. 
  public String fullId(IPersistent child,String local) {    
    IPersistent parent=child.GetParent();
    if (parent==null) return local;
    DomainKey parentKey=parent.GetKey();
    return parentKey!=null?parentKey.getFullKey()+":"+local:local;
  } 
  public String toString() {
    return (className!=null?className+"/"+fullKey:fullKey);
  }
  public boolean equals(Object obj) {
    if (!(obj instanceof DomainKey)) return false;
    DomainKey other=(DomainKey)obj;
    return (key.equals(other.key)&&(kClass==other.kClass));    
  }
  public int hashCode() {
    return (key!=null?key.hashCode():0)*31+(kClass!=null?kClass.hashCode():0);
  }
//Public methods
  public static String getClassShortName(Class c) {
    if (c==null) return null;
    String s=c.getName();
    int idx;
    idx=s.lastIndexOf('.');
    if (idx==-1) return s;
    else return s.substring(idx+1);
  }
  /**
   * Returns the text after the first slash, so "Order/1:2" gives "1:2", removing the prefix that
   * toString adds.
   */
  public static String getIdFromComposedKey(String str) {
    if (str==null) return null;
    int idx;
    idx=str.indexOf('/');
    if (idx==-1) return str;
    else return str.substring(idx+1);
  }
  public static String getObjectId(Object obj) {
    if (obj==null) return null;
    int id=obj.hashCode();
    return String.valueOf(id);
  }
}
