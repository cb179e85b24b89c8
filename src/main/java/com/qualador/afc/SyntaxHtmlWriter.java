/*
 * Renders lines of a Swing Document as HTML, coloring the tokens that a jEdit TokenMarker finds.
 * write(start, end) emits an optional HTML/BODY wrapper around a PRE block. Inside it go an
 * optional CSS block, with one class per non-null default syntax style, and each line's tokens. A
 * line may get a numbered anchor, and each token is escaped and wrapped in the span of its style
 * class. Lines are marked one at a time in ascending order, with each line index passed to the
 * marker.
 */
package com.qualador.afc;

import com.qualador.util.FormatString;

import java.awt.Color;
import java.io.PrintWriter;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;

import org.syntax.jedit.SyntaxStyle;
import org.syntax.jedit.SyntaxUtilities;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

public class SyntaxHtmlWriter
{
    private PrintWriter writer;
    private TokenMarker tokenMarker;
    private SyntaxStyle[] styles;
    public Color defaultColor = Color.black;
    private Document document;

    /**
     * Style prefix used for the css class names.
     * */
    private static String STYLE_PREFIX = "style";
    /**
     * Indicates whether or not to use out lines bookmark.
     */
    public boolean defineLineBookmark = true;

    /**
     * Use styles for html
     */
    public boolean useStyles = true;
    /**
     * Create the header at the top of the document.
     */
    public boolean defineHeader = true;
    /**
     * Constructor.
     */
    public SyntaxHtmlWriter(PrintWriter wrt, Document doc, TokenMarker tm)
    {
        tokenMarker = tm;
        document = doc;
        writer = wrt;
        // This array is indexed by token id, both when writing spans and when writing the matching
        // CSS classes.
        styles = SyntaxUtilities.getDefaultSyntaxStyles();
    }

    /**
     * Write full document to the output writer.
     */
    public void write()
    {
        Element root = document.getDefaultRootElement();
        int lines = root.getElementCount();
        // endLine is exclusive, so passing the element count covers every line element.
        write(0, lines);
    }

    /**
     * Write specified lines to the output writer.
     * @param startLine 0 based start line index.
     * @param endLine end line index.
     */
    public void write(int startLine, int endLine)
    {
        Segment segment = new Segment();

        if(defineHeader)
        {
            writer.println("<HTML>");
            writer.println("<BODY>");
        }

        writer.println("<PRE>");

        if(useStyles)
        {
            writeStyles();
        }

        Element root = document.getDefaultRootElement();

        for (int line = startLine; line < endLine; line++)
        {
            Element lineElement = root.getElement(line);

            try
            {
                document.getText(lineElement.getStartOffset(),
                                 lineElement.getEndOffset() - lineElement.getStartOffset(),
                                 segment);

                Token t = tokenMarker.markTokens(segment, line);

                if(defineLineBookmark)
                    writer.print("<span><a class=\"line\" name=\"Line" + (line+1)+ "\">"+FormatString.format("%4d", new Integer(line+1))+" "+"</a>");
                write(segment, t);
                if(defineLineBookmark)
                writer.print("</span>");
            }
            catch (BadLocationException ble)
            {
                // A bad offset ends the loop, but the closing PRE and wrapper tags are still
                // written below.
                break;
            }
        }

        writer.println("</PRE>");

        if(defineHeader)
        {
            writer.println("</BODY>");
            writer.println("</HTML>");
        }
    }

    public void write(Segment segment, Token tokens)
    {
        // Walks the linked token list until Token.END. Each token's length narrows segment.count
        // and then advances segment.offset, so toString() yields exactly that token's text. The
        // segment is changed in place.
        int offset = 0;

        while (true)
        {
            byte id = tokens.id;

            if(id == Token.END)
            break;

            int length = tokens.length;
            segment.count = length;
            String text = segment.toString();
            writeHtml(text, id);
            segment.offset += length;
            offset += length;
            tokens = tokens.next;
        }
    }

    private void writeHtml(String text, int id)
    {
        // The token id indexes the styles array directly, so it must lie within the array's
        // length.
        SyntaxStyle style = styles[id];

        // Tokens with no style, or any token when useStyles is off, are written as plain escaped
        // text.
        if(useStyles && style != null)
        {
            writer.print("<span class=\""+STYLE_PREFIX+id+"\">");
        }

        writer.print(escapeHtml(text));

        if(useStyles && style != null)
        {
            writer.print("</span>");
        }
    }

    /** Escapes the characters that have a meaning in html markup. */
    private static String escapeHtml(String text)
    {
        // Only '<', '>' and '&' are replaced: "a<b&c" becomes "a&lt;b&amp;c"; quotes pass through
        // unchanged.
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if(c == '<') buf.append("&lt;");
            else if(c == '>') buf.append("&gt;");
            else if(c == '&') buf.append("&amp;");
            else buf.append(c);
        }
        return buf.toString();
    }

    private void writeStyles()
    {
        writer.println("<STYLE TYPE=\"text/css\">");
        writer.println("<!--");
        //default style
        writer.println(".line { font-style: italic; font-size: 8pt; color: silver; }");

        for (int i = 0; i < styles.length; i++)
        {
            SyntaxStyle style = styles[i];

            if(style != null)
            {
                // The class name is the prefix plus the style index, matching the class that
                // writeHtml puts on each token span.
                writer.print("."+STYLE_PREFIX+i+" { ");
                if(style.isBold())writer.print("font-weight: bold;");
                if(style.isItalic())writer.print("font-style: italic;");
                if(style.getColor() != null)
                {
                    // getRGB() carries alpha in its top byte, so an opaque color gives eight hex
                    // digits. Keeping the last six leaves RRGGBB: opaque blue 0xFF0000FF gives
                    // "ff0000ff", then "0000ff".
                    String s = Integer.toHexString(style.getColor().getRGB());
                    s = s.substring(s.length() - 6,s.length());
                    writer.print("color:#" + s + ";");
                }
                writer.println("}");

            }
        }
        writer.println("-->");
        writer.println("</STYLE>");
    }
}
