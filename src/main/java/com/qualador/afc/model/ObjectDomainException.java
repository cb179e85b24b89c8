/*
 * Checked exception carrying only a message, thrown by domain operations.
 */
package com.qualador.afc.model;

public class ObjectDomainException extends Exception {
  public ObjectDomainException(String message) {
    super(message);
  }
}
