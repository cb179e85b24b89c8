package com.qualador.afc;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A container holding graphical views.
 */
public interface ViewContainer {
    /** Register a pane in the container. */
    public void addView(String name, Component view);
    
    /** Add a pane to this container */
	public void addView(String name, Component view, Object constraints);

    /** Add a pane to this container */
	public void addView(String name, Icon icon, Component view, Object constraints);

	/** Remove a pane from this container */
	public void removeView(Component view);
		
	/** Select (highlite) a pane. */
	public void selectView(Component view);
	
	/** Returns the view with the given name. */
	public Component getView(String name);
}
