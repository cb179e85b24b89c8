/*
 * Geometry helpers for block layout, reached through one lazily created shared instance. They
 * compute points on a circle around an owner, grid-cell and owner-centred areas, and area
 * midpoints. The returned rectangles use GraphBlock's corner form, with the width and height
 * fields holding the right and bottom edges.
 */
package com.qualador.graphs.layout.algorithm;

import java.awt.Point;
import java.awt.Rectangle;

//singleton

public class GraphicCalculator {

	private static GraphicCalculator instance;
	
	private GraphicCalculator()
	{		
	}

	public static GraphicCalculator Instance()
	{
		if(getInstance() == null)
			setInstance(new GraphicCalculator());
		return getInstance();
		
	}

	private static GraphicCalculator getInstance(){
		return instance;
	}

	private static void setInstance(GraphicCalculator gc)
	{
		instance = gc;
	}
	
	/**
	 * Spaces cant points evenly from angle 0 and returns the one at sequencePosition, truncating
	 * toward zero. Index 1 of 4 around (100,100) with radius 50 has angle π/2 and gives (100,150).
	 */
	public Point getExpandedPosition(int sequencePosition, int cant, Point ownerPosition, int radius)
	{		
		double interval = ((Math.PI * 2 ) / cant);
		double ang = sequencePosition * interval;
		
		double vx = Math.cos(ang);
		double vy = Math.sin(ang);

		return new Point((int)(ownerPosition.getX()+vx*radius),(int)(ownerPosition.getY()+vy*radius));
	}
	
	/**
	 * Column xPosition of width newWidth: edges at newWidth*xPosition and newWidth*(xPosition+1),
	 * with the vertical edges passed through unchanged.
	 */
	public Rectangle getExpandedWidthArea(int newWidth, int xPosition, int yUpperLeftPosition, int height)
	{
		int x0=newWidth*xPosition;
		int y0=yUpperLeftPosition;
		int x1=newWidth*(xPosition+1);
		int y1=height;	
		return new Rectangle(x0,y0, x1,y1);		
	}
	
	public Rectangle getExpandedHeightArea(int newHeight, int yPosition, int xUpperLeftPosition, int width)
	{
		int y0=newHeight*yPosition;
		int x0=xUpperLeftPosition;
		int y1=newHeight*(yPosition+1);
		int x1=width;	
		return new Rectangle(x0,y0, x1,y1);		
	}
	
	/**
	 * Vertical edges at the owner's y ± newHeight/2; integer halving drops the odd unit, so 301
	 * gives ±150.
	 */
	public Rectangle getOptimizedHeightArea(int newHeight, int yOwnerPosition, int xUpperLeftPosition, int xBottonLeftPosition)
	{
		int y0=yOwnerPosition-newHeight/2;
		int x0=xUpperLeftPosition;
		int y1=yOwnerPosition+newHeight/2;
		int x1=xBottonLeftPosition;		
		return new Rectangle(x0,y0, x1,y1);		
	}
	
	public Rectangle getOptimizedWidthArea(int newWidth, int xOwnerPosition, int yUpperLeftPosition, int yBottonLeftPosition)
	{
		int x0=xOwnerPosition-newWidth/2;
		int y0=yUpperLeftPosition;
		int x1=xOwnerPosition+newWidth/2;
		int y1=yBottonLeftPosition;		
		return new Rectangle(x0,y0, x1,y1);		
	}
	
	/**
	 * Midpoint of the corners, computed as half the span plus the start; 600..900 gives 750.
	 * getYCentered computes the same point.
	 */
	public Point getXCentered(int xUpperLeftPosition,int yUpperLeftPosition,int xBottomRightPosition,int yBottomRightPosition)
	{
		int xc=(xBottomRightPosition-xUpperLeftPosition)/2+xUpperLeftPosition;
		int yc=(yBottomRightPosition-yUpperLeftPosition)/2+yUpperLeftPosition;		
		return new Point(xc,yc);		
	}
	
	public Point getYCentered(int xUpperLeftPosition,int yUpperLeftPosition,int xBottomRightPosition,int yBottomRightPosition)
	{
		int xc=(xBottomRightPosition-xUpperLeftPosition)/2+xUpperLeftPosition;
		int yc=(yBottomRightPosition-yUpperLeftPosition)/2+yUpperLeftPosition;		
		return new Point(xc,yc);		
	}
	

}
