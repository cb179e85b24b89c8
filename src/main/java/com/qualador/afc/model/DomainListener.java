/*
 * Receives DomainEvents through one callback each for object update, insert and remove, plus
 * domainChange.
 */
package com.qualador.afc.model;

import java.util.EventListener;

public interface DomainListener extends EventListener {
  public void objectUpdate(DomainEvent e);
  public void objectInsert(DomainEvent e);
  public void objectRemove(DomainEvent e);
  public void domainChange(DomainEvent e);
}
