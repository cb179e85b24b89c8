package com.qualador.afc;

/**
 * This interface is intended to be implemented by any Class/Component that provides the ability to select an object or objects
 * from a set. This may be a graphic component that the user can select an object from  -a List of Views, a Browser etc- or a
 * an abstract class that can provide the selected object.
 * The point thus is to provide a way to mach a Type Filter to a selection from any object selector.
 */
public interface ObjectSelector {
	
   /**
    * This method is used to provide the selected Object from this selector. This selction can be serain either by some interective
    * way (i.e. by a user selecting an object from a component) or by the specification of some prefiltering (i.e. always select
    * first/last element, the one placed in a specific positioj ect).
    */
   public Object getSelectedObject();
   

   /**
    * This method is used to provide the selected Objects from this selector. This selction can be serain either by some interective
    * way (i.e. by a user selecting objects from a component) or by the specification of some prefiltering (i.e. always select
    * all/last k elements, the one placed in specific positions etc).
    */
   public Object[] getSelectedObjects();


}
