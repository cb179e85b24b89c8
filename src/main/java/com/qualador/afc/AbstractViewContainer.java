package com.qualador.afc;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class AbstractViewContainer
	extends JPanel
	implements ViewContainer
{
	public void addView(String title, Component view)
	{
		addView(title, view, null);
	}

	/**
	 * The shorter overloads pass null for the missing owner and icon, so subclasses implement only
	 * the four-argument addView.
	 */
	public void addView(String titl, Component view, Object owner)
	{
		addView(titl, null, view, owner);
	}

	/**
	 * returns the view of this container identified by the given title
	 */
	abstract public Component getView(String title);

	/**
	 * selects the given view
	 */
	abstract public void selectView(Component view);

	abstract public void removeView(Component view);

	abstract public void addView(
		String title,
		Icon icon,
		Component view,
		Object owner);
}
