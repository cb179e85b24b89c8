package cde.animator.diagrams;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JPopupMenu;

/**
 * An operation is drawn as a vertical bar located on the lifeline of an
 * instance. Each operation has a start and end time, and the length of an
 * operation (GetLength) is defined as the difference between the end and start
 * times of the operation. A GOperation has a textual label and a type; type 7
 * is drawn in red and type 9 is marked with a red cross at its end.
 */

class GOperation extends GDiagGraphic {

	/**
	 * Start and end on the time axis, counted in time cells. GetLength is vEnd - vStart.
	 */
	int vStart;
	int vEnd;
	int type;
	// Indicates whether op has completed or not, so that length is not used
	boolean completed = true;
	// Text label
	String label = "";
	// Size of time intervals
	public static int timeCells = 1;
	// Nesting level
	int level = 1;
	// indicates if active or not.
	boolean active = true;
	// indicates target state of return
	String targetState;

	void SetActive(boolean value) {
		active = value;
	}

	boolean IsActive() {
		return active;
	}

	void SetTargetState(String st) {
		targetState = st;

	}

	// //////////////////////////////////////////////////////////////
	// Provide method to support build
	// //////////////////////////////////////////////////////////////

	void SetLevel(int x) {
		level = x;
	}

	// Create an empty graphic
	GOperation(SeqDiagram diag) {
		super(diag);
	}

	// Build the graphic from its parent and attributes
	GOperation(SeqDiagram diag, String l, GDiagGraphic parents[], int start,
			int id, int t) {
		super(diag, parents);
		label = l;
		vStart = start;
		// A new operation spans one time cell until SetEnd moves its end.
		vEnd = start + 1;
		type = t;
		SetTransId(id);
	}

	// //////////////////////////////////////////////////////////////
	// Find the horizontal position from parent
	// //////////////////////////////////////////////////////////////

	int hPos() {
		// myparents[0] must be a non-null GInstance; unlike GInteraction, there is no fallback to
		// 0.
		return ((GInstance) myparents[0]).hPosition();
	}

	// //////////////////////////////////////////////////////////////
	// Set the endpoint of the operation
	// //////////////////////////////////////////////////////////////

	void SetEnd(int end) {
		vEnd = end;
		completed = true;
	}

	// //////////////////////////////////////////////////////////////
	// Get the length of the operation
	// //////////////////////////////////////////////////////////////

	int GetLength() {
		return vEnd - vStart;
	}

	// //////////////////////////////////////////////////////////////
	// Check whether contained in time interval
	// //////////////////////////////////////////////////////////////

	boolean IsInTimeInterval(int t1, int t2) {
		// This is true only when the whole interval [t1, t2] lies within the operation.
		// GInteraction, by contrast, tests a single point.
		return t1 >= vStart && t2 <= vEnd;
	}

	// //////////////////////////////////////////////////////////////
	// Set up default color scheme for operation
	// First is line color, second is method task color
	// //////////////////////////////////////////////////////////////

	Color[] GetColors() {
		// Rollbacks are drawn with a shade of red
		int colorScale = ((transID) % 3 + 2) * 25;
		// colorScale is 50, 75 or 100 for a non-negative transID; transID 7 gives (7 % 3 + 2) * 25
		// = 75. Rollbacks get a dark red outline and a white fill, others a black outline and a
		// bluish grey fill.
		Color[] retColors = new Color[2];
		retColors[0] = (isRollback) ? new Color(colorScale, 0, 0) : Color.black;
		retColors[1] = (isRollback) ? Color.white : new Color(125, 125,
				colorScale);
		return retColors;
	}

	// //////////////////////////////////////////////////////////////
	// Set up default level modifier
	// //////////////////////////////////////////////////////////////

	int GetLevelDelta() {
		// Level 1 gives 0, and each further level moves the bar 4 pixels right; level 3 gives 8.
		return 4 * (level - 1);
	}

	// //////////////////////////////////////////////////////////////
	// draw the operation object - version with unused parameters
	// //////////////////////////////////////////////////////////////

	void draw(Graphics2D g) {
	}

	// //////////////////////////////////////////////////////////////
	// draw the operation object
	// //////////////////////////////////////////////////////////////
	void draw(Graphics2D g, int time) {

		// return immediately if the operation ends before the visible time
		if (vEnd < time)
			return;

		// Clamp the start to the visible time
		int adjvStart = vStart < time ? time : vStart;

		// An unfinished operation grows up to the diagram's current time.
		int adjvEnd = completed ? vEnd : owner.GetCurrentTime();
		int xCenter = GInstance.GetX(hPos()) + GetLevelDelta();
		int x = xCenter - 5;
		// 50 is the top start point
		int dstart = adjvStart - time + 1;
		int len = adjvEnd - adjvStart;
		// Get the basic colors of this operation type
		Color[] colors = GetColors();
		Color lineColor = colors[0];
		Color inColor = colors[1];

		// If it has not yet finished, use a light gray color for the
		// action
		if (!completed)
			inColor = Color.lightGray;
		// The bar top sits 7 pixels above the row line used by GInteraction. With vStart equal to
		// time and timeCells 1, y = 50 + 40 - 7 = 83, against y1 = 90 for an interaction at that
		// time.
		int y = 50 + (dstart) * (40 * timeCells) - 7;
		// Color it red if it is of type 7

		if (type == 7)
			g.setColor(Color.red);
		else
			g.setColor(inColor);
		// The bar is inset 7 pixels at each end, plus 4 more. One time cell gives 40 - 18 = 22
		// pixels; a zero length gives -18.
		int deltaY = (len * (40 * timeCells)) - 2 * 7 - 4;
		int endY = y + deltaY;

		// With no positive height the bar is skipped, but the label, cross and target state are
		// still drawn.
		if (deltaY > 0) {
			// Fill the inside to represent the task

			g.fillRect(x, y, 10, deltaY);
			g.setColor(lineColor);
			// Draw the left side
			g.drawLine(x, y, x, endY);
			// Draw the bottom
			g.drawLine(x, endY, x + 10, endY);
			// Draw the right side
			g.drawLine(x + 10, y, x + 10, endY);

			// Draw the top edge only if the operation starts within the
			// visible time
			if (adjvStart == vStart)
				g.drawLine(x, y, x + 10, y);
		}
		g.setColor(Color.black);
		Font f = new Font("Times", Font.PLAIN, 10);
		g.setFont(f);
		if (label.length() > 0)
			g.drawString(label, x + 10 + 6, y + 9);
		// Draw the cross (add 7 because of timespacer) if it is a
		// destructor
		if (type == 9) {
			final int dc = 8;
			// The cross is centred 7 pixels below the bar's bottom edge.
			int yDelete = (y + deltaY) + 7;
			g.setColor(Color.red);
			Stroke old = g.getStroke();
			BasicStroke stroke2 = new BasicStroke(2.0f);
			g.setStroke(stroke2);
			g.drawLine(xCenter - dc, yDelete - dc, xCenter + dc, yDelete + dc);
			g.drawLine(xCenter + dc, yDelete - dc, xCenter - dc, yDelete + dc);
			g.setStroke(old);
		}

		Font sf = new Font("Times", Font.PLAIN, 10);
		// Draw the target state, if required and available
		if (targetState != null && owner.bShowStates && level == 1) {
			g.setColor(Color.red);
			// The target state is shown only for outermost operations, centred under the bar at x
			// + 5, which equals xCenter.
			DrawCenterString(g, sf, targetState, x + 5, endY + 5, false);

		}

	}

	// Return null, no popup menu
	JPopupMenu GetPopup() {
		return null;
	}

	// Return false - cannot be selected from the viewer
	boolean HitTest(int x, int y) {
		return false;
	}

	// //////////////////////////////////////////////////////////////
	// Serialisation.
	// //////////////////////////////////////////////////////////////

	// Write the graphic info followed by the operation fields
	public void Serialize(ObjectOutputStream out) throws IOException {
		// Field order must match Deserialize. label and completed are not part of the stream.
		super.Serialize(out);
		out.writeInt(vStart);
		out.writeInt(vEnd);
		out.writeInt(type);
		out.writeInt(level);
		out.writeBoolean(active);
		out.writeObject(targetState);
	}

	// Read the graphic info followed by the operation fields
	public void Deserialize(ObjectInputStream in, int shiftCounter)
			throws Exception, IOException {
		super.Deserialize(in, shiftCounter);
		vStart = in.readInt();
		vEnd = in.readInt();
		type = in.readInt();
		level = in.readInt();
		active = in.readBoolean();
		// A null targetState written by Serialize reads back as null, and draw then skips it.
		targetState = (String) in.readObject();
	}
}
