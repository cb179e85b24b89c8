package com.qualador.afc;

import java.awt.event.ActionEvent;

/**
 * An event class that can be fired from an external program
 * and be posted to the ActionListeners of the Application Action Model
 */
public class ExternalActionEvent extends ActionEvent {
	static final int EXTERNAL_ACTION = 1000;

	/**
	 * the arguments that were sent from the external program
	 */
	Object[] arguments;

	public ExternalActionEvent(Object target, String id, Object[] arguments) {
		super(target, EXTERNAL_ACTION, id);
		this.arguments = arguments;
	}

	public Object getArg(int index) {
		if (index < arguments.length && index >= 0) {
			return arguments[index];
		}
		return null;
	}

	public String getStringArg(int index) {
		if (index < arguments.length && index >= 0) {
			Object oarg = arguments[index];
			if (!(oarg instanceof String)) {
				return null;
			} else {
				return (String)oarg;
			}
		}
		return null;
	}
}
