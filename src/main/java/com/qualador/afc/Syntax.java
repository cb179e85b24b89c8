/*
 * Maps keyword strings to text styles, stored either as a Style or as a style name. Names are
 * resolved through the StyleContext given to setStyles(), and unmapped tokens get that context's
 * "default" style.
 */
package com.qualador.afc;

import java.util.Hashtable;

import javax.swing.text.Style;
import javax.swing.text.StyleContext;

public class Syntax
{
    private Hashtable words = new Hashtable();
    private StyleContext styles;
    private Style plainStyle;

    public Syntax()
    {
    }

    public void setWords (String[] kw, Style format)
    {
        if( words == null )
        words = new Hashtable();
        for (int i = 0; i < kw.length; ++i)
        {
            // A keyword given again replaces its earlier entry, whichever of the two setWords
            // methods stored it.
            words.put(kw[i], format);
        }
    }

    public void setWords (String[] kw, String desc)
    {
        if( words == null )
        words = new Hashtable();
        for (int i = 0; i < kw.length; ++i)
        {
            words.put(kw[i], desc);
        }
    }
    public Style getStyle(String token)
    {
        Object obj = words.get(token);
        if(obj != null )
        {
            // A stored name is resolved only once setStyles() has supplied a context; until then
            // the token falls through to the default style.
            if(obj instanceof String && styles != null)
            return styles.getStyle((String)obj);
            else if(obj instanceof Style)
            return (Style)obj;
        }
        return plainStyle != null ? plainStyle
            : (styles != null ? styles : StyleContext.getDefaultStyleContext()).getStyle("default");
    }
    public void setStyles(StyleContext sc)
    {
        styles = sc;
        // sc must be non-null; its "default" style becomes the fallback for every unmapped token.
        plainStyle  = styles.getStyle("default");
    }
}
