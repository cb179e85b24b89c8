package cde.animator;

import com.qualador.afc.EditorBoard;

/**
 * Editor board for the animator frame, with an empty action model.
 */
public class CDAEditorBoard extends EditorBoard {

	/**
	 * The editor board registers no actions of its own.
	 */
	protected void initActionModel() {
	}

}
