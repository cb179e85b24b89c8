package com.qualador.graphs.layout;

import com.qualador.afc.ViewElementDescriptor;
import com.qualador.graphs.ExtNode;
import com.qualador.graphs.Node;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Layout node whose position is its center; its size is filled in lazily. Its rendering attributes
 * are rebuilt from static defaults plus a descriptor on every paint.
 */
public class DNode extends DElement {
    public static final String ELEMENT_TYPE = "node";
    Vector incoming = new Vector(1);
    Vector outgoing = new Vector(1);

    /**
     Flag to specify if default dimensions should be applied, rather than per-node computations
    */
    private boolean useDefaultDimension = false;
    private int defaultWidth = 80;
    private int defaultHeight = 20;

    public void setUseDefaultDimension(boolean b) {
        this.useDefaultDimension = b;
    }

    public boolean getUseDefaultDimension() {
        return this.useDefaultDimension;
    }

    // absolute node dim (possibly inclusive icons)
    public int width = -1;
    /**
     * Both stay -1 until first measured. getBoundingRect then calls setDefaultDimension, and paint
     * overwrites both with the drawn size.
     */
    public int height = -1;

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    /**
     * The position is the node center, and the bounding rectangle extends width/2 and height/2
     * around it.
     */
    private int index = -1; // global index
    private int xPos;
    private int yPos;
    public Object data;
    private Node node;

    public int getIndex() {
        return index;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public Point getPosition() {
        return new Point(xPos, yPos);
    }

    public int getX() {
        return xPos;
    }

    public int getY() {
        return yPos;
    }

    public void setPosition(int x, int y) {
        this.xPos = x;
        this.yPos = y;
    }

    public void setPosition(Point p) {
        this.xPos = p.x;
        this.yPos = p.y;
    }

    /**
     * Move this Node relative to its current position by the specified vector.
     */
    public void move(Point vector) {
        this.xPos += vector.x;
        this.yPos += vector.y;
    }
    
    public Node getNode() {
        return node;
    }

    /**
     * Constructs a DNode having no coordinates associated.
     *
     * @param n      underlying Node for the DNode; may be null to specify that we are 
     * creating a "virtual" DNode for this node.
     */
    public DNode(Node n) {
        // Width and height stay -1 here until the node is first measured.
        super(n);
        this.node = n;
    }

    /**
     * Constructs a DNode located at the given coordinate.
     *
     * @param n      underlying Node for the DNode
     */
    public DNode(Node n, int x, int y) {
        super(n);
        this.node = n;
        setPosition(x, y);
        setDefaultDimension();
    }

    /**
     * In default mode the width is 5 units per label character plus 10, never under 80, so a
     * 20-character label gives 110x20. Otherwise the size is the measured text width plus 10 by
     * the font size plus 4. Without an owner graph or a Graphics the size is left unchanged.
     */
    public void setDefaultDimension() {
        Font f = DGraph.nodeFont;
        String lbl = getLabel();
        if (useDefaultDimension) {
            int w = lbl.length()*5 + 10;
            if (w < 80) w = 80;
            width = w;
            height = 20;
        } else if (ownerGraph != null) {
            Graphics g = ownerGraph.getGraphics();
            if (g != null) {
                FontMetrics fm = g.getFontMetrics(f);
                width = fm.stringWidth(lbl) + 10;
                height = f.getSize() + 4;
            }
        }
    }

    /**
     * Returns true if there is no underlying Node.
     */
    public boolean isVirtual() {
        return getNode() == null;
    }

    /**
     * Returns true if this node has sub-containment.
     * This function checks if the underlying Node is an instance
     * of ExtNode, and if so determines if it is of the container type.
     */
    public boolean isContainer() {
        // Anything other than an ExtNode is never a container.
        Node node = getNode();
        return (node instanceof ExtNode && ((ExtNode)node).isOfType(1));
    }

    protected Object getDefaultElementType() {
        return ELEMENT_TYPE;
    }

    /**
     * Returns the label of this node.
     *
     * @return String the string form of the Object value of this node.
     */
    public String getLabel() {
        return getObject().toString();
    }

    /**
     * Returns the Object value stored for this Element. this is the
     * value displayed inside the element representation.
     *
     * @return Object the object of the underlying node, or "<undefined>" if there is none
     */
    public Object getObject() {
        return (node != null ? node.getObject() : "<undefined>");
    }

    /**
     * Returns a string suitable for debugging purposes.
     *
     * @return a string suitable for debugging purposes
     */
    public String toString() {
        return "Node '" + getLabel() + "'";
    }

    /**
     * Get the extent of this DNode in the graph's coordinate system.
     *
     @return the extent of this DNode
     */
    public Rectangle getBoundingRect() {
        Rectangle r = new Rectangle();
        return getBoundingRect(r);
    }

    /**
     * Get the extent of this DNode in the graph's coordinate system.
     *
     @param r      rectangle to fill for extent.
     @return the extent of this DNode.
     */
    public Rectangle getBoundingRect(Rectangle r) {
        // If measuring is not possible, the rectangle keeps the -1 size.
        if (width < 0 || height < 0) setDefaultDimension();
        // A center of (100,50) with size 80x20 gives x 60..140 and y 40..60.
        r.x = xPos - width/2;
        r.y = yPos - height/2;
        r.width = width;
        r.height = height;
        return r;
    }

    /**
     * Return true if the coordinate specified lies within
     * the area occupied by this Node object.
     */
    public boolean includes(int x, int y) {
        Rectangle rect = getBoundingRect();
        // An 80x20 node accepts hits in an 84x24 area.
        rect.grow(2,2); // tolerance of 2 units on each side
        return rect.contains(x, y);
    }

    /**
     * Move the node by the specified change in x and y.
     */
    public void translate(int x, int y) {
        setPosition(this.xPos + x, this.yPos + y);
    }

    static Stroke boldStroke = new BasicStroke(2);

    // dotted line
    protected static float dash[] = {5,5};
    /**
     * One-unit line with a 5-on, 5-off dash, used for selection outlines.
     */
    public static Stroke selStroke = new BasicStroke(1, BasicStroke.CAP_BUTT,
                                         BasicStroke.JOIN_MITER, 10, dash, 0);

    /**
     Store the built-in defaults for all nodes of a graph
    */
    public static void setDefaults() {
        nodeDefaults.put("view.background", Color.yellow);
        nodeDefaults.put("view.text.color", Color.black);
        nodeDefaults.put("view.text.border.color", Color.black);
        nodeDefaults.put("view.text.border", Boolean.TRUE);
        nodeDefaults.put("view.highlight", Color.red);

        // Position 3 places the text box below an icon. A null font makes paint use the font of
        // the Graphics.
        nodeDefaults.put("view.text.position", new Integer(3));
        nodeDefaults.put("view.text.font", null);
    }

    /**
     Store new defaults for all nodes of a graph
    */
    public static void setDefaults(ViewElementDescriptor desc) {
        // Writes into the map shared by every DNode. Keys added here survive resetDefaults, which
        // only rewrites the built-in keys.
        if (desc != null) nodeDefaults.putAll(desc.getAllAttributes());
    }

    public static void resetDefaults() {
        setDefaults();
    }

    /**
     * Subclasses override this to layer their own defaults over these.
     */
    protected Object getDefault(Object key) {
        return nodeDefaults.get(key);
    }

    /**
     * Descriptor values replace the per-paint defaults only when non-null; the icon is always
     * replaced. A value of the wrong type throws ClassCastException.
     */
    protected void setAttributes() {
        if (descriptor == null) return;
        icon = (ImageIcon)descriptor.getAttribute("view.icon");
        Color c = (Color)descriptor.getAttribute("view.background");
        if (c != null) bgColor = c;

        Boolean t = (Boolean)descriptor.getAttribute("view.transparent");
        if (t != null) transparent = t.booleanValue();

        Boolean b = (Boolean)descriptor.getAttribute("view.text.border");
        if (b != null) hasBorder = b.booleanValue();

        Integer i = (Integer)descriptor.getAttribute("view.text.position");
        if (i != null) textPosition = i.intValue();

        c = (Color)descriptor.getAttribute("view.text.color");
        if (c != null) textColor = c;

        c = (Color)descriptor.getAttribute("view.text.border.color");
        if (c != null) borderColor = c;

        c = (Color)descriptor.getAttribute("view.icon.border.color");
        if (c != null) iconBorderColor = c;

        c = (Color)descriptor.getAttribute("view.highlight");
        if (c != null) highlightColor = c;

        Font f = (Font)descriptor.getAttribute("view.text.font");
        if (f != null) font = f;
    }


    /**
     * Must stay above the static block, because static initializers run in source order and
     * setDefaults would otherwise find the map null.
     */
    private static HashMap nodeDefaults = new HashMap();
    
    static {
        setDefaults();
    }

    // rendering attributes
    ViewElementDescriptor descriptor;
    protected Color bgColor;
    protected Color textColor;
    protected Color highlightColor;
    protected int textPosition;
    protected ImageIcon icon;
    protected Color iconBorderColor;
    protected Color borderColor;
    protected boolean hasBorder;
    protected boolean transparent;
    protected Font font;
    
    /**
     * Once a descriptor is found it is never looked up again.
     */
    private void setDescriptor() {
        if (descriptor != null) return;
        descriptor = getDescriptor();
        if (descriptor == null) {
            Object type = getElementType();
            descriptor = getOwner().getConfiguration().getDescriptor(type);
        }
    }
    
    Rectangle clip = new Rectangle();
    Rectangle br = new Rectangle();
    
    /**
     * Paint this node.
     */
    public void paint(Graphics g) {
        // Culling uses the size left by the previous paint (or the lazy default), since the drawn
        // size is only computed further down.
        clip = g.getClipBounds();
        getBoundingRect(br);
        if (clip != null && !clip.intersects(br)) {
            return;
        }
        setDescriptor();
        
        Node node = getNode();
        // Virtual and hidden nodes draw nothing, though they have already been sized above.
        if (node == null) return;
        if (!isVisible()) return;

        // Every attribute is reset to its default on each paint so values from an earlier
        // descriptor do not carry over. setAttributes then overrides them.
        bgColor = (Color)getDefault("view.background");
        textColor = (Color)getDefault("view.text.color");

        // init
        icon = null;
        iconBorderColor = null;
        highlightColor = (Color)getDefault("view.highlight");
        // Both of these defaults must be non-null, since intValue and booleanValue on null throw
        // NullPointerException.
        textPosition = ((Integer)getDefault("view.text.position")).intValue();
        borderColor = (Color)getDefault("view.text.border.color");
        hasBorder = ((Boolean)getDefault("view.text.border")).booleanValue();
        transparent = false;
        font = (Font)getDefault("view.text.font");
        if (font == null) {
            font = g.getFont();
        }
        // Captured before setAttributes, so the restore after the label sets the default font, not
        // a descriptor font.
        Font oldFont = font;
        
        setAttributes();

        // skip text at very small scales
        boolean drawText = true;
        // Text is skipped when the horizontal scale is 0.2 or below, e.g. 0.1. A scale of exactly
        // 0 still draws text.
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D)g;
            double scale = g2.getTransform().getScaleX();
            drawText = (scale == 0 || scale > 0.2);
        }
        
        int tx = xPos;
        int ty = yPos;
        String lbl = getLabel();

        
        // set other params for drawing
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // In default mode the text box is a fixed 80x20 whatever the label length.
        int tw = (useDefaultDimension ? defaultWidth : fm.stringWidth(lbl) + 10);
        int th = (useDefaultDimension ? defaultHeight : font.getSize() + 4);
        
        // Positions 1 and 3 keep the node size at the icon size, so the text box lies outside the
        // bounding rectangle. Positions 2 and 4 put icon and text side by side.
        if (icon != null) {
            int ih = icon.getIconHeight();
            int iw = icon.getIconWidth();
            int ix = xPos;
            int iy = yPos;

            width = iw;
            height = ih;

            int ygap = 5;
            int hgap = 2;
            // With tw 60 and iw 32, w is 94. In position 4 the icon center is then at x-31 and the
            // text center at x+17.
            int w = tw + iw + hgap;
            if (textPosition == 3) {
                // With a 32-high icon and a 16-high text box, the text center lies 29 below the
                // node center.
                ty = yPos + ih/2 + th/2 + ygap;
            } else if (textPosition == 1) {
                ty = yPos - ih/2 - th/2 - ygap;
            } else {
                width = w;
                height = Math.max(th, ih);
                if (textPosition == 4) {
                    ix = xPos - w/2 + iw/2;
                    tx = xPos - w/2 + iw + hgap + tw/2;
                } else if (textPosition == 2) {
                    ix = xPos + w/2 - iw/2;
                    tx = xPos - w/2 + tw/2;
                }
            }

            // The owner component is the image observer, so the node repaints as the image loads.
            g.drawImage(icon.getImage(), ix - iw/2, iy - ih/2,
                                             iw, ih,
                                             getOwner().getOwnerComponent());

            if (iconBorderColor != null) {
                g.setColor(iconBorderColor);
                g.drawRect(ix - iw/2, iy - ih/2, iw, ih);
            }
            if (isSelected() && g instanceof Graphics2D) {
                Graphics2D g2 = (Graphics2D)g;
                Stroke s = g2.getStroke();
                g2.setStroke(selStroke);
                g2.setColor(highlightColor);
                g2.drawRect(ix - iw/2, iy - ih/2, iw, ih);
                g2.setStroke(s);
            }
            
            // Side-by-side layouts end with the max of text and icon height, as set above.
            if (textPosition == 4) {
                width = w;
                height = Math.max(th, ih);
            }
            if (textPosition == 2) {
                width = w;
                height = Math.max(th, ih);
            }
            
        } else {
            width = tw;
            height = th;
        }

        // A position of -1 suppresses the text box entirely.
        if (textPosition != -1) {
            // node bg
            if (!transparent) {
                g.setColor(bgColor);
                g.fillRect(tx - tw/2, ty - th/2, tw, th);
            }
            
            // node border
            if (hasBorder && borderColor != null && !isSelected()) {
                // Skipped when selected, because the dashed highlight is drawn on the same
                // rectangle.
                g.setColor(borderColor);
                g.drawRect(tx - tw/2, ty - th/2, tw, th);
            }
            
            // draw text
            if (drawText && lbl != null && lbl.length()>0 && textColor != null) {
                g.setColor(textColor);
                if (isContainer()) {
                    // A container keeps its font style with bold added.
                    g.setFont(new Font(font.getFontName(), Font.BOLD|font.getStyle(), font.getSize()));
                } else {
                    g.setFont(font);
                }
                // Leaves 5 units of left padding, half of the 10 added to the text width.
                g.drawString(lbl, tx - (tw-10)/2, ty - (th-4)/2 + fm.getAscent() - 2);
                g.setFont(oldFont);
            }
            if (isSelected() && g instanceof Graphics2D) {
                Graphics2D g2 = (Graphics2D)g;
                Stroke s = g2.getStroke();
                g2.setStroke(selStroke);
                    // Without a highlight color, the outline uses whichever color was last set.
                    if (highlightColor != null) g2.setColor(highlightColor);

                g2.drawRect(tx - tw/2, ty - th/2, tw, th);
                g2.setStroke(s);
            }
        }

    }


    public Collection getOutgoing() {
        return outgoing;
    }

    public Collection getIncoming() {
        return incoming;
    }

    /**
     * Add an outgoing edge to the node.
     */
    public void addOutgoingEdge(DEdge e) {
        // Recreates the list if it was set to null.
        if (outgoing == null) {
            outgoing = new Vector(2);
        }
        outgoing.add(e);
    }

    /**
     * Add an incoming edge to the node.
     */
    public void addIncomingEdge(DEdge e) {
        if (incoming == null) {
            incoming = new Vector(2);
        }
        incoming.add(e);
    }

    /**
     * Remove an edge from the incoming list.
     */
    public void removeIncomingEdge(DEdge e) {
        // Removes only the first entry equal to e.
        incoming.remove(e);
    }

    /**
     * Remove an edge from the outgoing list.
     */
    public void removeOutgoingEdge(DEdge e) {
        outgoing.remove(e);
    }

    /**
     * Empty both incoming and outgoing lists; after this method
     * is called this node has no remaining edges.
     */
    public void remove() {
        // Clears only this node's lists; the edges stay in the lists of the nodes at their other
        // ends.
        incoming.clear();
        outgoing.clear();
    }

    /**
     * Return the number of incoming edges to the node.
     */
    public int numberOfIncoming() {
        return incoming.size();
    }

    /**
     * Return the number of outgoing edges from the node.
     */
    public int numberOfOutgoing() {
        return outgoing.size();
    }

    /**
     * Does the outgoing list hold an edge to the specified node?
     */
    public boolean hasOutgoing(DNode node) {
        for (int i = 0; i < outgoing.size(); i++)
            if (((DEdge) outgoing.get(i)).getTo() == node) return true;
        return false;
    }

    /**
     * Does the incoming list hold an edge from the specified node?
     */
    public boolean hasIncoming(DNode node) {
        for (int i = 0; i < incoming.size(); i++)
            if (((DEdge) incoming.get(i)).getFrom() == node) return true;
        return false;
    }

    DNode groupNode;
    
    /**
     @param group a DNode representing the group owner of this node.
    */
    public void setGroupNode(DNode group) {
        this.groupNode = group;
    }

    boolean isGroup = false;
    
    public void setIsGroup(boolean b) {
        this.isGroup = b;
    }

    public boolean isGroup() {
        return isGroup;
    }

    
    /**
     Returns true if this node is part of a group (i.e. has an associated group parent node)
    */
    public boolean inGroup() {
        return groupNode != null;
    }

    /**
     * This list is independent of isGroup, and adding a member does not set that member's
     * groupNode.
     */
    Vector groupNodes = new Vector();
    /**
     Adds a DNode to the list of nodes assigned to this group.
     <BR>If the specified node has already been added to this group's
     list of nodes, then no action is performed and the method returns.
     
     @param node  The node being added to this group.
    */    
    public void addToGroup(DNode node) {
        // Membership is tested with equals through a linear scan.
        if (groupNodes.contains(node)) {
            return;
        }
        groupNodes.add(node);
    }

    /**
     * Computes the intersection point with a line to another node (or given point) with the bounding
     * rectangle of this DNode.
     *
     * @param otherPoint the point the line is drawn to
     * @param rIntersectionPoint the computed intersection, valid only when this method
     * returns true
     *
     * @return true if an intersection point could be found; rIntersectionPoint then stores the result;
     * false otherwise.
     */
    public boolean getIntersectionWithLine(Point otherPoint, Point rIntersectionPoint) {
        // Uses the node center as the inside point.
        return getIntersectionWithLine(getPosition(), otherPoint, rIntersectionPoint);
    }

    /**
     * Computes the intersection point of the line from insidePoint to otherPoint with the bounding
     * rectangle of this DNode.
     * <BR/>This method returns true whenever a valid intersection point to the border of the node box
     * can be found.
     
     * @param insidePoint the point the line is drawn from
     * @param otherPoint the point the line is drawn to
     * @param rIntersectionPoint the computed intersection, valid only when this method
     * returns true
     *
     * @return true if an intersection point could be found, rIntersectionPoint
     * then stores the result; false otherwise.
     *
     */
    public boolean getIntersectionWithLine(Point insidePoint, Point otherPoint, Point rIntersectionPoint) {
        // Vertical and horizontal lines always return true, choosing the side by comparing
        // otherPoint with the box, even when otherPoint lies inside it.
        Rectangle bounds = getBoundingRect();
        int ymin = bounds.y;
        int ymax = bounds.y + bounds.height;
        int xmin = bounds.x;
        int xmax = bounds.x + bounds.width;

        if (otherPoint.x == insidePoint.x) {
            // we have a vertical line
            rIntersectionPoint.x = insidePoint.x;
            // Any otherPoint not below the box, including one inside it, yields the top edge.
            if (otherPoint.y > ymax) rIntersectionPoint.y = ymax;
            else rIntersectionPoint.y = ymin;
            return true;
        }
        if (otherPoint.y == insidePoint.y) {
            // we have a horizontal line
            rIntersectionPoint.y = insidePoint.y;
            if (otherPoint.x > xmax) rIntersectionPoint.x = xmax;
            else rIntersectionPoint.x = xmin;
            return true;
        }
        // degenerate bounds: fall back to the top-left corner
        if (xmin == xmax || ymin == ymax) {
            rIntersectionPoint.x = xmin;
            rIntersectionPoint.y = ymin;
            return true;
        }
        // normal algorithm
        double slope = (otherPoint.y - insidePoint.y)*1./(otherPoint.x - insidePoint.x);
        double b = otherPoint.y - slope * otherPoint.x;
        // find location of the first vertical or horizontal line crossed
        if (otherPoint.x < xmin) {
            double y = slope * xmin + b;
            if (y >= ymin && y <= ymax) {
                rIntersectionPoint.x = xmin;
                // The cast truncates toward zero.
                rIntersectionPoint.y = (int)y;
                return true;
            }
        }
        if (otherPoint.x > xmax) {
            double y = slope * xmax + b;
            if (y >= ymin && y <= ymax) {
                rIntersectionPoint.x = xmax;
                rIntersectionPoint.y = (int)y;
                return true;
            }
        }
        if (otherPoint.y < ymin) {
            double x = (ymin - b)/slope;
            if (x >= xmin && x <= xmax) {
                rIntersectionPoint.x = (int)x;
                rIntersectionPoint.y = ymin;
                return true;
            }
        }
        if (otherPoint.y > ymax) {
            double x = (ymax - b)/slope;
            if (x >= xmin && x <= xmax) {
                rIntersectionPoint.x = (int)x;
                rIntersectionPoint.y = ymax;
                return true;
            }
        }
        return false;
    }

}
