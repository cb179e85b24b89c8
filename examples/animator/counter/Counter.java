package counter;

import cde.runtime.ActionTraceEvent;
import cde.runtime.ComponentOperationEvent;

/**
 * A counter to animate: it announces its creation, and its operations fire the trace events that
 * the sequence diagrams draw.
 */
public class Counter {
	private int value;
	public String label;

	public Counter(String label, int start) {
		this.label = label;
		value = start;
		new ActionTraceEvent(this).fireEvent();
	}

	public void add(int n) {
		new ComponentOperationEvent(this, "add").fireEvent();
		value = value + n;
	}

	public int getValue() {
		return value;
	}

	public String toString() {
		return label + "=" + value;
	}
}
