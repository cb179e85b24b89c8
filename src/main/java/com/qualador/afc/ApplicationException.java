/*
 * Checked exception with an optional message for application-level failures.
 */
package com.qualador.afc;

public class ApplicationException
    extends Exception {
    public ApplicationException() {}
    public ApplicationException(String s) {
        super(s);
    }

}
