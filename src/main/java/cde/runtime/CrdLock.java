package cde.runtime;

import java.util.Vector;

/**
Lock for a component participating in a contract instance.
<p>
Locks taken with an id are stored as elements of this Vector, so a lock
can be released by the same id that took it.
Locks taken without an id use a separate counter.
 */

public class CrdLock extends Vector{ 
	private short lockCounter = (short)0;

	public void lock(short id){
	    // Each call adds one entry, so two locks by one id need two unlocks; unlock removes one
	    // entry.
	    addElement(new Short(id)); // including re-lock by same transaction
	}

	public void unlock(short id){
		removeElement(new Short(id));
	}

	/**
	 * Reflects only the counter; isLocked(short) checks locks taken with an id.
	 */
	public boolean isLocked(){
		return (lockCounter > 0) ;

	}

	public void lock() {
		lockCounter++;
	}

	public void unlock() {
		lockCounter--;
	}

	  public boolean isLocked(short id){
		return this.contains(new Short(id));
	 }
   	}
