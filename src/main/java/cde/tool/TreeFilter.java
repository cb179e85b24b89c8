/*
 * An abstract filter that maps an object either to one result or to a collection of results.
 */
package cde.tool;

import java.util.Collection;

public abstract class TreeFilter  {

  public abstract Object applyOne(Object o);
  public abstract Collection applyAll(Object o);
}
