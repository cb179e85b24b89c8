/*
 * Exposes a short state value that implementers read and set.
 */
package com.qualador.afc.model;

public interface MultiStateObject {
    public short getState();
    public void setState(short aState);
}
