/*
 * Turns runtime trace events into drawing calls on a SeqDiagram and shows that diagram in a
 * scrolling window with buttons to move through it, clear it, shift the selected object and zoom.
 * The constructor registers the panel with the static listener lists of ActionTraceEvent and
 * ComponentOperationEvent, so trace then receives events from both. delete takes it off both lists
 * and sets diagram to null, so it must be the last call on the panel. initLayout creates the
 * SeqDiagram and wires each button to a method on it, while paint keeps the scrollbar ranges in
 * step with the diagram's preferred size.
 */
package cde.animator.diagrams;

import cde.runtime.ActionTraceEvent;
import cde.runtime.ComponentOperationEvent;
import cde.runtime.ComponentRequestEvent;
import cde.runtime.TraceEvent;
import cde.runtime.TraceListener;

import com.qualador.afc.Disposable;
import com.qualador.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class SeqDiagramPanel extends DiagramFrame 
  implements TraceListener, Disposable {

  JButton bTop, bUp, bDown;
  JButton bClear,bCrop;
  JButton bLeft, bRight;

  JButton bZoomIn,bZoomOut;
 
  JScrollPane sp;
  public SeqDiagramPanel () {
    // The static count is read and then incremented, so the first panel is titled "Sequence
    // Diagram: new1", the next "new2", and so on.
    super ("Sequence Diagram: new".concat(String.valueOf(String.valueOf(count++))));
    initListeners();
  }

  /**
   * Throws ClassCastException if diagram holds anything but a SeqDiagram, and returns null once
   * delete has run.
   */
  protected SeqDiagram getSequenceDiagram () {
    return (SeqDiagram) diagram;
  }

  /**
   * Dispatches on the event's runtime class and code, and every call passes the same id of 1.
   */
  public void trace (final TraceEvent ev) {
        SeqDiagram sdiagram = getSequenceDiagram();

        int id = 1;
        if (ev instanceof ComponentOperationEvent) {
          ComponentOperationEvent compEv = (ComponentOperationEvent) ev;
          // Calls named get... or toString are dropped before they reach the diagram; an event
          // with a null operation is kept.
          if (compEv.operation != null && 
            (compEv.operation.startsWith("get") || 
            compEv.operation.equals("toString"))) {
            return;
          }
          // Request events are tested first, so they become a plain interaction with 0,0 instead
          // of reaching the complete/incomplete split below.
          if (ev instanceof ComponentRequestEvent) {
            sdiagram.AddInteraction(compEv.operation,"","",null,compEv.component,id,0,0);
          } else if (ev instanceof ComponentOperationEvent) {
            if (((ComponentOperationEvent) ev).isComplete) 
              sdiagram.AddFullInteraction(compEv.operation,"","",
                                          null,compEv.component,id,0,0);
            else 
              sdiagram.AddOperation(compEv.operation,compEv.component,id,0,0);
          }
        } else if (ev instanceof ActionTraceEvent) {        
          ActionTraceEvent actionEv = (ActionTraceEvent) ev;
          // Codes 1 and 2 bracket a transaction and 7 adds the source as an instance. 5 and 6 draw
          // "new" and "delete" with 8 and 9, which equal Trigger.CREATION and Trigger.DESTRUCTION.
          // Every other code is drawn as a rule firing with 7, the value of Trigger.COORDINATION.
          if (actionEv.type == 1) {
            sdiagram.startTransaction();
          } else if (actionEv.type == 2) {
            sdiagram.endTransaction();
          } else if (actionEv.type == 7) {
            sdiagram.AddInstance(actionEv.getSource());
          } else if (actionEv.type == 5) { // creation
            sdiagram.AddFullInteraction("new","","",null,actionEv.getSource(), id,8,8);
          } else if (actionEv.type == 6) { // destruction
            sdiagram.AddFullInteraction("delete","","",null,actionEv.getSource(), id,9,9);
          } else {
            String action = "";
            // actionType 1 gives "after", -1 gives "before" and 0 gives "do"; any other value
            // leaves the action word empty.
            if (actionEv.actionType == 1) 
              action = "after";
            if (actionEv.actionType == -1) 
              action = "before";
            if (actionEv.actionType == 0) 
              action = "do";
            String trigger = actionEv.rule;
            sdiagram.AddFullInteraction(trigger,action,"",actionEv.participant,actionEv.getSource(),id,7,7);
          }
        }
  }
  
  void initLayout () {
    setSize(450,450);
    setLayout(new BorderLayout());
    final SeqDiagram seqPanel = new SeqDiagram();
    setDiagram(seqPanel);
    seqPanel.SetFrame(this);
    diagram.setPreferredSize(new Dimension(300,300)); // necessary for scrollbars to appear
    sp = new JScrollPane(diagram);
    sp.setAutoscrolls(true);
    sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    sp.setBackground(Color.white);
    
    // make control panel with buttons related to how the diagram is visualised
    JPanel controls = new JPanel(new FlowLayout());
    bLeft = new JButton(Utilities.getResourceIcon("left.gif"));
    bRight = new JButton(Utilities.getResourceIcon("right.gif"));
    bUp = new JButton("Up");
    bDown = new JButton("Down");
    bTop = new JButton("Top");
    bClear = new JButton("Clear");
    bZoomOut = new JButton(Utilities.getResourceIcon("zoomOut.gif"));
    bZoomIn = new JButton(Utilities.getResourceIcon("zoomIn.gif"));

    controls.add(bLeft); controls.add(bRight); 
    controls.add(bUp); bUp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((SeqDiagram) diagram).Up();
      }
    });
    controls.add(bDown); bDown.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((SeqDiagram) diagram).Down();
      }
    });
    controls.add(bTop); bTop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((SeqDiagram) diagram).Top();
      }
    });
    controls.add(bClear); bClear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((SeqDiagram) diagram).Clear();
      }
    });

    // this object selects the direction of the moved object
    ActionListener moveAction = new ActionListener () {
      public void actionPerformed(ActionEvent e) {
        ((SeqDiagram) diagram).MoveSelectedObject(e.getActionCommand());
      }
    };
    // One listener serves both arrow buttons, and the action command set here, "Left" or "Right",
    // is passed unchanged to MoveSelectedObject to pick the direction.
    bLeft.setActionCommand("Left");
    bLeft.addActionListener(moveAction); // make moveAction respond to bLeft
    bRight.setActionCommand("Right");
    bRight.addActionListener(moveAction); // make moveAction respond to bRight

    controls.add(bZoomOut);
    // Each click moves the zoom 0.1 from its current value, e.g. from 1.0 to 0.9, and any limit on
    // the range is left to SetZoom.
    bZoomOut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((SeqDiagram) diagram).SetZoom(((SeqDiagram) diagram).GetZoom() - 0.1);
      }
    }); 
    controls.add(bZoomIn);
    bZoomIn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((SeqDiagram) diagram).SetZoom(((SeqDiagram) diagram).GetZoom() + 0.1);
      }
    }); 
    
    add(sp,BorderLayout.CENTER);
    add(controls,BorderLayout.SOUTH);    
  }
  
  static int count = 1;
  
  protected void initListeners () {
    ActionTraceEvent.addTraceListener(this);
    ComponentOperationEvent.addTraceListener(this);   
  }
  
  /**
   * Must be called when the panel is discarded, since otherwise it stays registered and keeps
   * receiving events.
   */
  public void delete () {
    ActionTraceEvent.removeTraceListener(this);
    ComponentOperationEvent.removeTraceListener(this);
    diagram = null;
  }
  
  public void paint (Graphics g) {
    SeqDiagram seqpanel = (SeqDiagram) diagram;
    super.paint(g);
    // this is called to make the size of the scrollbars clear
    // it is called every time the window is re-painted
    JScrollBar vs = sp.getVerticalScrollBar();
    JScrollBar hs = sp.getHorizontalScrollBar();
    Dimension dim = seqpanel.getPreferredSize();

    // Ranges follow the preferred size and the step is a twentieth of it: a diagram 600 pixels
    // high gives a maximum of 600 and a unit increment of 30, while a size under 20 gives an
    // increment of 0.
    vs.setMaximum(dim.height);
    hs.setMaximum(dim.width);

    vs.setUnitIncrement(dim.height/20);
    hs.setUnitIncrement(dim.width/20);

    // this makes the scrollbars renew themselves
    validate();
  }
  
}
