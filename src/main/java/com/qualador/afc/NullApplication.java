/*
 * Application with no main frame, tools or views, built with a fixed name and null arguments.
 */
package com.qualador.afc;

/**
 * The empty application.
 */
public class NullApplication extends Application {
	
	public 	NullApplication() {
		super("NullApplication", (String[])null);
    }
	
    protected ApplicationFrame createMainFrame() {
		return null;
    }

	protected void registTools() {
	}

	protected void registViews() {
	}

}
