/*
 * Lets the navigation panel read a view's viewport, component and drawing bounds.
 */
package com.qualador.util;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JViewport;

public interface NavigatableView {
	public JViewport getViewPort();
	public Component getComponent();
	public Rectangle getBoundingRect();
}
