package com.qualador.afc;

import javax.swing.JTextPane;

/**
 * Text pane of the SyntaxTextEditor, whose styled document the Colorizer colours.
 */
public class JStyleEditorPane extends JTextPane {
}
