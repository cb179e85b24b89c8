/*
 * Draws a growing log of runtime trace events as small diagram panels stacked top to bottom in a
 * scrollable vertical box. trace(TraceEvent) dispatches on the event's runtime type: action events
 * become ContractInteraction panels and component operation events become MethodExecution panels,
 * while other events add nothing. Each panel prefers a fixed 500 by 80 size and paints from
 * hard-coded coordinates around an execution circle at x 100, y 50. Panels are only ever added, so
 * the box grows with every event.
 */
package cde.animator;

import cde.runtime.ActionTraceEvent;
import cde.runtime.ComponentOperationEvent;
import cde.runtime.TraceEvent;
import cde.runtime.TraceListener;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TraceView extends JPanel implements TraceListener
{
    Box contents;

    public TraceView() {
	initComponents();
    }

    private void initComponents() {
	setBackground(Color.white);
	setLayout(new BorderLayout());
	contents = Box.createVerticalBox();
	JScrollPane scroll = new JScrollPane(contents);
	add(scroll, BorderLayout.CENTER);
    }

    public void paint(Graphics g) {
	super.paint(g);
    }

    public void trace(TraceEvent ev) {
	// The two checks are independent, so an event of both types adds both panels.
	if (ev instanceof ActionTraceEvent) {
	    trace((ActionTraceEvent)ev);
	}
	if (ev instanceof ComponentOperationEvent) {
	    trace((ComponentOperationEvent)ev);
	}
    }

    public void trace(ActionTraceEvent ev) {
	ContractInteraction interaction =
	    new ContractInteraction("XXXXX",
				    ev.rule,
				    ev.participant,
				    ev.trigger);
	contents.add(interaction);
	// revalidate makes the box lay out the newly added child before the repaint.
	contents.revalidate();
	repaint();
    }

    public void trace(ComponentOperationEvent ev) {
	MethodExecution interaction =
	    new MethodExecution(ev.component,
				ev.operation);
	contents.add(interaction);
	repaint();
    }

    class ContractInteraction extends JPanel {
	Object contract;
	String rule;
	Object participant;
	String trigger;

	ContractInteraction(Object _ct, String _rule, 
			    Object _part, String _trigger) {
	    contract = _ct; rule = _rule; 
	    participant = _part; trigger = _trigger;
	    setBackground(Color.white);
	    // fizedSize is already set here, since Java runs field initializers before the constructor
	    // body regardless of where they appear.
	    setSize(fizedSize);
	}

	Dimension fizedSize = new Dimension(500, 80);

	public Dimension getPreferredSize() {
	    return fizedSize;
	}

	public void paint(Graphics g0) {
	    super.paint(g0);
	    Graphics2D g = (Graphics2D)g0;
	    // assume Y(being) = 50
	    int xOper = 100;
	    int yOper = 50;
	    // draw the component
	    FontMetrics fm = g.getFontMetrics();
	    String pname = participant != null ? 
		participant.toString() : "UNDEFINED";
	    // The name box is centred on xOper: a 40-pixel name spans x 80 to 120, with a height of
	    // font height plus 4 and its baseline 2 pixels above the bottom.
	    int slen = fm.stringWidth(pname);
	    int fh = fm.getHeight() + 4;
	    
	    g.setColor(Color.yellow);
	    g.fillRect(xOper-slen/2, 5, slen, fh);
	    g.setColor(Color.black);
	    g.drawString(pname, xOper-slen/2, 5+fh-2);
	    g.drawRect(xOper-slen/2, 5, slen, fh);
	    // draw the arrow head
	    int dax = 10;
	    int day = 5;
	    g.setColor(Color.black);
	    // The incoming arrow runs from x 50 to 100 at y 50, with head strokes back to (90,45) and
	    // (90,55).
	    g.drawLine(xOper, yOper, xOper-50, yOper);
	    g.drawLine(xOper, yOper, xOper-dax, yOper-day);
	    g.drawLine(xOper, yOper, xOper-dax, yOper+day);
	    // the method execution
	    g.setColor(Color.gray);
	    int diam = 15;
	    // The circle starts at xOper and spans y 43 to 58, since diam/2 is 7 in integer division.
	    g.fillOval(xOper, yOper-diam/2, diam, diam);
	    g.setColor(Color.black);
	    g.drawOval(xOper, yOper-diam/2, diam-1, diam-1);
	    // the method name
	    slen = fm.stringWidth(trigger);
	    // The name is right-aligned to end 8 pixels left of the circle, with its baseline at y 42.
	    g.drawString(trigger, xOper-8-slen, yOper-8);
	    // the line from operation to action
	    int xAction = xOper + 200;
	    int yAction = yOper;
	    float[] dp = { 4f, 6f };
	    // Dashes are 4 pixels on and 6 off; the old stroke is restored after the line so later
	    // strokes are solid.
	    BasicStroke stroke = new BasicStroke(1f,
						 BasicStroke.CAP_BUTT,
						 BasicStroke.JOIN_ROUND,
						 0f,
						 dp,
						 1f);
	    Stroke old = g.getStroke();
	    g.setStroke(stroke);
	    g.setColor(Color.black);
	    // Starts at the circle's right edge, x 115, and ends at x 300.
	    g.drawLine(xOper+diam, yOper, xAction, yAction);
	    g.setStroke(old);
	    // draw the arrowhead
	    g.drawLine(xAction, yAction, xAction-dax, yAction-day);
	    g.drawLine(xAction, yAction, xAction-dax, yAction+day);
	    // draw the contract
	    int aw = 16;
	    // A 16-wide box from x 300, y 40 to 70; its label is centred above it on x 308.
	    g.drawRect(xAction,yAction-10,aw,30);
	    String cname = contract != null ? 
		contract.toString() : "UNDEFINED";
	    slen = fm.stringWidth(cname);
	    fh = fm.getHeight() + 4;
	    g.setColor(Color.yellow);
	    g.fillRect(xAction+aw/2-slen/2, 5, slen, fh);
	    g.setColor(Color.black);
	    g.drawString(cname, xAction+aw/2-slen/2, 5+fh-2);
	    g.drawRect(xAction+aw/2-slen/2, 5, slen, fh);
	}

    }

    class MethodExecution extends JPanel {
	Object object;
	String operation;

	MethodExecution(Object _obj, String _operation) {
	    object = _obj; operation = _operation;
	    setBackground(Color.white);
	    setSize(fizedSize);
	}

	Dimension fizedSize = new Dimension(500, 80);

	public Dimension getPreferredSize() {
	    return fizedSize;
	}
	
	/**
	 * Paints the same participant box, arrow, circle and name as ContractInteraction, but with a
	 * blue instead of gray circle and no dashed line or contract box.
	 */
	public void paint(Graphics g0) {
	    super.paint(g0);
	    Graphics2D g = (Graphics2D)g0;
	    // assume Y(being) = 50
	    int xOper = 100;
	    int yOper = 50;
	    // draw the component
	    FontMetrics fm = g.getFontMetrics();
	    String name = object != null ? 
		object.toString() : "UNDEFINED";
	    int slen = fm.stringWidth(name);
	    int fh = fm.getHeight() + 4;
	    
	    g.setColor(Color.yellow);
	    g.fillRect(xOper-slen/2, 5, slen, fh);
	    g.setColor(Color.black);
	    g.drawString(name, xOper-slen/2, 5+fh-2);
	    g.drawRect(xOper-slen/2, 5, slen, fh);
	    // draw the arrow head
	    int dax = 10;
	    int day = 5;
	    g.setColor(Color.black);
	    g.drawLine(xOper, yOper, xOper-50, yOper);
	    g.drawLine(xOper, yOper, xOper-dax, yOper-day);
	    g.drawLine(xOper, yOper, xOper-dax, yOper+day);
	    // the method execution
	    g.setColor(Color.blue);
	    int diam = 15;
	    g.fillOval(xOper, yOper-diam/2, diam, diam);
	    g.setColor(Color.black);
	    g.drawOval(xOper, yOper-diam/2, diam-1, diam-1);
	    // the method name
	    slen = fm.stringWidth(operation);
	    g.drawString(operation, xOper-8-slen, yOper-8);
	}
	
    }

}
