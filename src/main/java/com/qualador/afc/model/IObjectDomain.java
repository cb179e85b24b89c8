/*
 * Contract for a store of IPersistent objects addressed by DomainKey and selected through
 * DomainFilters, with registration, removal, update, check-in and check-out between domains, read
 * and update brackets, and listener notification. ObjectMerger relies on GetObject returning null
 * for an unknown key, RegistObject for objects new to the domain, and UpdateObject for ones
 * already present.
 */
package com.qualador.afc.model;

import java.io.PrintStream;
import java.util.Collection;

public interface IObjectDomain {
  /**
   * Text names, separate from the integer event codes in DomainEvent.
   */
  static final String DEFAULT_TYPE="default";
  static final String OBJECT_REMOVE="remove";
  static final String OBJECT_FIND="find";   
    
  boolean hasProperty(Object property);
  boolean isChanged();
  
  String GetName();
  String GetType();
  IObjectDomain getParentDomain();
  
  /**
   * The hierarchy methods take a single root object, while the plural forms take a collection or a
   * filter.
   */
  void RegistObject(IPersistent object) throws ObjectDomainException;  
  void RegistObjects(Collection objects) throws ObjectDomainException;
  void RegistObjectHierarchy(IPersistent object) throws ObjectDomainException; 
  void RemoveObject(IPersistent object) throws ObjectDomainException;
  void RemoveObject(DomainKey key) throws ObjectDomainException;
  void RemoveObjects(DomainFilter filter) throws ObjectDomainException;
  void RemoveObjects(Collection objects) throws ObjectDomainException;
  void RemoveHierarchy(IPersistent object) throws ObjectDomainException;
  void DeleteHierarchy(IPersistent object) throws ObjectDomainException;
  void DeleteObjects(Collection objects) throws ObjectDomainException;
  void DeleteAllObjects() throws ObjectDomainException;

  
  /**
   * Declares no exception, unlike the filter form; ObjectMerger treats a null result as the key
   * being absent.
   */
  IPersistent GetObject(DomainKey key);
  IPersistent GetObject(DomainFilter filter) throws ObjectDomainException;
  Collection GetObjects(DomainFilter filter) throws ObjectDomainException;
  Collection GetObjectKeys(DomainFilter filter) throws ObjectDomainException;  
  boolean Contains(IPersistent object);
  boolean HasPersistency();
  boolean hasPersistentFile();
  String getPersistentFile();  
  void UpdateObject(IPersistent object) throws ObjectDomainException;
  int UpdateObjects(Collection objects) throws ObjectDomainException;
  int UpdateObjects(DomainFilter filter) throws ObjectDomainException;
  
  void Initialize();  
  void CheckOut(IObjectDomain adomain,DomainFilter filter) throws ObjectDomainException;
  void CheckIn(IObjectDomain adomain,DomainFilter filter) throws ObjectDomainException;
  void ListObjects(PrintStream pw);  
  Collection GetRemovedObjects(DomainFilter filter);
  boolean WasRemoved(IPersistent object);
  
  void StartRead();
  void EndRead();
  void StartUpdate();
  void EndUpdate();
  void Failure();
  
  void Clear();
  
  void addDomainListener(DomainListener listener);
  void removeDomainListener(DomainListener listener);  
  void setNotificationsOn(boolean on);  
}
