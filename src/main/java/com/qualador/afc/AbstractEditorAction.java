/*
 * An editor-bound action that looks up its target editor and is enabled only while one is found;
 * it listens to its EditorBoard when it is given one, and it switches off the object selector.
 */
package com.qualador.afc;

public abstract class AbstractEditorAction extends AbstractObjectAction {
	protected EditorBoard	board;
	public AbstractEditorAction(String id) {
		this(id, null);
	}
	public AbstractEditorAction(String id, EditorBoard eb) {
		super(id);
		board = eb;
		if (board != null)
			addChangeSource(board);
		setSelectorEnabled(false);
	}

	protected Editor getEditor() {		
			// A popup may pass the edited object instead of the editor.
			Object source = getSourceObject();
			Editor ed = source instanceof Editor ? (Editor) source : null;
			if (ed == null) {
				
				// Falls back to the board's current editor or, without a board, to the current
				// editor of the main frame's board.
				if (board != null)
					ed = board.getCurrentEditor();
				else {
					Application app = Application.getCurrent();
					if (app != null)
						ed = app.mainFrame.getEditorBoard().getCurrentEditor();
				}
			}
			return ed;
	}	

	protected boolean enableCondition() {
			Editor ed = getEditor();
			return (ed != null);
	}
}
