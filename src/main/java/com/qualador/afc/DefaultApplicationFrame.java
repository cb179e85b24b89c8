/*
 * Provides the frame's three boards: an editor, an explorer and an output board.
 */
package com.qualador.afc;

public class DefaultApplicationFrame extends ApplicationFrame {

	public DefaultApplicationFrame (Application application) {
			super(application);
	}
	
    protected void createComponents() {
        editor = new EditorBoard();
        explorer = new ExplorerBoard();
        output = new OutputBoard();
    }
}
