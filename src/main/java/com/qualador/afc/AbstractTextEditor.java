/*
 * Builds a Swing text editor inside a panel. initComponents has the subclass create editor through
 * initEditor, wraps it in a scroll pane, adds a status bar with line and file labels, and then
 * attaches listeners. Caret moves update the line display through the subclass's updateLineDisplay
 * and remove any selection highlight. Document changes mark the editor modified. Selection events
 * whose object equals the edited file go to the subclass's selectLine or selectArea. Saving writes
 * the component's text to the editing file or falls back to saveAs.
 */
package com.qualador.afc;

import com.qualador.util.JStatusBar;
import com.qualador.util.StatusConstants;
import com.qualador.util.StatusContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public abstract class AbstractTextEditor
	extends AbstractEditor
	implements StatusConstants
{
	JPanel panel;
	JScrollPane scroller;
	JTextComponent editor;
	JStatusBar status;
	JProgressBar progress;
	JLabel lineDisplay;
	JLabel fileDisplay;
	Highlighter.HighlightPainter selectionPainter;
	Object selectionPainterTag;
	private DocumentListener commonDocListener;

	/**
	 * initEditor must assign editor before the scroll pane wraps it. Listeners come last because
	 * they attach to editor and its document.
	 */
	protected void initComponents()
	{
		panel = new JPanel(new BorderLayout());

		initEditor();
		scroller = new JScrollPane(editor);
		panel.add(scroller, BorderLayout.CENTER);

		initStatusBar();
		initListeners();
	}

	protected abstract void initEditor();

	/**
	 * status is created before setProgressVisible is called, since that method uses it; the
	 * progress bar starts hidden.
	 */
	protected void initStatusBar()
	{
		status = new JStatusBar();
		lineDisplay = new JLabel("0:0");
		lineDisplay.setHorizontalAlignment(JLabel.CENTER);
		fileDisplay = new JLabel("");
		fileDisplay.setHorizontalAlignment(JLabel.RIGHT);
		progress = new JProgressBar();
		setProgressVisible(false);

		panel.add(status, BorderLayout.SOUTH);

		status.addElement(new StatusContainer(lineDisplay), false, 60.0F);
		status.addElement(new StatusContainer(fileDisplay), true, 2.0F);
	}

	/**
	 * Hiding calls remove on status with the bar; showing wraps the bar in a new StatusContainer
	 * on each call.
	 */
	public void setProgressVisible(boolean b)
	{
		if (b == false)
		{
			status.remove(progress);
		}
		else
		{
			status.addElement(new StatusContainer(progress));
		}
	}

	protected void initListeners()
	{
		MouseListener ml = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// any click other than with the left button opens the popup
				boolean bPopup = (e.getModifiers() & 0x10) == 0;
				if (bPopup)
					OnPopUp(e.getX(), e.getY());
			}
		};
		editor.addMouseListener(ml);

		CaretListener cl = new CaretListener()
		{
			public void caretUpdate(CaretEvent e)
			{
				// Every caret move, with or without a selection, fires the selection property
				// change.
				AbstractTextEditor.this.firePropertyChange("selection", false, true);
				int pos = e.getDot();
				updateLineDisplay(pos);
				if (selectionPainterTag != null)
					editor.getHighlighter().removeHighlight(selectionPainterTag);

			}
		};
		editor.addCaretListener(cl);

		commonDocListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				documentUpdate(e);
			}
			public void insertUpdate(DocumentEvent e)
			{
				documentUpdate(e);
			}
			public void removeUpdate(DocumentEvent e)
			{
				documentUpdate(e);
			}
		};
		editor.getDocument().addDocumentListener(commonDocListener);

		// Type 1 subtracts one from the line with no clamp, so a line of 0 reaches selectLine as
		// -1; type 2 passes the offsets as given.
		SelectionListener sl = new SelectionListener()
		{
			public void elementSelected(SelectionEvent ev)
			{
				Object selected = ev.getSelectedObject();
				if (ev.selectionType == 1)
				{
					if ((getEditingFile() != null)
						&& getEditingFile().equals(selected))
						selectLine(ev.selectedLine - 1);
				}
				if (ev.selectionType == 2)
				{
					if ((getEditingFile() != null)
						&& getEditingFile().equals(selected))
						selectArea(ev.selectionStart, ev.selectionEnd);
				}
			}
		};
		SelectionEvent.addSelectionListener(sl);

		selectionPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
	}

	/**
	 * A null file leaves the previous path shown in fileDisplay.
	 */
	public void setEditingFile(File file)
	{
		super.setEditingFile(file);
		if (file != null)
			fileDisplay.setText(file.getPath());
	}

        public Object getContents() {
		return ((JTextComponent) editor).getText();
	}

	/**
	 * Attaches the shared listener to the editor's current document, so that a document set after
	 * initListeners also marks the editor modified.
	 */
	protected void initDocument()
	{
		editor.getDocument().addDocumentListener(commonDocListener);
	}

	protected void documentUpdate(DocumentEvent e)
	{
		setModified(true);
	}

	public boolean hasSelection()
	{
		int start = ((JTextComponent) editor).getSelectionStart();
		int end = ((JTextComponent) editor).getSelectionEnd();
		return start < end;
	}

	protected abstract void updateLineDisplay(int pos);

	public abstract boolean selectArea(int start, int end);

	public abstract boolean selectLine(int line);

	/**
	 * Builds a fresh menu on every call from a fixed layout, acting on the editing object. Without
	 * an action model an empty menu is still shown, placed relative to panel.
	 */
	protected void OnPopUp(int x, int y)
	{
		JPopupMenu menu = new JPopupMenu();
		Object[] menuDesc =
			new Object[]{"", "copy", "cut", "paste", null, "save", "close", null, "compile"};

		if (getActionModel() != null)
		{
			getActionModel().buildMenu(
				menu,
				menuDesc,
				getEditingObject(),
				null,
				null);
		}
		menu.show(panel, x, y);
	}

	public boolean save()
	{
		return saveToFile(getEditingFile());
	}

	/**
	 * A null file defers to saveAs and succeeds on a non-null result. The writer uses the platform
	 * default charset and is closed in finally. An IOException is printed and gives false with the
	 * modified flag left set; no save time is recorded here.
	 */
	protected boolean saveToFile(File file)
	{
		if (file != null)
		{
			try
			{
				FileOutputStream fstrm = new FileOutputStream(file);
				Writer writer = new OutputStreamWriter(fstrm);
				try
				{
					((JTextComponent) editor).write(writer);
				}
				finally
				{
					writer.close();
				}
				setModified(false);
				return true;
			}
			catch (IOException io)
			{
				System.err.println("IOException: " + io.getMessage());
			}
		}
		else
		{
			Object newFile = saveAs();
			return newFile != null;
		}
		return false;
	}

	/**
	 * These delegate to editor without a null check.
	 */
	public void cut()
	{
		((JTextComponent) editor).cut();
	}

	public void copy()
	{
		((JTextComponent) editor).copy();
	}

	public void paste()
	{
		((JTextComponent) editor).paste();
	}

	public void selectAll()
	{
		((JTextComponent) editor).selectAll();
	}
}
