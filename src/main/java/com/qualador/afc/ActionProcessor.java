/*
 * Callback contract for running an operation on one given object.
 */
package com.qualador.afc;

public interface ActionProcessor {

 abstract public void execute(Object obj);
 
}
