/*
 * A text editor that loads a file or a string into a JStyleEditorPane using SyntaxEditorKit. Text
 * is colored by a Colorizer driven by the Syntax passed to setData() or setSyntax(). Opening a
 * file reads it, records the editing object and file, then starts a Colorizer over the whole
 * document. Later document edits mark the editor modified and ask that Colorizer to recolor only
 * the edited range.
 */
package com.qualador.afc;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

/**
 * Provides syntax coloring for the text based editor. 
 */
public class SyntaxTextEditor extends AbstractTextEditor
{

    Syntax syntax;
    JStyleEditorPane myEditor;
    Colorizer myColorizer;
    
    public SyntaxTextEditor()
    {
        initComponents();
        // myEditor must already exist here, since the kit is installed on it after the components
        // are built.
        myEditor.setEditorKit(new SyntaxEditorKit());
    }

    protected void initEditor()
    {
        myEditor = new JStyleEditorPane();
        // editor and myEditor refer to the same pane; the typed field keeps access to
        // JStyleEditorPane without casting.
        editor = myEditor;

        editor.setFont(new Font("monospaced", Font.PLAIN, 12));
        editor.setMargin(new Insets(10,10,10,10));
    }

    public void setData(Object data)
    {
        // Data of any other type is ignored and the current syntax is kept.
        if(data instanceof Syntax)
        	setSyntax((Syntax)data);
    }

    public void setSyntax(Syntax syn)
    {
        syntax = syn;
    }

    public Component getPane()
    {
        return panel;
    }

    public void open(Object contents, Object sourceObject) throws IOException
    {
        if(contents instanceof File)
            openSource((File)contents,sourceObject);
        else
        if(contents instanceof String)
            openSource((String)contents,sourceObject);
    }


    public void openSource(File file,Object sourceObject) throws IOException
    {
        String type = "text/plain";

        try {
                // The URL is built only so a path it cannot form is rejected; the
                // MalformedURLException is rethrown as an IOException.
                new URL("file",null, file.getPath());
                FileReader reader = new FileReader(file);
                try {
                    editor.read(reader,file);
                } finally {
                    // The reader is closed even when reading fails.
                    reader.close();
                }
                initDocument();
              }
        catch (MalformedURLException ex)
              {
                 throw new IOException("Bad path "+file.getPath());
              }

        setEditingObject(sourceObject);
        setEditingFile(file);
        
        colorize();
    }

    public void openSource(String text, Object sourceObject)
    {
        // Opening from a string starts no Colorizer; only colorize() creates one, and isColoring()
        // and colorize(from, to) read that field.
        editor.setText(text);
        setEditingObject(sourceObject);
    }

    /**
     * Update line position display in the status bar.
     *
     * @param pos The text position within the document.
     */
    protected void updateLineDisplay(int pos)
    {
    }

    /**
     * Selects the text between start and end; not supported here.
     */
    public boolean selectArea(int start, int end)
    {
    	return false;
    }

    /**
     * Selects text on the specified line; not supported here.
     */
    public boolean selectLine(int line)
    {
    	return false;
    }
    
    protected void documentUpdate(DocumentEvent ev)
    {
        // Every document event marks the editor modified, including events that arrive during
        // coloring.
        setModified(true);	        	

		if(isColoring())return;

		// CHANGE events report attribute changes such as style updates; returning here keeps them
		// from starting more coloring.
		if(ev.getType() == DocumentEvent.EventType.CHANGE)
			return;
		// otherwise colorize region only
		int start = ev.getOffset()	;
		// For example, inserting 5 characters at offset 100 recolors offsets 100 to 105.
		colorize(start, start + ev.getLength());
    }
    
	void colorize()
	{
		int endPos = getDocument().getEndPosition().getOffset();
		// The colorizer is created for the current document, with its length at that moment.
		myColorizer = new Colorizer((StyledDocument) getDocument(),syntax,0,endPos);
		myColorizer.start();
	}

	void colorize(int from, int to)
	{
		myColorizer.restart(from, to);
	}
	
	private boolean isColoring()
	{
		return myColorizer.coloring;
	}
	
	protected Document getDocument()
	{
    	return editor.getDocument();
	}
	
}
