/*
 * Performs a menu action by creating a new instance of a configured processor class and passing it
 * the action's source object. Errors from creating or running the processor are printed to
 * standard error and are not thrown.
 */
package com.qualador.afc;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ProcessAction extends AbstractObjectAction {
	Class myProcessorClass;
	String action;
	String label;
	
	/**
	 * Read when the two-argument constructor runs, so it must be set before those actions are
	 * created.
	 */
	public static Icon sDefaultIcon;
	
	public ProcessAction(String name, Class proc) {
		super(name,sDefaultIcon);
		this.myProcessorClass = proc;
	}
	public ProcessAction(String name, Icon icon, Class proc) {
		super(name,icon);
		this.myProcessorClass = proc;
	}
	
	public ProcessAction(String name, Icon icon, Class proc, Object object) {
		super(name,icon, object);
		this.myProcessorClass = proc;
	}
	
	public void actionPerformed(ActionEvent e) {
		// An action built without a processor class does nothing.
		if( myProcessorClass==null ) {
			return;
		}
		
		ActionProcessor proc = null;
		
		try {
			// Each invocation builds a new processor, so no state carries over between runs. The
			// class needs a public no-argument constructor and must implement ActionProcessor.
			proc = (ActionProcessor)myProcessorClass.newInstance();
			proc.execute(sourceObject);
		} catch(Exception ex) {
			System.err.println("Unable to start Action Processor "+myProcessorClass.getName());
			ex.printStackTrace();
		}
	}
}
