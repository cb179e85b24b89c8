/*
 * Abstract holder for an application's explorer setup: the owning application, an icon map, a root
 * concept class, root classes and tree node descriptors. Subclasses implement the package-private
 * explorerConfiguration hook, and the setters let them fill these fields.
 */
package com.qualador.afc;

import java.util.Hashtable;
import java.util.Map;

public abstract class ApplicationConfiguration {
 
 
  Application myApplication;
  
  public ApplicationConfiguration(Application app) {
   myApplication = app;   
   // Starts as an empty Hashtable; setIconMap may swap in any Map.
   iconMap = new Hashtable();   
  }
   
  private Map iconMap;
  
  protected void setIconMap(Map map) {
   iconMap = map;
  }
  
  private Class explorerRootConcept;
  
  
   public Class getExplorerRootConcept() {
    return explorerRootConcept;
   }
   
   public void setExplorerRootConcept(Class root) {
    explorerRootConcept = root;
   }
   
   public boolean hasExplorerRootConcept() {
    return explorerRootConcept!=null;
   }

   
  
   private Class[] explorerRootClasses;
   
   
   public void setExplorerRootClasses(Class[] classes) {
    explorerRootClasses = classes;
   }
   
   
   private DomainTreeNodeDescriptor[] sNodeDescriptors;
   
   protected void setNodeDescriptors(DomainTreeNodeDescriptor[] desc) {
    sNodeDescriptors = desc;
   }
   
   
   abstract void explorerConfiguration();
   
}
