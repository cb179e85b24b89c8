/*
 * Highlights nodes: accepts an element only if the base selection matches and it is a DNode, and
 * paints a filled rectangle in the highlight colour, blue by default, around the node.
 */
package com.qualador.graphs.layout;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class NodeHighlighter extends GraphPainter
{
    Color highlightColor = Color.blue;

    public NodeHighlighter(String id)
    {
        super(id);
    }

    public boolean accepts(DElement element)
    {
        return super.accepts(element) && element instanceof DNode;
    }

    public void setColor(Color c)
    {
        highlightColor = c;
    }

    public void paint(Graphics g, DElement element)
    {
        DNode node = (DNode)element;
        Rectangle r = node.getBoundingRect();
        // Example: bounds (10,10,20,20) become (5,5,30,30).
        r.grow(5, 5);
        g.setColor(highlightColor);
        g.fillRect(r.x, r.y, r.width, r.height);
    }
}
