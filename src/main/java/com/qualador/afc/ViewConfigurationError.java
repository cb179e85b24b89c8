package com.qualador.afc;

/**
 * The exception used to indicate errors in view configuration.
 */
public class ViewConfigurationError extends Exception {
    /**
     * A checked exception, thrown, for example, for duplicate descriptor keys.
     */
    public ViewConfigurationError(String msg) {
	super(msg);
    }
}
