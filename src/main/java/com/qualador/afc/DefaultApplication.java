package com.qualador.afc;

/**
 * Default implementation of the application. 
 * It chooses to create the default application frame. 
 */
public class DefaultApplication extends Application {

	/**
	 * Constructor 
	 */	
	
public DefaultApplication(String name,String resourceLocation) {
 super(name, resourceLocation);
}

/**
 * Constructor 
 */	
public DefaultApplication() {
 // Fixed name, no resource locations.
 super("Default Application",(String[])null);
}

/**
 * Uses the default frame and registers no tools or views.
 */
protected ApplicationFrame createMainFrame() {
 return new DefaultApplicationFrame(this);
}

protected void registTools() {
}

protected void registViews() {
}


public static void main(String[] args) {

 new DefaultApplication();
}

}
