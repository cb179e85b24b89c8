/*
 * Checked exception that carries only a message and no cause.
 */
package com.qualador.util;

public class CompilerException extends Exception
{

    public CompilerException(String message)
    {
        super(message);
    }

}
