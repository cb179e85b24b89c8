/*
 * Event that fireEvent hands to every listener in one static, process-wide list, synchronously and
 * in registration order. It extends Throwable to carry its message text. toString returns that
 * message, which is null for events built from a source object.
 */
package com.qualador.afc;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;

public class ApplicationEvent extends  Throwable  {

private static Collection eventListeners = new Vector();

public static void addApplicationEventListener(ApplicationEventListener listener) {

 eventListeners.add(listener);
}

public static void removeApplicationEventListener(ApplicationEventListener listener) {

 eventListeners.remove(listener);
}

private Object sourceObject;

public Object getSource()
{
return sourceObject;
}

public void setSource(Object obj)
{
sourceObject=obj;
}

public ApplicationEvent(String text) {
 super(text);
}

public ApplicationEvent(Object obj) {
 setSource(obj);
}


public String toString() {
  return getMessage();
}




public void fireEvent() {

 Iterator it = eventListeners.iterator();
 
 while(it.hasNext()) {
  ApplicationEventListener listener = (ApplicationEventListener) it.next();
 
  listener.eventIssued(this);
 }
 
}

public Icon getIcon() {
return null;
}

}
