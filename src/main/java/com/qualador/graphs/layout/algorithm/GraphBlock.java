/*
 * Groups a reference node with levels of surrounding nodes, lays them out as concentric rings
 * around it, and keeps a bounding area for the block. The area and drawingArea rectangles store
 * corners: x and y hold the top-left corner, while width and height hold the right and bottom
 * edges. expand places the nodes on rings and derives the area from the radius. The resize methods
 * then refit the area to a grid cell or to a size centred on the owner, and re-place the
 * getLevel(1) ring. The move, rotate and offset-expansion methods change only the nodes in
 * getLevel(1), plus the owner when moving.
 */
package com.qualador.graphs.layout.algorithm;

import com.qualador.graphs.layout.DNode;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

public class GraphBlock
{
	 /**
	  * Half the size last passed to expand(int); the bounding boxes reach twice this value from
	  * the owner on each side.
	  */
	 private	int radius;	 
	 private	int levels;
	 private	int x,y;
	 private	DNode owner; // node of reference of the block
	 /**
	  * Grid cell of the block, as column and row; GraphBlockContainer uses it as array indices,
	  * and resizeWidth and resizeHeight multiply it by the cell size.
	  */
	 private	Point position;	
	 private 	Rectangle area; // area assigned to the block
	 private	Rectangle drawingArea; // space actually used by the drawing of the graph
	 
	 /**
	  * One Vector of DNode per level; in expand(int), index 0 is the innermost ring.
	  */
	 private 	Vector[] group;    
	        
	 /**
	  * Creates n empty levels with no owner; setOwner must be called before any method that reads
	  * the owner's position.
	  */
	 public GraphBlock(int n)
	 {
		 initialize(null, n);
	 }
	 
	 private void initialize(DNode owner, int n)
	 {
		 levels=n;
		 group=new Vector[levels];
		 for(int i=0;i<levels; i++)
			 group[i]=new Vector();
	 }
	 
	 public Rectangle getArea()
	 {
		 return area;
	 }
	 
	 public void setArea(Rectangle r)
	 {
		 this.area=r;
	 }
	 
	 public void setDrawingArea(Rectangle r)
	 {
		 drawingArea=r;
	 }
	 
	 public Rectangle getDrawingArea()
	 {
		 return drawingArea;
	 }
	 
	 /**
	  * Builds the owner ± 2*radius box in corner form; an owner at (300,200) with radius 75 gives
	  * x from 150 to 450 and y from 50 to 350.
	  */
	 public void setDrawingAreaBoundingBox()
	 {
		 this.setDrawingArea(new Rectangle(this.getOwner().getX()-radius*2,this.getOwner().getY()-radius*2,this.getOwner().getX()+radius*2,this.getOwner().getY()+radius*2));
	 }
	 
	 /**
	  * Sets both the drawing area and the area to the same box around the owner, replacing any
	  * earlier resize.
	  */
	 public void setBoundingBox()
	 {
		 setDrawingAreaBoundingBox();
		 this.setArea(new Rectangle(this.getOwner().getX()-radius*2,this.getOwner().getY()-radius*2,this.getOwner().getX()+radius*2,this.getOwner().getY()+radius*2));
	 }
	 
	 /**
	  * The width field is the right edge in this class's corner form, so this moves the right edge
	  * and keeps the top-left corner.
	  */
	 public void resizeWidthBoundingBox(int width)
	 {
		 this.setArea(new Rectangle((int)this.getArea().getX(),(int)this.getArea().getY(),width,(int)this.getArea().getHeight()));
	 }
	 
	 public void resizeHeightBoundingBox(int height)
	 {
		 this.setArea(new Rectangle((int)this.getArea().getX(),(int)this.getArea().getY(),(int)this.getArea().getWidth(),height));
	 }
	 
	 
	 private Vector[] getGroup()
	 {
		return group;
	 }
	 
	 private void setGroup(Vector[]v)
	 {
		group=v; 
	 }
	 
	 public void setOwner(DNode node)
	 {
		owner=node;
	 }
	 
	 public DNode getOwner()
	 {
		return owner;
	 }	

	public void setPosition(int x, int y)
	{
		setPosition(new Point(x,y));
	}
	
	 public void setPosition(Point position)
	 {
		this.position=position;
	 }
	 
	 public Point getPosition()
	 {
		return position;
	 }
	 
	 public void setRadius(int r)
	 {
		 radius=r;
	 }
	 
	 public int getRadius()
	 {
		 return radius;
	 }
	 
	 /**
	  * Zero-based, unlike add.
	  */
	 public Vector getLevel(int i)
	 {
		 return getGroup()[i];
	 }
	
	
	/**
	 * Level numbers are one-based here: add(1, o) appends to group[0], which getLevel(0) returns.
	 * A number below 1 or above levels throws ArrayIndexOutOfBoundsException.
	 */
	public void add(int i, Object o) 
	{
		group[i-1].add(o);	
	}

	/**
	 * Shifts the owner and each node in getLevel(1) right by x; other levels and the stored area
	 * are not updated here.
	 */
	public void moveX(int x)
	{
		//move owner
		Point p= getOwner().getPosition();
		p.setLocation((p.getX()+x),p.getY());
		getOwner().setPosition(p);
		
		for (int i = 0; i < this.getLevel(1).size() ; i++)
		{
			 p=((DNode)this.getLevel(1).elementAt(i)).getPosition();
			 p.setLocation((p.getX()+x),p.getY());
			 ((DNode)this.getLevel(1).elementAt(i)).setPosition(p);
		 }
	}	
	
	public void moveY(int y)
	{
		//move owner
		Point p= getOwner().getPosition();
		p.setLocation(p.getX(),(p.getY()+y));
		getOwner().setPosition(p);	
		
		for (int i = 0; i < this.getLevel(1).size(); i++) 
		{
		   p=((DNode)this.getLevel(1).elementAt(i)).getPosition();
			p.setLocation(p.getX(),(p.getY()+y));
			((DNode)this.getLevel(1).elementAt(i)).setPosition(p);
		}
	}

	/**
	 * Rebuilds the area from the owner after both shifts, so any resized area is replaced by the
	 * radius-based box.
	 */
	public void moveXY(int x, int y)
	{
		moveX(x);
		moveY(y);
		setBoundingBox();
	}

	public void moveXY()
	{
		moveXY(1,1);
	}
	
	public void moveX()
	{
		moveX(1);
	}
	
	public void moveY()
	{
		moveY(1);
	}
	
	/**
	 * Collects the positions of the getLevel(1) nodes. It then gives each node the position of the
	 * next node in list order, and gives the last node the first position, so the ring turns by
	 * one slot over the same set of points. An empty level makes firstElement throw
	 * NoSuchElementException.
	 */
	public void rotateRight()
	{	
		Vector ps = new Vector(); 
		DNode node; 
		Point p;
		for (int i = 0; i < this.getLevel(1).size(); i++) 
		{
			 node = (DNode)this.getLevel(1).elementAt(i);
			 p= node.getPosition();
			 ps.add(p);
		}
		p= (Point)ps.firstElement();
		((DNode)this.getLevel(1).lastElement()).setPosition(p);
		for (int i = 0; i < this.getLevel(1).size()-1; i++) 
		{
			((DNode)this.getLevel(1).elementAt(i)).setPosition((Point)ps.elementAt(i+1));
		}
	}
	
	public void rotateRight(int times)
	{
		for(int i=0;i<times;i++)
		   rotateRight();
	}
	
	/**
	 * Pushes each getLevel(1) node y further from the owner vertically; nodes level with the owner
	 * stay. With the owner at y 200 and y = 10, a node at 260 goes to 270 and one at 140 goes to
	 * 130.
	 */
	public void expandY(int y)
	{
		DNode node;
		Point p;

		for (Iterator i = this.getLevel(1).iterator(); i.hasNext();) 
		{
			node = (DNode)i.next();
			p= node.getPosition();
			Point ownerPoint=this.getOwner().getPosition();
			if(p.getY()>ownerPoint.getY())
				p.setLocation(p.getX(),(p.getY()+y));
			if(p.getY()<ownerPoint.getY())
				p.setLocation(p.getX(),(p.getY()-y));
			node.setPosition(p);
		}	
	}

	public void expandX(int x)
	{
		DNode node;
		Point p;
		for (Iterator i = this.getLevel(1).iterator(); i.hasNext();) 
		{
			node = (DNode)i.next();		
			p=node.getPosition();
			Point ownerPoint=this.getOwner().getPosition();
			if(p.getX()>ownerPoint.getX())
				p.setLocation((p.getX()+x),p.getY());
			if(p.getX()<ownerPoint.getX())
				p.setLocation((p.getX()-x),p.getY());
			node.setPosition(p);
		}
	}
	public void expandXY(int n)
	{
		this.expandX(n);
		this.expandY(n);
	}
		
	/**
	 * Brings an area that starts at a negative coordinate back to zero: it shifts the owner and
	 * getLevel(1) by the overflow, then rebuilds the area from the owner. An area at x -40 gives
	 * moveX(40).
	 */
	public void realocate(int r)
	{	
		// area starts left of zero: shift it right by the overflow
		if(getArea().getX()<0)
		{
			int difx0 = (int) Math.abs(getArea().getX());
			moveX(difx0);
			this.setBoundingBox();
			
		}
		// area starts above zero: shift it down by the overflow
		if(getArea().getY()<0)
		{
			int dify0 = (int) Math.abs(getArea().getY());
			moveY(dify0);
			this.setBoundingBox();
		}
		
	}
	
	/**
	 * Picks a ring size from n, the size of getLevel(1): 70 times the cotangent of 2π/n, with a
	 * floor of 150. For n = 20 the cotangent is about 3.08, giving 215; for n = 8 it is 1, giving
	 * 70, so 150 is used. It then places all levels, sets the area and moves the block out of
	 * negative coordinates.
	 */
	public void expand()
	{
		int n = group[1].size();
		
		double alfa =  ((2 * Math.PI) / n);
		double tan = (Math.cos(alfa)/Math.sin(alfa));	
		double faux = (tan * 70);	
		int r =(int) faux;
		// With n = 0 the angle is infinite and the cotangent is NaN, which casts to 0, so r also
		// ends up as 150.
		if(r < 150)
			r=150;
		this.expand(r);
		System.out.println("GRAPHIC EXPANDED");
		this.setBoundingBox();	

		this.realocate(r/2);	
	}
	
	/**
	 * Places each level on its own evenly spaced circle around the owner: level n gets radius
	 * (radius / levels) * (n + 1), so the outermost ring lies at about radius. With radius 150 and
	 * two levels the rings sit at 75 and 150. The stored radius becomes radius / 2, so later
	 * bounding boxes reach about ±radius.
	 */
	public void expand(int radius)
	{
		Point p;
	    DNode element;
		int n, r = radius / levels, size;
		this.setRadius(radius/2);
		for (n = 0; n < levels; n++ ) 
		{		   
			size = group[n].size();
			for (int i = 0; i < group[n].size(); i++) 
			{
				element = (DNode)group[n].elementAt(i);
				p = GraphicCalculator.Instance().getExpandedPosition(i,size,owner.getPosition(),(r*(n+1)));
				element.setPosition(p);
			}
		}
	}
	
	public boolean intersects(GraphBlock gb) {
		return this.getArea().intersects(gb.getArea());
	}
	
	public boolean intersects(Rectangle r) {
		return this.getArea().intersects(r);
	}
	
	/**
	 * Slides the block right one unit at a time until its area no longer meets r. moveX leaves the
	 * area alone, so the area is shifted by hand at each step to keep the test in line with the
	 * nodes.
	 */
	public void reacomodate(Rectangle r) {
		while(this.intersects(r)) {
			this.moveX();
			this.setArea(this.getNewXArea(1));
		}			
	}
	
	
	/**
	 * Puts the owner at the midpoint of the area and re-places the getLevel(1) nodes on a circle
	 * of twice the radius around it; other levels are not moved.
	 */
	private void centerX()
	{
		this.getOwner().setPosition(GraphicCalculator.Instance().getXCentered(this.getXUpperLeftPosition(),this.getYUpperLeftPosition(),this.getXBottomRightPosition(),this.getYBottomRightPosition()));		
		for (int i = 0; i < this.getLevel(1).size() ; i++)
   	    {   		     		   	    
   		    Point p = GraphicCalculator.Instance().getExpandedPosition(i, this.getLevel(1).size(),this.getOwner().getPosition(),this.getRadius()*2);		    		       		  
   		    ((DNode)this.getLevel(1).elementAt(i)).setPosition(p);
   	    }		
	}
	private void centerY()
	{
		this.getOwner().setPosition(GraphicCalculator.Instance().getYCentered(this.getXUpperLeftPosition(),this.getYUpperLeftPosition(),this.getXBottomRightPosition(),this.getYBottomRightPosition()));	
		for (int i = 0; i < this.getLevel(1).size() ; i++)
   	    {   		     		   	    
   		    Point p = GraphicCalculator.Instance().getExpandedPosition(i, this.getLevel(1).size(),this.getOwner().getPosition(),this.getRadius()*2);		    		       		  
   		    ((DNode)this.getLevel(1).elementAt(i)).setPosition(p);
   	    }		
	}
	
	/**
	 * Right edge minus left edge, because the width field holds the right edge.
	 */
	public int getWidth()
	{
		return getXBottomRightPosition() - getXUpperLeftPosition();	
	}
	
	public int getHeight()
	{
		return getYBottomRightPosition() - getYUpperLeftPosition();
	}
	
	private int getXPosition()
	{
		return (int)getPosition().getX();
	}
	
	private int getYPosition()
	{
		return (int)getPosition().getY();
	}
	
	private int getXUpperLeftPosition()
	{
		return (int)getArea().getX();
	}
	
	private int getYUpperLeftPosition()
	{
		return (int)getArea().getY();
	}
	
	// the area's width field holds the right edge
	private int getXBottomRightPosition()
	{
		return (int)getArea().getWidth();
	}
	
	// the area's height field holds the bottom edge
	private int getYBottomRightPosition()
	{
		return (int)getArea().getHeight();
	}
	
	/**
	 * Sets the horizontal edges to grid column position.x times newWidth and keeps the vertical
	 * ones, then re-centres. For column 2 and newWidth 300 the edges become 600 and 900, and the
	 * owner moves to x 750.
	 */
	public void resizeWidth(int newWidth)
	{
		this.setArea(GraphicCalculator.Instance().getExpandedWidthArea(newWidth, this.getXPosition(), this.getYUpperLeftPosition(), this.getYBottomRightPosition()));
		
		this.centerX();
	}
	
	public void resizeHeight(int newHeight)
	{
		Rectangle rec = GraphicCalculator.Instance().getExpandedHeightArea(newHeight, this.getYPosition(), this.getXUpperLeftPosition(), this.getXBottomRightPosition());
		this.setArea(rec);
		this.centerY();
	}
	
	/**
	 * Sets the vertical edges to the owner's y ± newHeight/2 and keeps the horizontal ones;
	 * centerY then redraws the ring around the midpoint.
	 */
	public void resizeOptimizedHeight(int newHeight)
	{
		Rectangle rec = GraphicCalculator.Instance().getOptimizedHeightArea(newHeight, this.getOwner().getY(), this.getXUpperLeftPosition(), this.getXBottomRightPosition());
		this.setArea(rec);
		this.centerY();
	}
	
	public void resizeOptimizedWidth(int newWidth)
	{
		Rectangle rec = GraphicCalculator.Instance().getOptimizedWidthArea(newWidth, this.getOwner().getX(), this.getYUpperLeftPosition(), this.getYBottomRightPosition());
		this.setArea(rec);
		this.centerX();
	}
	
	
	public void printToString()
	{
		System.out.println("Owner = "+this.getOwner().getLabel());
		System.out.println("Owner = "+this.getOwner().getPosition());
		System.out.println("AREA = "+this.getArea());
		System.out.println("D_AREA = "+this.getDrawingArea());
	}

	/**
	 * Computes the same box as setBoundingBox but returns it without storing it.
	 */
	public Rectangle getRealArea()
	{
		return new Rectangle(this.getOwner().getX()-radius*2,this.getOwner().getY()-radius*2,this.getOwner().getX()+radius*2,this.getOwner().getY()+radius*2);
	}
	
	/**
	 * Shifts both the top and the bottom edge by gap; since the height field holds the bottom
	 * edge, moving only y would stretch the box.
	 */
	public Rectangle getNewYArea(int gap)
	{
		int x0=this.getXUpperLeftPosition();
		int y0=this.getYUpperLeftPosition()+gap;
		int x1=this.getXBottomRightPosition();
		int y1=this.getYBottomRightPosition()+gap;
		return new Rectangle(x0,y0, x1,y1);
	}
	
	public Rectangle getNewXArea(int gap)
	{
		int x0=this.getXUpperLeftPosition()+gap;
		int y0=this.getYUpperLeftPosition();
		int x1=this.getXBottomRightPosition()+gap;
		int y1=this.getYBottomRightPosition();
		return new Rectangle(x0,y0, x1,y1);
	}
	
	
}
