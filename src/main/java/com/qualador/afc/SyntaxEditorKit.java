/*
 * Makes editors using this kit start with a SyntaxStyledDocument instead of the plain styled
 * document.
 */
package com.qualador.afc;

import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;

public class SyntaxEditorKit extends StyledEditorKit 
{
	
    public Document createDefaultDocument() 
    {
        return new SyntaxStyledDocument();
    }
}
