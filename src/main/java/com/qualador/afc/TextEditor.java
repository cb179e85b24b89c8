/*
 * Provides a plain-text editor built on a JTextArea inside the AbstractTextEditor frame, with a
 * status label naming the object being edited. The constructor builds the components, then
 * installs a fresh PlainDocument. Content arrives through open, which passes a File or a String to
 * the matching openSource; both record the source object, which refreshes the owner label. The
 * line:column display and the highlight-based selection use the JTextArea's line offsets through
 * myEditor.
 */
package com.qualador.afc;

import com.qualador.util.StatusContainer;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A convenient usage implementation of the AbstractTextEditor.
 */
public class TextEditor extends AbstractTextEditor {
    JTextArea myEditor;
    JLabel ownerDisplay;

    public TextEditor() {
        this.initComponents();

        Document doc = new PlainDocument();
        // The editor field must already be assigned here, by the component setup above.
        editor.setDocument(doc);
    }

    /** Create and configure the text component used to edit. */
    protected void initEditor() {
       // myEditor keeps the JTextArea type for the line-offset calls, while editor holds the same
       // object through the inherited field.
       myEditor=new JTextArea();
       editor=myEditor;
       // configure
       editor.setFont(new Font("monospaced",Font.PLAIN,12));
       editor.setMargin(new Insets(10,10,10,10));
       myEditor.setTabSize(4);
    }
    
    /** Add GUI status displays that are specific to this edit container. */
    protected void initComponents() {
        super.initComponents();

        ownerDisplay     = new JLabel("");
        // The label stays empty until setEditingObject gives it text.
        status.addElement(new StatusContainer(ownerDisplay),true,1.f);
    }

    public Component getPane() {
        return this.panel;
    }
    
    public void open(Object contents, Object sourceObject) throws IOException {
        // Contents of any other type are ignored without error.
        if (contents instanceof File) {
            openSource((File)contents, sourceObject);
        }
        else if (contents instanceof String) {
           openSource((String)contents, sourceObject);
        }
    }

    public void openSource(File file, Object sourceObject) throws IOException {
        String type = "text/plain";

        try {
            // validates the path as a file URL
            new URL("file", null, file.getPath());
            FileReader reader = new FileReader(file);
            try {
                editor.read(reader, file);
            } finally {
                // The finally block closes the reader even when read throws.
                reader.close();
            }
            // Runs only after a successful read.
            initDocument();
        }
        catch (MalformedURLException ex) {
            // A malformed path is reported as an IOException that carries the path.
            throw new IOException("Bad path "+file.getPath());
        }
        // Reached only when reading succeeded, so a failed open leaves the editing object and file
        // unchanged.
        setEditingObject(sourceObject);
        setEditingFile(file);
    }

    public void openSource(String text, Object sourceObject) {
        // This method does not change the editing file.
        editor.setText(text);
        setEditingObject(sourceObject);
    }

    public boolean close() {
        return true;
    }

    public void setEditingObject(Object object) {
        super.setEditingObject(object);

        String text="<none>";
        if (object!=null) text = object.toString();
        ownerDisplay.setText(text);
    }

    protected void updateLineDisplay(int pos) {
        try {
            // The line is 1-based and the column 0-based; for text "ab\ncd" and pos 4, line is 1,
            // its start is 3, so the display reads "2:1". An invalid offset leaves the display
            // unchanged.
            int line=myEditor.getLineOfOffset(pos);
            int col=pos-myEditor.getLineStartOffset(line);
            lineDisplay.setText(""+(line+1)+":"+col);
        } catch (BadLocationException e) {
        }
    }

	public boolean selectArea(int start,int end) {
		try {
			// Removing the previous tag keeps a single selection highlight; an invalid range
			// returns false.
			if (selectionPainterTag!=null) {
				editor.getHighlighter().removeHighlight(selectionPainterTag);
			}
			selectionPainterTag=editor.getHighlighter().addHighlight(start,end,selectionPainter);
			return true;
		} catch (BadLocationException ex) {
			return false;
		}
	}

   public boolean selectLine(int line) {
      try {
         int start=myEditor.getLineStartOffset(line);
         int end=myEditor.getLineEndOffset(line);
         if (selectionPainterTag!=null) {
				editor.getHighlighter().removeHighlight(selectionPainterTag);
			}
			selectionPainterTag=editor.getHighlighter().addHighlight(start,end,selectionPainter);
			return true;
		} catch (BadLocationException ex) {
			return false;
		}
   }

}
