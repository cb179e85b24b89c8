package com.qualador.afc.beans;

import java.awt.Container;

/**
 * A User defined Property that can be used to extend the functionality of a PropertyPanel.
 */
public abstract class UserProperty extends Property
{
	private Container container;

	/**
	 * Sets the container
	 */
	public void setContainer(Container newContainer)
	{
		container = newContainer;
	}

	/**
	 * PropertyPanel shows this container as it is. If it is null, the property is not displayed.
	 */
	public Container getContainer()
	{
		return container;
	}

	public UserProperty(String name)
	{
		super(name);
	}

	public UserProperty(String name, Container newContainer)
	{
		super(name);
		setContainer(newContainer);
	}

}
