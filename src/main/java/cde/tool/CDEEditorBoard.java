package cde.tool;

import com.qualador.afc.AbstractEditorAction;
import com.qualador.afc.Application;
import com.qualador.afc.Editor;
import com.qualador.afc.EditorBoard;
import com.qualador.afc.MessageEvent;
import com.qualador.afc.Tool;
import com.qualador.util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;

public class CDEEditorBoard extends EditorBoard
{

	/**
	 * Adds the compile action of the editors' popup menus to the base editor board's actions.
	 */
	protected void initActionModel()
	{

		super.initActionModel();
		myActionModel.AddAction(new CompileAction());

	}

	/**
	 * Saves the edited file and runs the compiler tool registered for its extension.
	 */
	class CompileAction extends AbstractEditorAction
	{
		static final String id = "compile";

		CompileAction()
		{
			super(id, CDEEditorBoard.this);
		}

		public void actionPerformed(ActionEvent e)
		{
			Editor ed = getEditor();
			File file = ed != null ? ed.getEditingFile() : null;
			if (file == null)
				return;
			if (ed.isModified())
				ed.save();
			Object tool = Application.getCurrent().getTool("compiler/" + Utilities.getFileExtension(file));
			if (tool instanceof Tool)
				((Tool) tool).execute(file);
			else
				new MessageEvent("No compiler for " + file.getName()).fireEvent();
		}
	}
}
