package com.qualador.afc;

public interface ExternalActionListener {
	/**
	 * This method is called when an ExternalActionEvent is posted
	 * to indicate that an event has been fired from an external program.
	 * This method should not execute any long-lasting operations
	 */
	public void externalActionPerformed(ExternalActionEvent e);
}
