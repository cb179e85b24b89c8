package com.qualador.afc;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.PlainDocument;

import org.syntax.jedit.InputHandler;
import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.SyntaxDocument;
import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.TextAreaPainter;

public class DefaultJEditTextArea extends JEditTextArea {

  // - set by the editor when the text changes and cleared when it is saved
  private boolean changed;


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
    // Turns off current-line highlighting and gives each text area its own document; every other
    // setting stays as the library sets it.
    TextAreaDefaults myDefaults = TextAreaDefaults.getDefaults();
    myDefaults.lineHighlight = false;
    myDefaults.document = new SyntaxDocument();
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

  public boolean isChanged() {
    return changed;
  }

  public void setIsChanged(boolean b) {
    changed = b;
  }

  /**
   * Width of a tab in spaces, which the painter reads from the document.
   */
  public void setTabSize(int size) {
    getDocument().putProperty(PlainDocument.tabSizeAttribute, Integer.valueOf(size));
  }

  /**
   * A new line starts with the blanks that begin the line the caret leaves.
   */
  public void setAutoIndentOn() {
    getInputHandler().addKeyBinding("ENTER", new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        JEditTextArea textArea = InputHandler.getTextArea(ev);
        String line = textArea.getLineText(textArea.getCaretLine());
        int n = 0;
        while (n < line.length() && (line.charAt(n) == ' ' || line.charAt(n) == '\t'))
          n++;
        textArea.setSelectedText("\n" + line.substring(0, n));
      }
    });
  }
}
