/*
 * Shows any Swing component as a read-only editor view, placed in the view's centre and swapped
 * out when another component is set.
 */
package com.qualador.afc;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;


public class DisplayView extends EditorView {
    
    private Component contents;
    
    public DisplayView(String akey, String alabel, Icon aicon, Component comp) {
        super(akey, alabel, aicon);
        setEditingObject(comp);
    }
    

    public Component getComponent() {
      return contents;
    }
    
    public boolean isEditable() {
      return false;
    }
    
    public Object getEditingObject() {
        return contents;
    }
    
    public void setEditingObject(Object obj) {
      // Setting the same component again, or anything that is not a component, changes nothing.
      if (obj == contents)
        return;
      if (obj instanceof Component) {
        Component comp = (Component)obj;
        if (contents != null)
          remove(contents);
        add(comp, BorderLayout.CENTER);
        contents = comp;
        repaint();
      }
    }
    
    public void delete() {
        super.delete();
        // Contents that are Disposable are disposed together with the view.
        if (contents instanceof Disposable) {
          ((Disposable)contents).delete();
        }
        contents = null;
    }
}
