/*
 * Message event carrying a file and a line and column position; as an ActionListener it turns any
 * action into a SelectionEvent for that file and line, so the column is stored but never passed
 * on.
 */
package com.qualador.afc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * A message event that refers to a line of a source file
 */
public class FileReferenceEvent extends MessageEvent implements ActionListener {
	File source;
	int line,column;

	public FileReferenceEvent(String message, File source, int line, int column) {
		super(message);
		this.line = line;
		this.column = column;
		this.source = source;
	} 
	public FileReferenceEvent(String message, String sourceName, int line, int column) {
		super(message);
		this.line = line;
		this.column = column;
		this.source = new File(sourceName);
	} 
	public void actionPerformed(ActionEvent evt) {
		// raise SelectionEvent
		SelectionEvent ev = new SelectionEvent(source,line);
		ev.fireSelection();
	}
}
