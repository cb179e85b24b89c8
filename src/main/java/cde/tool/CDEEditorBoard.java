package cde.tool;

import com.qualador.afc.EditorBoard;

public class CDEEditorBoard extends EditorBoard
{

	/**
	 * Adds nothing to the base editor board's action model.
	 */
	protected void initActionModel()
	{

		super.initActionModel();

	}
}
