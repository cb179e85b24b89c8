package com.qualador.afc;

import com.qualador.util.JStatusBar;
import com.qualador.util.StatusConstants;
import com.qualador.util.StatusContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.gjt.sp.jedit.syntax.TextTokenMarker;
import org.syntax.jedit.tokenmarker.TokenMarker;
import org.syntax.jedit.JEditTextArea;

/**
 * EditorView used for editing text.
 */
public class SyntaxEditor extends AbstractSyntaxEditor implements StatusConstants
{
    private JPanel panel;
    private JStatusBar status;
    private JLabel lineDisplay;
    private JLabel fileDisplay;

    /** listener that updates line/position information */
    private CaretListener caretListener;

    /**
     * Default constructor
     */
    public SyntaxEditor()
    {
        // Starts with a plain-text token marker; setData can replace it.
        super(new TextTokenMarker());
    }

    /**
     * Returns the panel holding the editor and its status bar.
     */
    public Component getPane()
    {
        return panel;
    }

    /**
     * Initialize everything, which includes the editor and the status bar.
     */
    protected void initEditor()
    {
        // The text area is built by the superclass first; the panel below wraps it.
        super.initEditor();
        editor.setAutoIndentOn();
        ((JEditTextArea)editor).setElectricScroll(3);
        editor.setTabSize(4);

        panel = new JPanel(new BorderLayout());
        panel.add(editor, BorderLayout.CENTER);

        // Needs panel to exist, since the status bar is added to its south edge.
        initStatusBar();
    }

    public void initialize()
    {
            super.initialize();
    }

    private void initStatusBar()
    {
        status = new JStatusBar();
        // Initial text matches a caret at offset 0: line 1, column 1.
        lineDisplay = new JLabel("1:1");
        lineDisplay.setHorizontalAlignment(JLabel.CENTER);
        fileDisplay = new JLabel("");
        fileDisplay.setHorizontalAlignment(JLabel.RIGHT);
        panel.add(status, BorderLayout.SOUTH);
        status.addElement(new StatusContainer(lineDisplay), false, 60f);
        status.addElement(new StatusContainer(fileDisplay), true, 2f);
    }

    protected void initListeners()
    {
        super.initListeners();
        caretListener = new CaretListener()
        {
            public void caretUpdate(CaretEvent e)
            {
                // Old and new values always differ, so listeners are told on every caret move.
                SyntaxEditor.this.firePropertyChange("selection", false, true);
                int pos = e.getDot();
                updateLineDisplay(pos);
            }
        };
        ((JEditTextArea)editor).addCaretListener(caretListener);
    }

    /**
     * Update line position display in the status bar.
     * @param position The text position within the document.
     */
    protected void updateLineDisplay(int position)
    {
            // Both line and column become 1-based. For example, offset 10 on line index 2 starting
            // at offset 7 shows "3:4".
            int line = ((JEditTextArea)editor).getLineOfOffset(position);
            int col = position	- ((JEditTextArea)editor).getLineStartOffset(line) + 1;
            lineDisplay.setText(line+1 +":"+col);
    }

    /**
     * Get document modification status.
     */
    public boolean isModified()
    {
        // The text area's changed flag is the source of truth. setModified keeps it and the base
        // flag in step.
        return editor.isChanged();
    }

    /**
     * Set document modification status.
     */
    protected void setModified(boolean modified)
    {
        super.setModified(modified);
        editor.setIsChanged(modified);
    }

    /**
     * Set file being edited in edit area
     * @param file The new editingFile value
     */
    public void setEditingFile(File file)
    {
        super.setEditingFile(file);
        // A null file leaves the previously shown path in place.
        if(file != null)
            fileDisplay.setText(file.getPath());
    }

    /**
     * Set data displayed in editor.
     * @param tokenMarker the TokenMarker used for this editor.
     */
    public void setData(Object tokenMarker)
    {
            // Anything other than a TokenMarker throws ClassCastException.
            setTokenMarker((TokenMarker) tokenMarker);
    }

    /**
     * The caret listener is removed while the editor is still referenced, before the superclass
     * tears down.
     */
    public void delete()
    {
        ((JEditTextArea)editor).removeCaretListener(caretListener);
        caretListener = null;
        super.delete();
        panel 	= null;
    }
}
