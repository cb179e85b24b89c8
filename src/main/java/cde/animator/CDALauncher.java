package cde.animator;

import com.qualador.util.ApplicationClassLoader;

/** 
 * Creates an application class loader, extends its class path and
 * starts the CDA application through it.
 */
public class CDALauncher {
	public static ApplicationClassLoader loader;
	public  CDALauncher() {
		// CDA is loaded through this loader rather than directly, so the class path added here
		// applies to it and to the classes it loads.
		loader = new ApplicationClassLoader();
		loader.addClassPath();

		try {
			Class c= loader.loadClass("cde.animator.CDA");
			// Creating the CDA instance starts the application. Failures are only printed.
			c.newInstance();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void main(String[] args) {
		new CDALauncher();
	}
}
