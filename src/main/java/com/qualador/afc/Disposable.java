/*
 * Implemented by objects that DisplayView disposes when its view is deleted.
 */
package com.qualador.afc;


public interface Disposable {
    
    public void delete();
    
}
