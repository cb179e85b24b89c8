package com.qualador.afc.model;

/**
 * State containing object with a binary state (on/off). 
 * It is used for vieweditor modelling.
 */
public interface BinaryStateObject
{
	/**
	 * true stands for on and false for off.
	 */
	public boolean getState();
	public void setState(boolean bNewState);
}
