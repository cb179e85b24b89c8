package com.qualador.afc;

/**
 * An event signalling a change of the given object
 */
public class ObjectChangeEvent extends ApplicationEvent {

	public ObjectChangeEvent(Object source) {
		super(source);
	}
}
