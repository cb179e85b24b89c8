package counter;

import cde.runtime.CrdContract;

/**
 * A contract over a counter, as the code generator would write one: the animator lists it among
 * the contracts.
 */
public class Limit extends CrdContract {
	Counter counter;
	int max;

	public Limit(Counter counter, int max) {
		this.counter = counter;
		this.max = max;
	}

	public boolean reached() {
		return counter.getValue() >= max;
	}

	public String getName() {
		return "Limit";
	}

	public void Delete() {
		counter = null;
	}
}
