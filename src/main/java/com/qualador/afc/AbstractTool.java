/*
 * Holds a tool's label, icon and attached data object, accepts every object by default, and leaves
 * both execute variants to subclasses.
 */
package com.qualador.afc;

import javax.swing.Icon;

public abstract class AbstractTool implements Tool
{
	String label;
	Icon icon;

	public String getLabel()
	{
		return label;
	}
	public void setLabel(String s)
	{
		label = s;
	}
	public Icon getIcon()
	{
		return icon;
	}
	public void setIcon(Icon aIcon)
	{
		icon = aIcon;
	}

	public void setData(Object obj)
	{
		data = obj;
	}

	public boolean accepts(Object object) {
		// all objects are accepted by default
		return true;
	}

	public abstract void execute(Object object);
	public abstract void execute();

	private Object data;
}
