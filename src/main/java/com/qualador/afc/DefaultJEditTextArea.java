package com.qualador.afc;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.gjt.sp.jedit.textarea.InputHandler;
import org.gjt.sp.jedit.textarea.JEditTextArea;
import org.gjt.sp.jedit.textarea.TextAreaDefaults;
import org.gjt.sp.jedit.textarea.TextAreaPainter;

public class DefaultJEditTextArea extends JEditTextArea {


  /**
   * Starts from this class's adjusted defaults rather than the library's plain ones.
   */
  public DefaultJEditTextArea() {
    this(getDefaults());
  }

  public DefaultJEditTextArea(TextAreaDefaults defaults) {
    super(defaults);
    InputHandler ih = getInputHandler();

    // Each action works on the text area that raised the event, so one listener serves any area
    // that shares this input handler.
    ActionListener copyAction = new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        JEditTextArea textArea = InputHandler.getTextArea(ev);
        textArea.copy();
      }
    };
    
    ActionListener cutAction = new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        JEditTextArea textArea = InputHandler.getTextArea(ev);
        textArea.cut();
      }
    };
    
    ActionListener pasteAction = new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        JEditTextArea textArea = InputHandler.getTextArea(ev);
        textArea.paste();
      }
    };

    // In the binding syntax, C is Control and S is Shift. Paste is reachable through both
    // Control+V and Shift+Insert.
    ih.addKeyBinding("C+C", copyAction);
    ih.addKeyBinding("S+INSERT", pasteAction);
    ih.addKeyBinding("C+V", pasteAction);
    ih.addKeyBinding("C+X", cutAction);
      
  }
  
  public static TextAreaDefaults getDefaults() {
    // Changes only the gutter font and turns off current-line highlighting; every other setting
    // stays as the library sets it.
    TextAreaDefaults myDefaults = TextAreaDefaults.getDefaults();
    myDefaults.gutterFont = new Font (
                "monospaced", Font.PLAIN, 12);
    myDefaults.lineHighlight = false;
    return myDefaults;
  }
  
  /**
   * The text font is the painter's font; this returns null when there is no painter.
   */
  public Font getTextFont() {
    TextAreaPainter painter = getPainter();
    if (painter != null)
      return ((Component) painter).getFont();
    return null;
  }
  
  public void setTextFont(Font f) {
    TextAreaPainter painter = getPainter();
    if (painter != null)
      painter.setFont(f);
  }

}
