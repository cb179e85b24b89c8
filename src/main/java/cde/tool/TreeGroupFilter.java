/*
 * A filter that keeps a collection of classes given at construction. It does not use that
 * collection: includes accepts every object, and both apply methods return null.
 */
package cde.tool;

import java.util.Collection;

class TreeGroupFilter extends TreeFilter {

  Collection filterClasses;



  public TreeGroupFilter( Collection fclasses ) {

    filterClasses = fclasses;

  }

  /**
   * A shared instance with no filter classes; its includes override also returns true.
   */
  static TreeGroupFilter VoidFilter = new TreeGroupFilter( null ) {

    public boolean includes( Object o ) {

      return true;

    }

  };

  public boolean includes( Object o ) {

    return true;

  }

  public Collection applyAll( Object o ) {

    return null;
  }

  public Object applyOne( Object o ) {

    return null;
  }

}
