package com.qualador.afc;

public interface MessageListener {
	/**
	 * This method is called when a MessageEvent is posted. 
	 * This method should not execute any long-lasting operations
	 */
	public void messageIssued(MessageEvent e);
}
