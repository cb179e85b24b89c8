package com.qualador.util;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * StatusContainer class extends the default JPanel with a 3D border. Objects of this class are used as containers for StatusArea objects.
 */
public class StatusContainer extends JPanel implements StatusConstants {

	public StatusContainer() {
		super();
		setBorder( new ThreeDBorder(1) );
		setLayout(new BorderLayout());
	}

	public StatusContainer(Component component) {
		super();
		setBorder( new ThreeDBorder(1) );
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER,component);
	}


	/**
	 * Set the component to be placed into this container
	 * @param component Component for the container
	 */		
	public void setComponent(Component component) {
		// The old child goes; a non-null component takes the center region.
		removeAll();
		if (component != null) add(BorderLayout.CENTER, component);
		revalidate();
		repaint();
	}
}
