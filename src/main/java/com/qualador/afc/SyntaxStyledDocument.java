package com.qualador.afc;

import javax.swing.text.DefaultStyledDocument;

/**
 * Styled document that the SyntaxEditorKit creates for the Colorizer to colour.
 */
public class SyntaxStyledDocument extends DefaultStyledDocument {
}
