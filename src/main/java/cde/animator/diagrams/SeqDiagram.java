/*
 * Keeps a sequence diagram in which instances sit in numbered columns and interactions and
 * operations stack down a time axis of rows, using the elements and links lists from Diagram.
 * Callers add interactions by runtime object, and any missing instance gets a new column on
 * demand. Each interaction or operation moves the time counter forward, and an operation stays
 * active on its instance until EndInteraction closes it. time is the next free row, visibleTime is
 * how far lifelines reach, and displayTime is the first row painted. XCoord and YCoord map columns
 * to 120 pixels and rows to 40, and paint2D and Resize scale these by zoom.
 */
package cde.animator.diagrams;

import com.qualador.util.Utilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

class SeqDiagram extends Diagram {
    /**
     * Static, so all diagrams share it; each new instance, interaction or operation takes
     * ++_counter as its number.
     */
    static int _counter = 0;
    /**
     * Next free row; interactions and operations start here and push it forward by their
     * timeCells.
     */
    int time = 1;
    /**
     * First row handed to each graphic's draw; Top, Up, Down and Crop move it.
     */
    int displayTime = 1;
    double zoom = 1.0;
    boolean bShowMethods = true;
    boolean bShowStates = true;
    boolean bAutoCrop = true;
    /**
     * Column of the instance that last received a call; 0 means none, and both transaction hooks
     * reset it.
     */
    int lastActive = 0;
    SeqDiagramPanel myFrame;
    /**
     * Row count that lifelines cover; it starts at 5 and IncTime grows it by 5.
     */
    int visibleTime = 5;
    /**
     * Stays -1 until StartTrans records the current time.
     */
    int tStartTime = -1;


    SeqDiagram() {
        setPreferredSize(new Dimension(200, 200));
    }

    void SetFrame(SeqDiagramPanel frame) {
        this.myFrame = frame;
    }

    @Override
    public void startTransaction() {
        lastActive = 0;
    }

    @Override
    public void endTransaction() {
        lastActive = 0;
    }

    JPopupMenu BuildPopUp() {
        JPopupMenu menu = new JPopupMenu();
        JMenu menuNew = new JMenu("New");
        JMenu menuUse = new JMenu("Use Class");
        menu.add(menuNew);
        menu.add(menuUse);
        return menu;
    }


    int CountElements(Class c) {
        return getElements(c).size();
    }

    int GetWidth() {
        // The x of the column after the last one, e.g. 3 instances give 100 + 3 * 120 = 460.
        return XCoord(GetInstanceCount());
    }

    int GetHeight() {
        // E.g. visibleTime 5 gives 50 + 5 * 40 + 100 = 350 pixels.
        return YCoord(visibleTime) + 100;
    }

    private int CountSourceLinks(GInstance g) {
        int count = 0;
        for (int i = 0; i < links.size(); i++) {
            GInteraction l = (GInteraction) links.elementAt(i);
            // Counts links that start from g's column, matched by position rather than identity.
            if (l.hPosFrom() == g.hPosition())
                count++;
        }
        return count;
    }

    private void HighlightAll(boolean b) {
        for (Object element : getElements()) {
            GInstance g = (GInstance) element;
            g.Highlight(b);
        }
    }

    private void ClearAll() {
        // Each Remove takes the graphic out of the list, so the loops run over copies.
        for (Object element : new Vector(getElements())) {
            GDiagGraphic g = (GDiagGraphic) element;
            g.Remove();
        }
        elements.clear();
        for (Object link : new Vector(getLinks())) {
            GDiagGraphic g = (GDiagGraphic) link;
            g.Remove();
        }
        links.clear();
    }

    int GetInstanceCount() {
        // The GInstance class is loaded on first use and kept in the static field for later calls.
        return gInstanceClass == null
                ? CountElements(gInstanceClass = loadClass("cde.animator.diagrams.GInstance"))
                : CountElements(gInstanceClass);
    }

    public GDiagGraphic GetByInstanceNumber(int number) {
        for (int i = 0; i < elements.size(); i++) {
            // Only elements are searched, so interactions in links are never returned.
            GDiagGraphic obj = (GDiagGraphic) elements.elementAt(i);
            if (obj.GetInstanceNumber() == number)
                return obj;
        }
        return null;
    }

    private GInstance GetInstance(int pos) {
        // Linear scan by column; returns null when no instance holds that position.
        for (Object element : getInstances()) {
            GInstance g = (GInstance) element;
            if (g.hPosition() == pos)
                return g;
        }
        return null;
    }

    private GInstance GetInstance(Object obj) {
        if (obj == null)
            return null;
        for (Object element : getInstances()) {
            GInstance g = (GInstance) element;
            // Compares by identity, so two equal but distinct objects get separate columns.
            if (g.RTObject == obj)
                return g;
        }
        return null;
    }

    int GetCurrentTime() {
        return time;
    }


    boolean IsOnTop() {
        return (displayTime == 1);
    }

    boolean IsOnBottom() {
        return (displayTime == time);
    }

    void Top() {
        displayTime = 1;
        repaint();
    }


    void Up() {
        // Up and Down keep displayTime between 1 and time.
        if (displayTime > 1)
            displayTime--;
        repaint();
    }

    void Down() {
        if (displayTime < time)
            displayTime++;
        repaint();
    }

    void Clear() {
        ClearAll();
        // Also shrinks lifelines back to 5 rows and rewinds both counters.
        ResetTime();
        repaint();
    }

    void Crop(Point leftCorner) {
        int y = (int) leftCorner.getY();
        // Turns a pixel y into rows. E.g. y = 170 gives (170 - 50) / 40 + 1 = 4, so the view moves
        // down 4 rows. Integer division truncates toward zero, so any y from 11 to 89 gives 1, and
        // y of 10 or less leaves displayTime alone.
        int visibledtime = (y - 50) / 40 + 1;
        if (visibledtime > 0)
            displayTime += visibledtime;
        repaint();
    }

    void Crop(int time) {
        // A row of zero or less is ignored, but the panel still repaints.
        if (time > 0)
            displayTime = time;
        repaint();
    }

    void SetZoom(double val) {
        // Zero or negative zoom becomes 0.1, so scaling never collapses or flips the drawing.
        if (val <= 0)
            val = 0.1;
        zoom = val;
        repaint();
    }

    double GetZoom() {
        return zoom;
    }


    void MoveSelectedObject(String dir) {
        if (selected == null || dir == null)
            return;
        if (!(selected instanceof GInstance))
            return;

        // Any dir other than "Left" or "Right" leaves d at 0, so the instance keeps its column.
        int d = 0;
        if (dir.equals("Left")) d = -1;
        if (dir.equals("Right")) d = 1;

        GInstance g = (GInstance) selected;
        int pos = g.hPosition();
        // A move must keep the column within 1 to the instance count.
        if (pos + d < 1 || pos + d > GetInstanceCount()) return;

        // Swaps with the neighbour that holds the target column.
        GInstance g2 = GetInstance(pos + d);
        if (g2 != null)
            g2.SetHPosition(pos);
        g.SetHPosition(pos + d);
        repaint();
    }


    void ResetTime() {
        visibleTime = 5;
        time = 1;
        displayTime = 1;
    }

    void IncTime() {
        // Adds 5 rows and passes the new length to every instance lifeline.
        visibleTime += 5;
        for (Object element : getInstances()) {
            GInstance g = (GInstance) element;
            g.SetTime(visibleTime);
        }
    }

    public void ShowPosition(int x, int t) {
        scrollRectToVisible(new Rectangle(XCoord(x), YCoord(t), 50, 40));
    }


    public void DeleteInstance(Object obj) {
    }

    public void Remove(GDiagGraphic obj) {
        // Children go first, found by IsChildOf and removed recursively, so the loops run over
        // copies of lists that the recursion changes.
        for (Object element : new Vector(getElements())) {

            GDiagGraphic g = (GDiagGraphic) element;
            if (g != null && g.IsChildOf(obj)) {
                Remove(g);
            }
        }
        elements.removeElement(obj);

        for (Object link : new Vector(getLinks())) {
            GDiagGraphic g = (GDiagGraphic) link;
            if (g != null && g.IsChildOf(obj)) {
                Remove(g);
            }
        }
        links.removeElement(obj);

        // After a removal, columns are renumbered so they stay 1..n with no gap.
        Reorder();
        repaint();
    }

    void Reorder() {
        // Positions follow list order, e.g. after removing column 2 of 3, the old column 3 becomes
        // 2.
        int ord = 1;
        for (Object element : getInstances()) {
            GInstance g = (GInstance) element;
            if (g != null)
                g.SetHPosition(ord);
            // ord grows even for a null entry, so its column number is skipped.
            ord++;
        }
    }

    public GOperation AddOperation(GOperation newOperation) {
        elements.addElement(newOperation);
        repaint();
        return newOperation;
    }

    /**
     * Method to add an instance to the diagram
     */

    public GInstance AddInstance(GInstance newInstance) {
        // Appends the given graphic as it is; unlike the String overload, it sets no position,
        // time or number.
        Object obj = newInstance.RTObject;
        GInstance x = GetInstance(obj);
        newInstance.owner = this;
        elements.addElement(newInstance);
        return newInstance;
    }


    public GInstance AddInstance(Object obj) {
        // Uses id 0.
        return AddInstance(obj, 0);
    }


    public GInstance AddInstance(Object obj, int id) {
        Class meta = obj.getClass();
        String cname = Utilities.getShortName(meta);
        return AddInstance(cname, obj != meta ? obj.toString() : "", obj, id);
    }


    public GInstance AddInstance(String className, String label, Object obj, int id) {
        // Each runtime object gets only one column here; a repeat call returns the existing
        // instance.
        GInstance x = GetInstance(obj);
        if (x != null) {
            return x;
        }
        // The new instance takes the next column, current count + 1.
        int pos = (gInstanceClass == null
                ? getElements(gInstanceClass = loadClass("cde.animator.diagrams.GInstance"))
                : getElements(gInstanceClass)).size() + 1;
        GDiagGraphic[] pars = new GDiagGraphic[0];
        GInstance g = new GInstance(this, pars, className, label, pos, obj, id);
        // The lifeline starts at the current time row.
        g.SetTime(GetCurrentTime());
        g.SetNumber(++_counter);
        elements.addElement(g);
        ShowPosition(pos, visibleTime);
        repaint();
        return g;
    }

    public GInteraction AddInteraction(String label, String label2, int pos1, int pos2, int id) {
        GInstance g1, g2;
        g1 = GetInstance(pos1);
        g2 = GetInstance(pos2);
        if (g1 == null || g2 == null)
            return null;
        return AddInteraction(label, label2, " ", g1, g2, id, 0, 0);
    }

    public GInteraction AddInteraction(String label, String label2, String trigger, Object obj1, Object obj2, int id, int type, int operType) {
        // A call with no sender and no active instance is forced to type 1.
        if (obj1 == null && lastActive == 0)
            type = 1;
        GInstance g1 = GetInstance(obj1);
        GInstance g2 = GetInstance(obj2);

        // An unknown sender or receiver gets a new column, using the same id.
        if (g1 == null && obj1 != null)
            g1 = AddInstance(obj1, id);

        if (g2 == null && obj2 != null)
            g2 = AddInstance(obj2, id);

        return AddInteraction(label, label2, trigger, g1, g2, id, type, operType);
    }

    public GInteraction AddInteraction(String label, String label2, String trigger, GInstance g1, GInstance g2, int id, int type, int operType) {
        // Types that Trigger.RequiresTarget accepts need a receiver; without one, null is returned
        // and time does not move.
        if (Trigger.RequiresTarget(type) && g2 == null)
            return null;
        if (label == null)
            label = "";
        if (label2 == null)
            label2 = "";
        boolean noNest = true;
        // The interaction starts at row at and holds GInteraction.timeCells rows; passing
        // visibleTime grows the lifelines once by 5.
        int at = time;
        time += GInteraction.timeCells;
        if (time > visibleTime)
            IncTime();
        GOperation prev = null;
        if (g1 != null) {
            // The interaction hangs off the sender's latest operation at or before at; finding one
            // sets noNest to false.
            prev = PreviousOperation(g1, at);
            if (prev != null) noNest = false;
        }
        // Parents are the sender's operation and the receiver, and either may be null.
        GDiagGraphic[] pars = {prev, g2};
        GInteraction g = new GInteraction(this, pars, label, label2, trigger, at, id, type, noNest);
        g.SetNumber(++_counter);
        links.addElement(g);
        if (g2 != null) {
            g2.SetTime(visibleTime);
            GDiagGraphic[] oppars = {g2};
            // The receiver becomes the active column.
            lastActive = g2.hPosition();
        }
        // Refresh may scroll the view so the new row stays visible.
        Refresh();
        return g;
    }

    /**
     * Adds all (possible nested) components for a full interaction
     *
     * @param request      a string describing a message/request
     * @param oper         a string describing the body of an operation invoked by the request
     * @param trigger      the trigger label of the interaction
     * @param first_param  the object that sends the request
     * @param second_param the object that receives the request
     * @param id           identifier passed to the created graphics
     * @param type         the trigger type
     * @param operType     the type of operation
     */

    public void AddFullInteraction(String request, String oper, String trigger, Object first_param, Object second_param, int id, int type, int operType) {
        GInteraction gi = AddInteraction(request, "", trigger, first_param, second_param, id, type, operType);
        if (gi != null)
            time--;  // decrements timer. We want operation to start at the same time as the interaction
        // The operation is placed on the receiver; if the receiver has no instance, AddOperation
        // returns null and adds nothing.
        AddOperation(oper, second_param, id, type, operType);
    }


    public GOperation AddOperation(String label, Object obj2, int id, int type, int operType) {
        GInstance gInst = GetInstance(obj2);
        if (gInst == null) return null;
        // The operation starts at row at, takes GOperation.timeCells rows and stays active until
        // EndInteraction sets its end.
        int at = time;
        time += GOperation.timeCells;
        GDiagGraphic[] oppars = {gInst};
        GOperation op = new GOperation(this, label, oppars, at, id, operType);
        op.SetNumber(++_counter);
        elements.addElement(op);
        op.SetActive(true);
        lastActive = gInst.hPosition();
        repaint();
        return op;
    }

    void EndInteraction(Object obj) {
        GInstance gin = GetInstance(obj);
        if (gin == null) return;
        GOperation top = GetTopOperation(gin);
        if (top == null) return;

        // Closes the instance's top active operation at the current row, so the last opened one
        // ends first.
        top.SetEnd(time);
        top.SetActive(false);
        lastActive = gin.hPosition();
    }

    GOperation GetTopOperation(GInstance g) {
        Iterator it;
        GOperation oper;
        it = (gOperationClass == null
                ? getElements(gOperationClass = loadClass("cde.animator.diagrams.GOperation"))
                : getElements(gOperationClass)
        ).iterator();
        while (it.hasNext()) {
            oper = (GOperation) it.next();
            // Needs an active operation in g's column whose level equals the instance's current
            // operation level.
            if (oper.IsActive() && oper.hPos() == g.hPosition())
                if (oper.level == g.currOpLevel)
                    return oper;
        }
        return null;
    }

    void BlinkInstance(int pos) {
        GInstance obj = GetInstance(pos);
        if (obj.IsBlinking()) {
            obj.StopBlink();
        } else
            obj.Blink((Graphics2D) getGraphics());
    }

    /**
     * The first operation found in the column is kept as a starting point; later ones replace it
     * only if they start later but not after time. E.g. starts at 2, 6 and 9 with time 7 give the
     * one at 6.
     */
    private GOperation PreviousOperation(GInstance obj, int time) {
        Iterator it;
        GOperation oper, gmax;
        it = (gOperationClass == null
                ? getElements(gOperationClass = loadClass("cde.animator.diagrams.GOperation"))
                : getElements(gOperationClass)
        ).iterator();
        gmax = null;
        while (it.hasNext()) {
            oper = (GOperation) it.next();
            if (oper.hPos() == obj.hPosition()) {
                if (gmax == null) gmax = oper;
                else
                    if (oper.vStart > gmax.vStart && oper.vStart <= time)
                        gmax = oper;
            }
        }
        return gmax;
    }

    public void Refresh() {
        if (bAutoCrop) {
            Dimension dim = myFrame.sp.getViewport().getViewSize();
            // Rows that fit the viewport, e.g. a height of 400 gives 9, so cropping to time - 4
            // keeps the current row near the middle; Crop ignores results of 0 or less.
            int timeFrame = dim.height / 40 - 1;
            Crop(timeFrame > 1 ? (GetCurrentTime() - timeFrame / 2) : 1);
        } else
            repaint();
    }

    public void paint2D(Graphics2D g) {
        int i;
        setBackground(Color.white);
        // Scaling comes first, so the fill and all graphics use unscaled diagram coordinates.
        g.scale(zoom, zoom);
        Dimension size = getSize();
        g.setColor(Color.white);
        g.fillRect(0, 0, size.width, size.height);

        for (i = 0; i < elements.size(); i++) {
            GDiagGraphic d = (GDiagGraphic) elements.elementAt(i);
            d.draw(g, displayTime);
        }
        // Links are drawn after elements, so they appear on top.
        for (i = 0; i < links.size(); i++) {
            GDiagGraphic d = (GDiagGraphic) links.elementAt(i);
            d.draw(g, displayTime);
        }
        // The preferred size is recomputed after every paint.
        Resize();
    }

    void Resize() {

        int n = gInstanceClass == null
                ? CountElements(gInstanceClass = loadClass("cde.animator.diagrams.GInstance"))
                : CountElements(gInstanceClass);
        if (n == 0)
            n = 2;
        double maxX = XCoord(n) * zoom;
        double maxY = YCoord(visibleTime) * zoom;
        setPreferredSize(new Dimension((int) maxX + 100, (int) maxY + 100));
    }

    int XCoord(int hpos) {
        return 100 + hpos * 120;
    }

    int YCoord(int vpos) {
        return 50 + vpos * 40;
    }

    void paintGrid(Graphics g) {
        int size = getElements(gInstanceClass == null
                ? (gInstanceClass = loadClass("cde.animator.diagrams.GInstance"))
                : gInstanceClass
        ).size();
        // Ten grid rows, 40 pixels apart from y = 50, each 120 pixels per instance wide.
        int len = size * 120;
        g.setColor(Color.lightGray);
        for (int n = 0; n < 10; n++) {
            g.drawLine(0, 50 + 40 * n, len, 50 + 40 * n);
        }
    }

    void DrawSeparator(Graphics2D g, int y) {
        float[] dash = {2f, 3f};
        // A dashed pattern of 2 pixels on and 3 off.
        BasicStroke stroke = new BasicStroke(2f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f);
        Stroke old = g.getStroke();
        g.setStroke(stroke);
        g.setColor(Color.red);
        g.drawLine(0, y, GetWidth(), y);
        // The caller's stroke is put back so later drawing is not dashed.
        g.setStroke(old);
    }

    static Class gOperationClass;
    static Class gInstanceClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an unchecked error, so callers don't have to catch
            // it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    void StartTrans() {
        tStartTime = time;
    }

}
