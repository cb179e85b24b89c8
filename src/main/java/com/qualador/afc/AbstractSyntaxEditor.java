/*
 * Wraps a jEdit syntax-highlighting text area as an editor. The constructor creates the area with
 * a token marker and attaches listeners, and initialize builds the right-click popup from
 * menuDesc. Text moves between files and the area through openSource, loadFile and saveToFile.
 * Document changes mark the editor modified, while open and a successful save clear the flag and
 * record the save time. Selection events whose object equals the edited file become line or range
 * selections. delete detaches the listeners and nulls the fields, after which the methods that
 * check editor for null do nothing.
 */
package com.qualador.afc;

import com.qualador.util.TextPrinter;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

import org.syntax.jedit.SyntaxDocument;
import org.syntax.jedit.tokenmarker.TokenMarker;
import org.syntax.jedit.JEditTextArea;

public abstract class AbstractSyntaxEditor extends AbstractEditor
{
	protected DefaultJEditTextArea editor;

	private TokenMarker tokenMarker;
	private SelectionAdapter selectionListener;
	private ComponentAdapter componentAdapter;
	private DocumentListener docListener;

	/**
	 * tokenMarker must be stored before initEditor runs, because initEditor applies it;
	 * initListeners comes after because it hooks the area and its document.
	 */
	public AbstractSyntaxEditor(TokenMarker aTokenMarker)
	{
		tokenMarker = aTokenMarker;

		initEditor();
		initListeners();
	}

	public JEditTextArea getEditor()
	{
		return editor;
	}

	public org.syntax.jedit.SyntaxDocument getDocument()
	{
		return (SyntaxDocument)editor.getDocument();
	}

	/**
	 * Popup layout read by initialize. Subclasses append groups with addMenuGroup, which has to
	 * happen before initialize because each call to initialize builds the popup from this array as
	 * it then stands.
	 */
	private Object[] menuDesc =
		new Object[]{"", "copy", "cut", "paste", null, "save", "close", null, "compile"};

	/**
	 * Copies the old entries, puts one null after them and appends the new ones. With the 9
	 * default entries and 2 new ones the result has 12 slots: indices 0-8 are old, 9 is null and
	 * 10-11 are new.
	 */
	protected void addMenuGroup(Object[] entries)
	{
		Object[] newMenu = new Object[menuDesc.length + entries.length + 1];
		int n;
		for (n = 0; n < menuDesc.length; n++)
		{
			newMenu[n] = menuDesc[n];
		}
		newMenu[n] = null;
		for (int i = 0; i < entries.length; i++)
		{
			newMenu[n + 1 + i] = entries[i];
		}
		menuDesc = newMenu;
	}

	public void initialize()
	{
		super.initialize();
		// Without an action model no popup is attached at all.
		JPopupMenu menu = new JPopupMenu();
		if (getActionModel() != null)
		{
			getActionModel().buildMenu(menu, menuDesc, this, this, null);
			editor.setRightClickPopup(menu);
		}
	}
	public boolean isEditable()
	{
		if (editor != null)
		{
			return editor.isEditable();
		}
		return false;
	}
	public void setEditable(boolean b)
	{
		if (editor == null)
			return;
		editor.setEditable(b);
	}
	public void cut()
	{
		if (editor != null)
		{
			editor.cut();
		}
	}

	public void copy()
	{
		if (editor != null)
		{
			editor.copy();
		}
	}

	public void paste()
	{
		if (editor != null)
		{
			editor.paste();
		}
	}

	public void selectAll()
	{
		if (editor != null)
		{
			editor.selectAll();
		}
	}

	/**
	 * Example: a line starting at offset 10 and ending at 15 gives 4 columns.
	 */
	public int getColumns(int line)
	{
		return editor.getLineEndOffset(line) - editor.getLineStartOffset(line)
			- 1; // excludes the line separator
	}

	public int getLineCount()
	{
		return editor.getLineCount();
	}

	public Object getContents()
	{
		return editor.getText();
	}

	public String getLineText(int lineIndex)
	{
		return editor.getLineText(lineIndex);
	}

	public int getLineStartOffset(int lineIndex)
	{
		return editor.getLineStartOffset(lineIndex);
	}

	public int getLineEndOffset(int lineIndex)
	{
		return editor.getLineEndOffset(lineIndex);
	}

	public int getSelectionStart()
	{
		return editor.getSelectionStart();
	}

	public int getSelectionEnd()
	{
		return editor.getSelectionEnd();
	}

	public String getSelectedText()
	{
		return editor.getSelectedText();
	}

	public boolean selectArea(int start, int end)
	{
		if (editor == null)
			return false;
		editor.select(start, end);
		return true;
	}

	public boolean selectArea(int sLine, int sCol, int eLine, int eCol)
	{
		if (editor == null)
			return false;
		int start =
			sLine < 0
				? editor.getLineStartOffset(0)
				: editor.getLineStartOffset(sLine) + sCol;
		int end =
			eLine < 0
				? editor.getLineStartOffset(sLine + 1)
				: editor.getLineStartOffset(eLine) + eCol;

		return selectArea(start, end);
	}

	public boolean selectLine(int line)
	{
		if (editor == null)
			return false;
		int start = editor.getLineStartOffset(line);
		int end = editor.getLineEndOffset(line);

		// The end offset of the last line can exceed the document length, so it is clamped before
		// selecting.
		if (end > editor.getDocumentLength())
			end = editor.getDocumentLength();
		try
		{
			editor.select(start, end);
		}
		catch (Exception exception)
		{
			System.out.println("Line index out of range " + line + ".");
			System.out.println(exception.getMessage());
		}
		// Returns true even when select threw and only a message was printed.
		return true;
	}

	public void setCaretPosition(int position)
	{
		if (editor == null)
			return;

		editor.setCaretPosition(position);
	}

	public boolean hasSelection()
	{
		if (editor == null)
			return false;
		int start = editor.getSelectionStart();
		int end = editor.getSelectionEnd();
		return start < end;
	}

	public boolean save()
	{
		return saveToFile(getEditingFile());
	}

	/**
	 * With no editor it reports success without writing. With a null file it defers to saveAs and
	 * succeeds if that returns a non-null result. An IOException is printed and gives false,
	 * leaving the modified flag and save time unchanged.
	 */
	protected boolean saveToFile(File file)
	{
		if (editor == null)
			return true;
		if (file != null)
		{
			try
			{
				// FileWriter encodes with the platform default charset; close runs in finally so
				// the file is released even if write fails.
				FileWriter fos = new FileWriter(file.getPath());
				try
				{
					fos.write(editor.getText());
				}
				finally
				{
					fos.close();
				}
				setModified(false);
				setLastSaveTime();
				return true;
			}
			catch (java.io.IOException io)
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

	public void open(Object contents, Object sourceObject) throws IOException
	{
		if (contents instanceof File)
		{
			openSource((File) contents, sourceObject);
		}
		else if (contents instanceof String)
		{
			openSource((String) contents, sourceObject);
		}

		// Needed after openSource, because setText fires the document listener, which sets the
		// modified flag. Contents of any other type load nothing but still reach these two calls.
		setModified(false);
		setLastSaveTime();
	}

	public void openSource(File file, Object sourceObject) throws IOException
	{
		String text;

		try
		{
			// validates the path
			new URL("file", null, file.getPath());
			text = loadFile(file);
		}
		catch (MalformedURLException ex)
		{
			// Only a malformed URL becomes "Bad path"; read errors from loadFile propagate
			// unchanged.
			throw new IOException("Bad path " + file.getPath());
		}

		// The file is recorded before the text is placed in the area.
		setEditingFile(file);
		openSource(text, sourceObject);
	}

	public void openSource(String text, Object sourceObject)
	{
		// After delete the editor is null and the text is dropped.
		if (editor == null)
			return;
		setEditingObject(sourceObject);
		editor.setText(text);
		editor.setCaretPosition(0);
	}

	protected void initEditor()
	{
		editor = new DefaultJEditTextArea();
		if (tokenMarker != null)
			editor.setTokenMarker(tokenMarker);
	}

	interface Marker3 {
	}

	interface Marker6 {
	}

	/**
	 * The selection listener goes through SelectionEvent's static registry and is removed there in
	 * delete, along with the component and document listeners added here.
	 */
	protected void initListeners()
	{
		selectionListener = new SelectionAdapter();
		SelectionEvent.addSelectionListener(selectionListener);

		componentAdapter = new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e)
			{
				firePropertyChange("show", false, true);
				System.out.println("shown");
			}
		};
		((Component) editor).addComponentListener(componentAdapter);

		docListener = new DocumentListener()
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

		((AbstractDocument) editor.getDocument()).addDocumentListener(docListener);
	}

	/**
	 * Every insert, remove or attribute change marks the editor modified.
	 */
	protected void documentUpdate(DocumentEvent e)
	{
		if (editor == null)
			return;
		editor.isChanged();
		setModified(true);
	}

	/**
	 * Unlike initEditor, this does not check for a null editor or marker.
	 */
	public void setTokenMarker(TokenMarker newTokenMarker)
	{
		this.tokenMarker = newTokenMarker;
		editor.setTokenMarker(tokenMarker);
	}

	/**
	 * Each line read gets a single \n appended. CR LF and CR endings therefore become LF, the text
	 * always ends with a newline, and an empty file yields an empty string.
	 */
	protected String loadFile(File file) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		String line;

		FileReader fis = new FileReader(file);
		BufferedReader br = new BufferedReader(fis);

		try
		{
			line = br.readLine();
			while (line != null)
			{
				sb.append(line);
				sb.append("\n");
				line = br.readLine();
			}
		}
		finally
		{
			fis.close();
		}

		return new String(sb);
	}

	/**
	 * Acts only while the area is showing, and only on events whose selected object equals the
	 * file being edited.
	 */
	private class SelectionAdapter implements SelectionListener
	{
		public void elementSelected(SelectionEvent ev)
		{
			Component c = getEditor();
			if ((c != null) && !c.isShowing())
				return; // not visible

			Object selected = ev.getSelectedObject();
			if (ev.selectionType == 1)
			{
				if ((getEditingFile() != null)
					&& getEditingFile().equals(selected))
				{
					// Subtracts one from the line and clamps at zero.
					selectLine(ev.selectedLine > 0 ? ev.selectedLine - 1 : 0);
				}
			}
			if (ev.selectionType == 2)
			{
				if ((getEditingFile() != null)
					&& getEditingFile().equals(selected))
				{
					selectArea(ev.selectionStart, ev.selectionEnd);
				}
			}
			if (ev.selectionType == 3)
			{
				if ((getEditingFile() != null)
					&& getEditingFile().equals(selected))
				{
					// Subtracts one from the start and end lines and from the start column,
					// clamping the column at zero; the end column passes through unchanged. A
					// resulting negative line takes the fallback paths of the four-argument
					// selectArea.
					selectArea(
						ev.selectionStart - 1,
						ev.selectionStartColumn > 0
							? ev.selectionStartColumn - 1
							: 0,
						ev.selectionEnd - 1,
						ev.selectionEndColumn);
				}
			}
		}
	}

	/**
	 * Lays out the area's document for printing through TextPrinter with the given page format.
	 */
	public Pageable getPageable(PageFormat pgfmt)
	{
		TextPrinter tp =
			new TextPrinter(
				((JEditTextArea) editor).getDocument(),
				pgfmt);
		return tp.getPageable();
	}

	/**
	 * Listeners are detached before the fields are nulled, since removal needs the same editor,
	 * document and adapter instances that were registered.
	 */
	public void delete()
	{
		if (editor != null)
		{
			((Component) editor).removeComponentListener(componentAdapter);
			((AbstractDocument) editor.getDocument()).removeDocumentListener(docListener);
		}
		SelectionEvent.removeSelectionListener(selectionListener);
		super.delete();
		editor = null;
		tokenMarker = null;
		componentAdapter = null;
		docListener = null;
		selectionListener = null;
	}
}
