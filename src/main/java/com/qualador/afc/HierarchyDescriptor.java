package com.qualador.afc;

import java.util.Collection;

/**
 * An interface that describes a hierarchy structure between object descriptors.
 * An implementation of this interface must define the 'class' of objects that the particular
 * descriptor holds information for, as well as the definition of the dependency that each object
 * instance holds for each object instance of other descriptors.
 */
public interface HierarchyDescriptor {

   /**
    * This method returns a a Collection of HierarchyDescriptors thate serve as
    * the parents descriptors of this descriptor, defining the objects that depend on
    * its objects.
    */
   public Collection getParentDescriptors();

   /**
    * This method returns a a Collection of HierarchyDescriptors thate serve as
    * the children descriptors of this descriptor, defining the objects that
    * are depended by objects of this descriptor.
    */
   public Collection getChildDescriptors();

   /**
    * An accessor for the Class that this descriptor defines information for
    */
   public Class getDescriptorClass();
   
   /**
    * An accessor for the class label for this class.
    * It may coinside with the className (cannot be more small)
    */
   public String getDescriptorClassLabel();

   /**
    * This method indicates whether the specified descriptor belongs to the parent set of descriptors
    * of this descriptor 
    */
   public boolean hasParentDescriptor(HierarchyDescriptor child);

   /**
    * This method indicates whether the specified descriptor belongs to the parent set of descriptors
    * of this descriptor either directly or as a parent of a parent and so forth.
    */
   public boolean hasAncestorDescriptor(HierarchyDescriptor descriptor);

   /**
    * Adds a new parent descriptor
    */
   public void addParentDescriptor(HierarchyDescriptor parent);

   /**
    * Adds a new child descriptor
    */
   public void addChildDescriptor(HierarchyDescriptor child);
   
   /**
    * returns true is the Object (or its class) is described by this descriptor (is a child of this descriptor class)
    * and can also be child of an object (is a child of that's object's class) that is described by the OwnerDescriptor.
    */
   public boolean acceptsObject(Object object, Object owner);


}
