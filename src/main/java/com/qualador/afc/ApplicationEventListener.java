/*
 * Receiver for events broadcast through ApplicationEvent.fireEvent.
 */
package com.qualador.afc;

public interface ApplicationEventListener {

 abstract public void  eventIssued(ApplicationEvent event);
 
}
