package cde.animator.model;

/**
 * Class of the model
 */
public class CDAContract extends CDAClass {
  /**
   * Adds no state or behaviour; it differs from CDAClass only by type.
   */
  public CDAContract () {}
  
  public CDAContract (Class _javaClass) {
    super(_javaClass);
  }
  
}
