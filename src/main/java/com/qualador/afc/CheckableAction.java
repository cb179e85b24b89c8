/*
 * Toggle action: each invocation flips the selection through select or unselect, then fires a
 * selected property change that bound checkbox items mirror, then calls updateSource.
 */
package com.qualador.afc;

import java.awt.event.ActionEvent;

public abstract class CheckableAction extends AbstractObjectAction {

 public CheckableAction(String name) {
  super(name);
 }
 
 public void actionPerformed(ActionEvent ev) {
 
 if(isSelected()) {
  unselect();
  firePropertyChange("selected",Boolean.TRUE,Boolean.FALSE);
 }
 else {
  select();
  
  firePropertyChange("selected",Boolean.FALSE,Boolean.TRUE);
 }
 
 updateSource();
}

 abstract public boolean isSelected();

 abstract public void select(); 
 abstract public void unselect();

}
