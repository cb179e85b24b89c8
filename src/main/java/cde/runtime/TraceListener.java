/*
 * Callback that each event class's fireEvent invokes with the event being traced.
 */
package cde.runtime;

public interface TraceListener {
	public void trace(TraceEvent e);
}
