package com.qualador.afc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * New ErrorMessageEvent type for displaying 
 * an error.
 * 
 * Optional reference to a file or include source,
 * and the corresponding line.
 */
public class ErrorMessageEvent extends MessageEvent implements ActionListener{
    File source;
    int line;
    int column;

    public ErrorMessageEvent(String msg) {
        super(msg);
    }

    public ErrorMessageEvent(String msg, Exception ex) {
        // E.g. "Build : bad token(java.io.IOException)". A null exception message shows as "null".
        super(msg + " : " + ex.getMessage() + "(" + ex.getClass().getName() + ")");
    }

    public ErrorMessageEvent(String msg, File src, int line, int col) {
        super(msg);
        this.line = line;
        this.column = col;
        this.source = src;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the file-and-line constructor sets line, so the other events do nothing when acted
        // on.
        if (line > 0) {
            SelectionEvent ev = new SelectionEvent(source, line);
            ev.fireSelection();
        }
    }
}
