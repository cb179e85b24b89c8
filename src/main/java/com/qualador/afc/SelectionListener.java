/*
 * Callback that receives each fired SelectionEvent once it is registered through
 * SelectionEvent.addSelectionListener.
 */
package com.qualador.afc;

public interface SelectionListener {
    void elementSelected(SelectionEvent ev);
}
