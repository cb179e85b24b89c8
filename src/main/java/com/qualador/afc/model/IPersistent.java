package com.qualador.afc.model;

import java.util.Collection;
import java.util.Map;

/**
 * Contract for domain objects: data moves as a PropertySet, identity as a DomainKey, and structure
 * through the parent link and child collections.
 */
public interface IPersistent {
  //Obtengo los datos del o herreda de IPersistent  
  public PropertySet GetData();
  //En los atributos reference flag, indicamos si cuendo accedamos a datos se debe obtener el objeto al que hace referencia el descriptor
  //o solo el descriptor. 
  public void SetData(PropertySet data,boolean referenceFlag);
  //Key 
  public DomainKey GetKey();
  public void SetKey(DomainKey key);
  //Time Stamp
  public long GetTimestamp();
  public void SetTimestamp(long timestamp);
  //Utils
  public void ResolveData(Map resolverTable);
  public void InitData();
  //Agregados
  public PropertySet GetReferences();
  public String GetModelClassName();
  public ModelCollection GetChildrenObjects();
  public ModelCollection getAllChildrenObjects();
  /**
   * Null at the root. DomainKey.fullId and DomainFilterByClass walk this chain until it is null.
   */
  public IPersistent GetParent();
  public void SetParent(IPersistent p);

  public String displayString();
  // Se debe destruir o borrar el objeto
  public void delete();
  public boolean isPersistent();
  // Un objeto de dominio es el dominio al que pertenece.
  public IObjectDomain getOwnerDomain();
  public void setOwnerDomain(IObjectDomain domain);
  // Tenemos todos los dominios accesibles desde el objeto (el suyo y/o alguno que le pertenezca si domain es extendido)
  public Collection getDomains();
  public boolean isInDomain(IObjectDomain domain);
  public void addToDomain(IObjectDomain domain);
  public void removeFromDomain(IObjectDomain domain);
}
