/*
 * Declares an empty presentation manager whose constructor does nothing.
 */
package com.qualador.presentation;

public class PresentationManager {
  public PresentationManager() {
  }
}
