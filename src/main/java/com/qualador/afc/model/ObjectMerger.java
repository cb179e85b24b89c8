/*
 * Merges incoming objects into a target domain by key: each is paired with an existing object that
 * has the same key, or with itself when none exists. New objects are resolved and registered,
 * while existing ones take the incoming data and are updated. For merge units whose stored
 * counterpart differs, that counterpart and its descendants that were not paired are removed and
 * deleted, and so are the incoming duplicates.
 */
package com.qualador.afc.model;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ObjectMerger {
   
  Collection mergingObjects;
  Collection mergingUnits;
  
  IObjectDomain targetDomain;
  
  Hashtable mergeTable;
  
  Collection scopeObjects;
  
  public ObjectMerger(Collection objects,Collection units,IObjectDomain domain) {
    mergingObjects=objects;
    targetDomain=domain;
    mergingUnits=units; 
  }
  
  public void merge() throws ObjectDomainException {
    // A null domain or an empty batch does nothing; otherwise mergingUnits must not be null.
    if (targetDomain==null||mergingObjects.size()==0) return;
    if (mergeTable==null)
	  mergeTable=new Hashtable();
    mergeTable.clear();
    IPersistent p,target;
    Iterator it;
    
    Vector newObjectsAlreadyExisting=new Vector();
    
    it=mergingObjects.iterator();
    while(it.hasNext()) {
      p=(IPersistent)it.next();
      if (p==null) continue;      
      // Skips an object that is already paired, so a duplicate in the batch is merged once.
      if (mergeTable.get(p)!=null) continue;
      target=mergeObject(p);  
      if (target!=p) newObjectsAlreadyExisting.add(p);
    }  
    // Now the scope to substitute (if any)
    it=mergingUnits.iterator();
    IPersistent mergeUnit,existingMergeUnit;
    while(it.hasNext()) {
      mergeUnit=(IPersistent)it.next();
      // Each unit must also be in mergingObjects, since its pairing comes from the first pass.
      existingMergeUnit=(IPersistent)mergeTable.get(mergeUnit);
      if (mergeUnit==existingMergeUnit) continue;
      if (scopeObjects==null) scopeObjects=new Vector();
      scopeObjects.addAll(existingMergeUnit.getAllChildrenObjects());
      scopeObjects.add(existingMergeUnit);	  
    }
  
    // Second stage - Update
    IPersistent source;
    it=mergingObjects.iterator();
    while(it.hasNext()) {
      source=(IPersistent)it.next();
      if (source==null) continue;
      target=(IPersistent)mergeTable.get(source);
      if (source==target) {
        resolveObject(source);
        targetDomain.RegistObject(source);        
      }
      else {
        loadObject(source,target);
        targetDomain.UpdateObject(target);        
      }
    }

// Substituyendo...
    if (scopeObjects!=null) {
      Collection merged=mergeTable.values();
      Vector v=new Vector();
      v.addAll(merged);
      it=merged.iterator();
      Iterator itScope;
      Object x;
      while(it.hasNext()) {
        IPersistent object=(IPersistent)it.next();
        if (object==null) continue; 
        itScope=scopeObjects.iterator();
        while(itScope.hasNext()) {
          x=itScope.next();
          // The comparison is by identity, so only the exact paired instances are spared from
          // removal.
          if (x==object) {
            itScope.remove();
            break;
          }
        }
      }
      it=scopeObjects.iterator();
      while(it.hasNext()) {
        IPersistent object=(IPersistent)it.next();	  
        if (object==null) continue;  		
		targetDomain.RemoveObject(object);
		object.delete();
      }
    }	  

  	// Incoming objects that matched an existing one have had their data copied into it, so the
  	// incoming copies are deleted.
  	it=newObjectsAlreadyExisting.iterator();
  	while(it.hasNext()) {
		IPersistent object=(IPersistent)it.next();
		object.delete();
  	}
  	// Pairings do not outlive the call, but scopeObjects is kept on the instance across calls.
  	mergeTable.clear();
  }
  public IPersistent mergeObject(IPersistent object) {
		IPersistent targetObject=targetDomain.GetObject(object.GetKey());
		if (targetObject==null) targetObject=object;
		mergeTable.put(object,targetObject);
		return targetObject;
  }
  private void resolveObject(IPersistent source) {
	loadObject(source,source);
  }
  private void loadObject(IPersistent source,IPersistent target) {
	// Before set the source data we need the reference set              
    PropertySet properties=source.GetData();
	Iterator it=properties.values().iterator();
	DataObject element;
	while(it.hasNext()) {
	  element=(DataObject)it.next();
      // Only elements whose Type is 2 or 3 get ResolveByObject with the pairing table, and this
      // happens before the data is applied with referenceFlag false.
      if (element.Type()==2||element.Type()==3)
		element.ResolveByObject(mergeTable);
	}
    target.SetData(properties,false);
  }
  
}
