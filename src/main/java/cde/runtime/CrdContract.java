package cde.runtime;

/** base, abstract class for contract instances.
 	Delete is special for each contract, so the base class is abstract.
  */
abstract public class CrdContract {
    abstract public String getName();
    /**
     * Empty hooks that subclasses may override.
     */
    protected void initialize() {}
    public void stateChange(Object source) {};
    abstract public void Delete();
}
