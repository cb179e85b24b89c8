package com.qualador.graphs.layout;

import com.qualador.afc.ViewElementDescriptor;
import com.qualador.graphs.Edge;
import com.qualador.graphs.ExtEdge;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Display element - "graphical" representation of an edge within a graph.
 */
public class DEdge extends DElement 
{
    public static final String ELEMENT_TYPE="edge";

	// extra size of a self-link loop
	static int LOOP_DELTA=20;
	// the source and the destination
	DNode from;
	DNode to;
	public DNode getFrom() {
		return from;
	}
	public DNode getTo() {
		return to;
	}

	private Point source=new Point(0,0);
	private Point destination=new Point(0,0);
	private Line2D line;

	Edge edge;
	public Edge getEdge() {
		return edge;
	}
	int len=0;

	// The label bounds.
	Rectangle labelBounds;

	/**
	 * Registers this edge with both endpoint nodes. When both arguments are the same node, it is
	 * added to that node's outgoing and incoming lists.
	 */
	public DEdge(Edge e,DNode fromNode,DNode toNode)
	{
        super(e);
		edge=e;
		from=fromNode;
		to=toNode;
		fromNode.addOutgoingEdge(this);
		toNode.addIncomingEdge(this);
	}

	/**
	 * Leaves from and to null, so paint draws nothing and getBoundingRect stays empty until
	 * endpoints are assigned.
	 */
	public DEdge(Edge e)
	{
		super(e);
		edge=e;
	}

	public String getLabel() {
		if (edge==null) return "";
		Object obj=edge.getLabel();
		if (obj==null) return "";
		return obj.toString();
	}

	/**
	 * Method to remove the current edge
	 */
	public void remove() {
		if (getFrom()!=null) getFrom().removeOutgoingEdge(this);
		if (getTo()!=null) getTo().removeIncomingEdge(this);
	}

	/**
	 * labelBounds and line are only set by paint, so an edge that has never been painted matches
	 * no point.
	 */
	public boolean includes(int x,int y) {
		// test the label
		if (labelBounds!=null && labelBounds.contains(x,y)) return true;
		// test the line
		if (line!=null) {
			// Accepts a point within one pixel of the drawn line.
			Rectangle r=new Rectangle(x-1,y-1,3,3);
			if (getFrom()!=null && getFrom()==getTo()) {
				// A loop is drawn as three segments raised above its flat base.
				double bx1=line.getX1(), by1=line.getY1(), bx2=line.getX2(), by2=line.getY2();
				return new Line2D.Double(bx1,by1,bx1,by1-LOOP_DELTA).intersects(r)
					|| new Line2D.Double(bx1,by1-LOOP_DELTA,bx2,by2-LOOP_DELTA).intersects(r)
					|| new Line2D.Double(bx2,by2-LOOP_DELTA,bx2,by2).intersects(r);
			}
			if (line.intersects(r)) return true;
		}
		return false;
	}
	public Object getObject() {return getLabel();}

    /**
     * returns true if this edge is of the specified visualization type, false otherwise.
     */
    public boolean isOfType(int t) {
        // Always false for a plain Edge; only an ExtEdge carries visualization types.
        return (edge instanceof ExtEdge && ((ExtEdge)edge).isOfType(t) );
    }

    protected Object getDefaultElementType() {return ELEMENT_TYPE;}
    
	public Rectangle getBoundingRect() {
		if (getTo()==null || getFrom()==null) return new Rectangle(0,0);
		Point p1=getFrom().getPosition();
		Point p2=getTo().getPosition();

		// Starts as a zero-size rectangle and grows to cover both node positions; (10,20) and
		// (40,5) give x=10, y=5, w=30, h=15.
		Rectangle r=new Rectangle(p1);
		r.add(p2);
		return r;
	}

	/**
	 * Shared by every edge. setDefaults(desc) merges over these entries, and resetDefaults
	 * rewrites only the five base keys, so keys added from a descriptor remain.
	 */
	private static HashMap nodeDefaults=new HashMap();
	static {
	   setDefaults();
	}
	public static void setDefaults() {
		nodeDefaults.put("view.foreground",Color.black);
		nodeDefaults.put("view.text.color",Color.black);
		nodeDefaults.put("view.text.border",Boolean.FALSE);
		// A null font means paint uses the current font of the Graphics.
		nodeDefaults.put("view.text.font",null);
		nodeDefaults.put("view.text.position",new Integer(0));
	}

	public static void setDefaults(ViewElementDescriptor desc)
	{
		if ( desc != null )
		   nodeDefaults.putAll(desc.getAllAttributes());
	}

	public static void resetDefaults()
	{
		setDefaults();
	}
    private Object getDefault(Object key)
    {
       return nodeDefaults.get(key);
    }
    Rectangle clip; // last graphics clip bounds
	public void paint(Graphics g) {
       
       clip=g.getClipBounds();
       Rectangle br=getBoundingRect();
       // Skips all drawing when the edge's box lies outside the clip. The box is grown by the
       // line's own pixel, since a vertical or horizontal edge has a box of zero width or height,
       // which intersects nothing.
       br.grow(1,1);
       if (clip!=null && !clip.intersects(br)) return; // check the bounds
       ViewElementDescriptor desc=getDescriptor();
       if (desc==null)
       {
          // Without its own descriptor the element needs an owner graph to look one up by element
          // type.
          desc=getOwner().getConfiguration().getDescriptor(getElementType());
       }

  	   Color lineColor=(Color)getDefault("view.foreground");
	   Color textColor=(Color)getDefault("view.text.color");
	   Color borderColor=(Color)getDefault("view.text.border.color");
	   // The value stored under this key must be a non-null Integer, because it is unboxed here.
	   int textPosition=(Integer)getDefault("view.text.position");
	   Font font=(Font)getDefault("view.text.font");
	   if (font==null) font=g.getFont(); // default font
       // override the defaults from the descriptor
       if ( desc != null )
       {
           Color c= (Color)desc.getAttribute("view.foreground");
           if ( c!=null)lineColor=c;
           c= (Color)desc.getAttribute("view.text.color");
           if ( c != null )textColor=c;
           c= (Color)desc.getAttribute("view.text.border.color");
           if ( c != null ) borderColor = c;
           Font f= (Font)desc.getAttribute("view.text.font");
           if ( f!=null) font=f;
           Integer i= (Integer)desc.getAttribute("view.text.position");
           if ( i != null ) textPosition = i;

       }
       boolean drawText=true;
       if (g instanceof Graphics2D)
       { // get a scale of the graphics
         Graphics2D g2=(Graphics2D)g;
         double scale=g2.getTransform().getScaleX();
         // Text is drawn only when the horizontal scale is above 0.2 or exactly 0.
         drawText=(scale==0 || (scale>0.2));
       }
		// check if both ends of the edge are set
		if (getFrom()==null || getTo()==null || edge==null) return;

		boolean loopEdge=getFrom()==getTo();

		getFrom().getPosition();
		getTo().getPosition();

		// Writes into the reused source and destination points, where each node's outline meets
		// the line towards the other node.
		getFrom().getIntersectionWithLine(getTo().getPosition(),source);
		getTo().getIntersectionWithLine(getFrom().getPosition(),destination);

		// A loop is given a flat base 20 wide on the node outline: source (100,50) becomes (90,50)
		// and destination (110,50).
		if (loopEdge) {
			source.x-=LOOP_DELTA/2;
			destination.x=source.x+LOOP_DELTA;
			destination.y=source.y;
		}
        // record the actual line to be drawn
        line=new Line2D.Double(source,destination);
        g.setColor(lineColor);
        
		// For a loop the label anchors are raised by LOOP_DELTA, so the label follows the top
		// segment.
		Point p1a=source; // correct start and end points for the label
		Point p2a=destination;
		if (loopEdge) { // draw the loop as three segments above the node
			p1a=new Point(source.x,source.y-LOOP_DELTA);
			p2a=new Point(destination.x,destination.y-LOOP_DELTA);
			g.drawLine(source.x,source.y,p1a.x,p1a.y);
			g.drawLine(p1a.x,p1a.y,p2a.x,p2a.y);
			g.drawLine(p2a.x,p2a.y,destination.x,destination.y);
		} else {
			g.drawLine(source.x,source.y,destination.x,destination.y);
		}
		
		int x1=source.x;
		int y1=source.y;
		// For a loop the arrow runs from the raised corner straight down to destination.
		if (loopEdge) {x1=p2a.x;y1=p2a.y;}
		int x2=destination.x;
		int y2=destination.y;

		double dx0 = x2-x1; 
		double dy0 = y2-y1;
		
		// define the signs
		int sx =  ( dx0>=0 ?  (dx0==0 ? 0 : 1) : -1 );
		int sy =  ( dy0>=0 ?  (dy0==0 ? 0 : 1) : -1 );
		// calculate the arrow pointer dimensions [dx,dy] along the line direction
		double dx = dx0;
		double dy = dy0;
		// On an axis-aligned line the arrow vector is 12 long along that axis.
		if (dx0==0) { 
		  dy=sy*12;
		}else if (dy0==0){
		  dx=sx*12;
		}else {
		   // Otherwise the vector keeps the line's direction with |dx|+|dy| = 15; a line of
		   // (30,10) gives (11.25,3.75).
		   double k=15.;
		   if (Math.abs(dx0)>=Math.abs(dy0)) {
		      double absx=dx0*sy*k/(sy*dx0+sx*dy0);
		      dx=sx*absx;
		      dy=sy*(k-absx);
		   }else {
		      double absy=dy0*sx*k/(sx*dy0+sy*dx0);
		      dy=sy*absy;
		      dx=sx*(k-absy);
		   }
		}
		// now we know the sizes. the wings are the reversed direction rotated by +/-0.4 rad
		double angle1=3.541592653589793;
		// These angles are pi+0.4 and pi-0.4. For dx=12, dy=0 the wings are (-11,-5) and (-11,5).
		double angle2=2.741592653589793;
		int d1x = (int)Math.round(dx*Math.cos(angle1)-dy*Math.sin(angle1));  
		int d1y = (int)Math.round(dy*Math.cos(angle1)+dx*Math.sin(angle1));
		int d2x = (int)Math.round(dx*Math.cos(angle2)-dy*Math.sin(angle2));  
		int d2y = (int)Math.round(dy*Math.cos(angle2)+dx*Math.sin(angle2));

		int[] vx = {x2,x2+d1x,x2+d2x}; // vertex 0 is the end point 1 and 2 - the wings.
		int[] vy = {y2,y2+d1y,y2+d2y};
		  
		g.fillPolygon(vx,vy,3); 

		String lbl=getLabel();

		// A text position of -1 hides the label.
		if (drawText && textPosition!=-1 && lbl!=null && lbl.length()>0) {
			g.setColor(textColor);
			Font oldFont=g.getFont();
			g.setFont(font);
			// Midpoint, using integer division.
			int lx=p1a.x+(((p2a.x-p1a.x)/2));
			int ly=p1a.y+(((p2a.y-p1a.y)/2));
			int fh=font.getSize();
			FontMetrics fm=g.getFontMetrics();
			// String bounds are relative to the baseline. They are moved to the point where the
			// label is drawn.
			Rectangle labelRect=fm.getStringBounds(lbl,g).getBounds();
			labelBounds=new Rectangle(labelRect);
			labelBounds.x+=lx;
			labelBounds.y+=ly;
			
			double dlx=p2a.x-p1a.x;
			double dly=p2a.y-p1a.y;
			// The label side is chosen from the direction quadrant of the (raised) segment.
			if (dlx>0 && dly>0) {
				// draw label on the left
				labelBounds.x-=labelRect.width;
				g.drawString(lbl,lx-labelRect.width,ly);
			} else if (dlx>0 && dly<=0) {
				// draw label on the right
				g.drawString(lbl,lx,ly);
			} else if (dlx<=0 && dly>0) {
				// draw label under on the left
				labelBounds.translate(-labelRect.width,labelRect.height);
				g.drawString(lbl,lx-labelRect.width,ly+labelRect.height);
			} else if (dlx<=0 && dly<=0) {
				// draw label under on the right
				labelBounds.y+=labelRect.height;
				g.drawString(lbl,lx,ly+labelRect.height);
			}
			// Restored before the data rows, so the data uses the previous font.
			g.setFont(oldFont);

            if ( showData )
            {
               Object data=getDisplayData();
               if ( data != null )
               {
                  // Data begins half the label width right of the midpoint, fh+5 below the
                  // midpoint.
                  int datax=lx+labelBounds.width/2;
                  int datay=ly+fh+5;
                  Rectangle dataArea=null;
                  
                  if ( data instanceof String )
                  {
                     Rectangle r=showData((String)data,g,datax,datay);
                     dataArea=r;
                  }else
                  if ( data instanceof Collection )
                  { // show all elements but with no links or flags
                      // Each non-null entry gets its own row, fh+2 apart. Null entries leave no
                      // gap, and the row rectangles are merged into one frame.
                      Iterator it=((Collection)data).iterator();
                      int count=0;
                      while ( it.hasNext() )
                      {
                         Object dataline=it.next();
                         if ( dataline == null )continue;
                         Rectangle r=showData(dataline.toString(),g,datax,datay+count*(fh+2));
                         if ( dataArea == null )dataArea=r;
                         else if ( r != null ) dataArea.add(r);
                         count++;
                      }
                  }else
                  {
                     dataArea=showData(data.toString(),g,datax,datay);
                  }
                  if ( dataArea != null )
                  {
                     // Frame around the data with 2 pixels of padding on the left.
                     g.drawRect(dataArea.x-2,dataArea.y,dataArea.width+2,dataArea.height);
                  }
               }
            }       
		}			
	}

   /**
    * Joins non-null entries with ";", so ["a",null,"b"] gives "a;b". Returns null for a collection
    * with no non-null entries and for data that is neither a String nor a Collection.
    */
   private String getDisplayDataString()
   {
       Object data=getDisplayData();
       if ( data instanceof String )
       {
          return (String)data;
       }else
       if ( data instanceof Collection )
       {
          String s=null;
          Iterator it=((Collection)data).iterator();
          while ( it.hasNext() )
          {
             Object dataline=it.next();
             if ( dataline == null )continue;
             if ( s != null ) s+=";"; else s="";
             s+=dataline.toString();
          }
          return s;
       }
       return null;
   }
   
   /**
    * Draws at baseline (x,y) and returns the text bounds in graphics coordinates, or null for null
    * or empty text.
    */
   private Rectangle showData(String s,Graphics g,int x,int y)
   {
       if ( s != null && s.length()>0 )
       {
           FontMetrics fm=g.getFontMetrics();
           g.drawString(s,x,y);
           Rectangle r=fm.getStringBounds(s,g).getBounds();
           r.x+=x;
           r.y+=y;
           return r;
       }
       return null;
   }
    public String toString() {
    	return getLabel();
    }

   public String getToolTipText()
   {
       // Type 2 edges show their joined display data as the tooltip; others use the label.
       if ( isOfType(2) )
       {
           return getDisplayDataString();
       }
       return super.getToolTipText();       
   }
    
}
