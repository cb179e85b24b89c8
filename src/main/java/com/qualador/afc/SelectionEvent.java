/*
 * Describes a selection: a file line, a file offset range, a file line and column area, or any
 * object. A static registry of SelectionListeners is shared by the whole program. fireSelection
 * delivers the event on the calling thread to each listener in registration order. Fields the
 * chosen kind does not use stay 0.
 */
package com.qualador.afc;

import java.io.File;
import java.util.Vector;

public class SelectionEvent {
	/**
	 * Duplicates are allowed, so a listener added twice is called twice. remove drops one
	 * occurrence.
	 */
	private static Vector selectionListeners = new Vector();

    public static void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}
	
    public static void removeSelectionListener(SelectionListener listener) {
		selectionListeners.remove(listener);
	}
	
	public final static int FILELINE_SELECTION = 1;
	public final static int FILEPOSITION_SELECTION = 2;
	public final static int FILEAREA_SELECTION = 3;
	public final static int OBJECT_SELECTION = 4;
	
	public int selectionType;
	
	public int selectedLine;
	
	public int selectionStart;
	public int selectionEnd;
	public int selectionStartColumn;
	public int selectionEndColumn;
        
    Object selectedObject;
    
    public Object getSelectedObject() {
        return selectedObject;
    }

	public SelectionEvent(File file, int line) {
		selectedObject = file;
		selectedLine = line;
		selectionType = FILELINE_SELECTION;
	}
	
	/**
	 * Here selectionStart and selectionEnd are positions, not lines.
	 */
	public SelectionEvent(File file, int start, int end) {
		selectedObject = file;
		selectionStart = start;
		selectionEnd = end;
		selectionType = FILEPOSITION_SELECTION;
	}
	
	/**
	 * Here selectionStart and selectionEnd hold line numbers, so check selectionType before
	 * reading them.
	 */
	public SelectionEvent(File file, int startL, int startC, int endL, int endC) {
		selectedObject = file;
		selectionStart = startL;
		selectionEnd = endL;
		selectionStartColumn = startC;
		selectionEndColumn = endC;
		selectionType = FILEAREA_SELECTION;
	}
	
	public SelectionEvent(Object obj) {
		selectedObject = obj;
		selectionType = OBJECT_SELECTION;
	}
	
	public void fireSelection() {
		// The size is read on every pass, so a listener added during delivery is also called in
		// this round.
		for( int n=0; n<selectionListeners.size(); n++ ) {
			SelectionListener listener = (SelectionListener)selectionListeners.elementAt(n);
			listener.elementSelected(this);
		}
	}
	
	boolean isFileEvent() {
		// Area selections are not counted, even though they carry a file.
		return ((selectionType==FILELINE_SELECTION)||(selectionType==FILEPOSITION_SELECTION));
	}

}
