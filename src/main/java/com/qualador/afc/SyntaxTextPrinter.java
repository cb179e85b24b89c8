/*
 * Splits a JEditTextArea's lines into printable pages and draws each page using the area's token
 * marker and syntax styles. pageinateText works out how many lines fit on a page from the
 * imageable height and the font size plus two pixels of leading. It then appends one SyntaxPage
 * per block of lines to a Book. Each SyntaxPage draws its line range on demand, marking tokens
 * again for every line.
 */
package com.qualador.afc;

import com.qualador.util.TextPrinter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.text.Segment;
import javax.swing.text.TabExpander;

import org.syntax.jedit.SyntaxStyle;
import org.syntax.jedit.SyntaxUtilities;
import org.syntax.jedit.tokenmarker.TokenMarker;
import org.syntax.jedit.JEditTextArea;

public class SyntaxTextPrinter extends TextPrinter
{
    public SyntaxTextPrinter(JEditTextArea ta, PageFormat pf, Font f)
    {
        super(ta, pf, f);
    }
    
    public SyntaxTextPrinter(JEditTextArea ta, PageFormat pf)
    {
    	super(ta, pf);
    }

    public Book pageinateText(Object text, PageFormat pgfmt, Font f)
    {
        if (pgfmt == null) return null;
        JEditTextArea textArea 	= (JEditTextArea)text; 

        Book book 		= new Book();
        int lines 		= 0;
        int line 		= 0;

        int height 		= (int)pgfmt.getImageableHeight();
        // With a 720-point imageable height and a 10-point font, 720 / 12 gives 60 lines per page.
        lines 			= height / (f.getSize() + 2);
        int pages 		= 0;
        int totalLines 	= textArea.getLineCount();
        
        pages 			= (totalLines - 1) / lines;
        int sumLine 	= 0;
        
        for(int pageNum=0; pageNum<=pages;pageNum++)
        {
            int lastLine = sumLine + lines;
            // Only the final page is clamped to the real line count.
            if(lastLine > totalLines)
            lastLine = totalLines;
            book.append(new SyntaxPage(textArea,sumLine,lastLine,f),pgfmt);
            sumLine += lines;
            --line;
        }
        return book;
    }

    class SyntaxPage implements Printable
    {
        JEditTextArea textArea;
        Segment segment;
        private Font font;
        int startLine, endLine;
  
        public SyntaxPage(JEditTextArea ta, int start, int end, Font f)
        {
            startLine = start;
            endLine = end;
            textArea = ta;
            font = f;
        }

        /**
         * pageIndex is not used, since each SyntaxPage is its own page in the Book.
         */
        public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
        {
            TokenMarker tokenMarker = textArea.getTokenMarker();
           	SyntaxStyle[] styles = textArea.getPainter().getStyles();
            TabExpander tabExp = textArea.getPainter();
            g.setFont(font);

            g.setColor(Color.black);
            segment = new Segment();
            for(int line = startLine; line<endLine; line++)
            {
                textArea.getLineText(line, segment);
                // lines are positioned relative to the first line of this page
                SyntaxUtilities.paintSyntaxLine(segment, tokenMarker.markTokens(segment, line),
                styles, tabExp, g, (int)pf.getImageableX(), (int)pf.getImageableY()+
                 (font.getSize()+2)*(line - startLine + 1));
            }
            return PAGE_EXISTS;
        }
    }
}
