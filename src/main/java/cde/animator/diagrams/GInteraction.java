package cde.animator.diagrams;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JPopupMenu;

/**
 * Defines an interaction between (a lifeline of) an operation and an instance.
 * Contains information about the type of the interaction, which selects how
 * the interaction is drawn.
 */

class GInteraction extends GDiagGraphic {

	// Position on the time axis
	int vPosition;
	// Nested operation or not
	boolean noNesting;
	// String for interaction label
	String label = " ";
	// Second line label
	String label2 = " ";
	// Initiative flag
	boolean initiative = false;
	// External flag
	boolean external = false;
	// Trigger expression
	String trigger = "trigger";
	/**
	 * Interaction kind: 1 draws a separator and a dot, 2 a "!", 3 a lightning event with the
	 * trigger below it, and 7 a "?" in red, or a red dashed line towards a GUI. Other values draw
	 * only the line and arrow.
	 */
	int type = 1;
	// Size of time intervals
	public static int timeCells = 1;
	// if target is an instance (order) this contains the target Op
	GOperation targetOp;

	// //////////////////////////////////////////////////////////////
	// Interface methods
	// //////////////////////////////////////////////////////////////

	// Return false, as cannot be selected from the viewer
	boolean HitTest(int x, int y) {
		return false;
	}

	// //////////////////////////////////////////////////////////////
	// Provide methods to support build/deserialisation
	// //////////////////////////////////////////////////////////////

	void SetTarget(GOperation o) {
		targetOp = o;
	}

	// Create an empty graphic
	GInteraction(SeqDiagram diag) {
		super(diag);
	}

	// Build the graphic from its parents and attributes
	GInteraction(SeqDiagram diag, GDiagGraphic[] parents, String aLabel,
			String aLabel2, String aTrigger, int at, int id, int aType,
			boolean b) {
		super(diag, parents);

		vPosition = at;
		noNesting = b;
		label = aLabel;
		label2 = aLabel2;
		trigger = aTrigger;
		type = aType;
		SetTransId(id);
	}

	// //////////////////////////////////////////////////////////////
	// Find the horizontal positions from parent
	// //////////////////////////////////////////////////////////////

	// Find the horizontal positions from parent
	int hPosFrom() {
		// A null parent gives position 0, which draw treats as the GUI side. When set,
		// myparents[0] must be a GOperation and myparents[1] a GInstance.
		return (myparents[0] == null) ? 0 : ((GOperation) myparents[0])
				.hPos();
	}

	int hPosTo() {
		return (myparents[1] == null) ? 0 : ((GInstance) myparents[1])
				.hPosition();
	}

	// //////////////////////////////////////////////////////////////
	// Check whether contained in time interval
	// //////////////////////////////////////////////////////////////

	boolean IsInTimeInterval(int t1, int t2) {
		// Both ends are inclusive, so an interaction at exactly t1 or t2 counts as inside.
		return vPosition >= t1 && vPosition <= t2;
	}

	// //////////////////////////////////////////////////////////////
	// Set up default Color scheme
	// First is line color, second is method task color
	// //////////////////////////////////////////////////////////////

	Color[] GetColors() {
		Color[] retColors = new Color[2];
		retColors[0] = new Color(0, 0, 125);
		retColors[1] = new Color(125, 125, 125);
		return retColors;
	}

	// Dummy method to get a popup for the object
	JPopupMenu GetPopup() {
		return null;
	}

	// //////////////////////////////////////////////////////////////
	// draw the interaction object - dummy version with unused parameter
	// //////////////////////////////////////////////////////////////

	void draw(Graphics2D g) {
	}

	// //////////////////////////////////////////////////////////////
	// draw the interaction object
	// //////////////////////////////////////////////////////////////

	void draw(Graphics2D g, int time) {

		// Skip interactions before the visible time
		if (vPosition < time)
			return;
		// Find the level correction of source
		GOperation sOp = (GOperation) myparents[0];
		int delta1 = (sOp == null) ? 0 : sOp.GetLevelDelta();
		// Each nesting level of the source operation shifts the endpoint 4 pixels right, matching
		// where that operation's bar is drawn.
		int x1 = GInstance.GetX(hPosFrom()) + delta1;

		// Find the level correction of target
		int delta2 = (targetOp == null) ? 0 : targetOp.GetLevelDelta();
		int x2 = GInstance.GetX(hPosTo()) + delta2;

		// Each time cell is a 40-pixel row below a 50-pixel top margin. With timeCells 1,
		// vPosition 5 and time 3 this gives 50 + 3 * 40 = 170.
		int y1 = 50 + (vPosition - time + 1) * (40 * timeCells);

		int px[] = new int[3];
		int py[] = new int[3];

		// Get the colors for this graphic
		Color[] colors = GetColors();
		Color lineColor = colors[0];
		Color methColor = colors[1];

		// set up font for text
		Font f, sf;
		f = new Font("Times", Font.PLAIN, 10);
		sf = new Font("Times", Font.PLAIN, 10);

		FontMetrics fm = g.getFontMetrics(f);
		// The label width in font f is used to right-align the label so that it ends 8 pixels
		// before the arrow tip.
		int w = fm.stringWidth(label);

		g.setFont(f);

		// Draw the interaction into the object
		if (type == 7) {
			lineColor = Color.red;
		}

		// If from a GUI, start far to the left of the 1st instance
		if (hPosFrom() == 0) {
			// The line starts 35 pixels left of the target bar's left edge. Type 1 moves it a
			// further 20 pixels to leave room for the dot.
			int xstart = x2 - 5 - 30;
			g.setColor(lineColor);
			switch (type) {

			case 1:
				// Draw a separator and a filled circle at the line start
				owner.DrawSeparator(g, y1 - 13);
				xstart -= 20;
				g.setColor(lineColor);
				g.fillOval(xstart, y1 - 3, 6, 6);
				break;

			case 2:
				// Mark with "!"
				g.drawString("!", xstart - 10, y1 + 5);
				break;

			case 3:
				// Draw an event (lightning) symbol with the trigger below it
				final int d = 20;
				g.setColor(Color.magenta);
				g.drawLine(xstart - d - 5, y1 - 10, xstart - d - 10, y1);
				g.drawLine(xstart - d - 10, y1, xstart - d, y1);
				g.drawLine(xstart - d, y1, xstart - d - 5, y1 + 10);
				int wEv = fm.stringWidth(trigger);
				g.setColor(Color.magenta);
				if (trigger.length() > 0)
					g.drawString(trigger, xstart - d - 5 - wEv / 2, y1 + 20);
				break;

			case 7:
				// Mark with "?"
				g.drawString("? ", xstart - 10, y1 + 5);
				break;
			}
			g.setColor(Color.black);
			g.setFont(f);
			if (label.length() > 0)
				g.drawString(label, x2 - 5 - 8 - w, y1 - 3);

			// finally draw line and appropiate arrow

			g.setColor(lineColor);
			// x2 - 5 is the left edge of the 10-pixel operation bar centred on x2, so the arrow
			// tip touches the bar.
			g.drawLine(xstart, y1, x2 - 5, y1);
			// draw the arrow pointing to the target instance
			px[0] = x2 - 5 - 5;
			px[1] = x2 - 5;
			px[2] = x2 - 5 - 5;
			py[0] = y1 - 5;
			py[1] = y1;
			py[2] = y1 + 5;
			g.fillPolygon(px, py, 3);

		}

		// If towards a GUI, extend to the right of the 1st instance
		if (hPosTo() == 0) {
			int xstart = x1 + 5;
			int xend = x1 + 5 + 30;
			g.setColor(lineColor);
			// For type 7 draw a red dashed line
			if (type == 7) {
				g.setColor(Color.red);
				Stroke old = g.getStroke();
				// The dash pattern draws 5 pixels and skips 10. The old stroke is restored
				// afterwards so later drawing stays solid.
				float[] dp = { 5, 10 };
				BasicStroke dash = new BasicStroke(2.0f,
						BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_ROUND, 0, dp, 1.0f);
				g.setStroke(dash);
				g.drawLine(x1 + 5, y1, xend, y1);
				g.setStroke(old);
			} else
				// Draw a plain line
				g.drawLine(x1 + 5, y1, xend, y1);
			// draw the arrow pointing to GUIs
			px[0] = xend + 5 - 5;
			px[1] = xend + 5;
			px[2] = xend + 5 - 5;
			py[0] = y1 - 5;
			py[1] = y1;
			py[2] = y1 + 5;
			g.fillPolygon(px, py, 3);
		}

		// Final representation, within the same instance
		if (hPosFrom() != 0 && hPosFrom() == hPosTo()) {
			g.setColor(lineColor);
			// Unless noNesting is set, the loop starts from the right edge of the source bar
			// rather than its centre.
			int xstart = noNesting ? x1 : x1 + 5;
			int xm = x1 + 20;
			int dself = 10;
			g.drawLine(xstart, y1, xm, y1);
			g.drawLine(xm, y1, xm, y1 - dself);
			g.drawLine(xm, y1 - dself, xstart, y1 - dself);
			// draw the arrow
			px[0] = xstart + 5;
			px[1] = xstart;
			px[2] = xstart + 5;
			py[0] = y1 - 5;
			py[1] = y1;
			py[2] = y1 + 5;
			g.fillPolygon(px, py, 3);
			g.setColor(lineColor);

			if (label.length() > 0)
				g.drawString(label, xm + 5, y1);
		}

		// Final representation, left to right
		if (hPosFrom() != 0 && hPosFrom() < (hPosTo())) {
			int xstart = noNesting ? x1 : x1 + 5;
			g.setColor(lineColor);
			g.drawLine(xstart, y1, x2 - 5, y1);
			// draw the arrow
			px[0] = x2 - 5 - 5;
			px[1] = x2 - 5;
			px[2] = x2 - 5 - 5;
			py[0] = y1 - 5;
			py[1] = y1;
			py[2] = y1 + 5;
			g.fillPolygon(px, py, 3);
			g.setColor(lineColor);

			if (label.length() > 0)
				g.drawString(label, x2 - 5 - 8 - w, y1 - 3);
		}

		// Final representation, right to left
		if (hPosTo() != 0 && (hPosFrom()) > hPosTo()) {
			// Going left, the line leaves the source bar's left edge and ends at the target bar's
			// right edge, x2 + 5.
			int xstart = noNesting ? x1 : x1 - 5;
			g.setColor(lineColor);
			g.drawLine(xstart, y1, x2 + 5, y1);
			// draw the arrow
			px[0] = x2 + 5 + 5;
			px[1] = x2 + 5;
			px[2] = x2 + 5 + 5;
			py[0] = y1 - 5;
			py[1] = y1;
			py[2] = y1 + 5;
			g.fillPolygon(px, py, 3);
			g.setColor(lineColor);

			if (label.length() > 0)
				g.drawString(label, x2 + 5 + 8, y1 - 3);
		}

	}

	// //////////////////////////////////////////////////////////////
	// Serialisation.
	// //////////////////////////////////////////////////////////////

	// Write the graphic info followed by the interaction fields
	public void Serialize(ObjectOutputStream out) throws IOException {
		// Field order must match Deserialize exactly. targetOp is not written; SetTarget sets it.
		super.Serialize(out);
		out.writeInt(vPosition);
		out.writeBoolean(noNesting);
		out.writeObject(label);
		out.writeObject(label2);
		out.writeObject(trigger);
		out.writeBoolean(initiative);
		out.writeBoolean(external);
		out.writeInt(type);

	}

	// Read the graphic info followed by the interaction fields
	public void Deserialize(ObjectInputStream in, int shiftCounter)
			throws Exception, IOException {
		super.Deserialize(in, shiftCounter);
		vPosition = in.readInt();
		noNesting = in.readBoolean();
		try {
			label = (String) in.readObject();
			label2 = (String) in.readObject();
			trigger = (String) in.readObject();
		} catch (ClassNotFoundException nc) {
		}
		initiative = in.readBoolean();
		external = in.readBoolean();
		type = in.readInt();
	}
}
