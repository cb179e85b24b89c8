/*
 * Holds GraphBlocks in a square grid indexed by each block's position, read as column and row, and
 * aligns them as a table. resizeAll gives every block the largest width and height found and maps
 * each block into its own grid cell. optimizeAll instead sizes each row to its tallest drawing
 * area and each column to its widest, centred on the owners. The move methods shift whole rows or
 * columns, and optimizePositions closes the gaps between neighbours; Instance() returns one shared
 * 3-by-3 container built on first call.
 */
package com.qualador.graphs.layout.algorithm;

import java.awt.Point;
import java.awt.Rectangle;

//singleton

public class GraphBlockContainer 
{

	/**
	 * Indexed [column][row], as addGraphBlock and graphBlockAt use it; empty cells are null, and
	 * the grid loops skip them.
	 */
	private GraphBlock[][] container;
	private static GraphBlockContainer instance;
	private int size, total;
	
	public GraphBlockContainer(int n)
	{
		initialize(n);
	}

	public static GraphBlockContainer Instance()
	{
		if(instance == null)
			instance = new GraphBlockContainer(3);
		return instance;
	}

	
	/**
	 * Empties the grid and sizes it n by n.
	 */
	void initialize(int n)
	{
		setContainer(new GraphBlock[n][n]);		
		size = n;
		total=0;
	}
	
	public int getTotal()
	{
		return this.total;
	}
	
	private void setContainer(GraphBlock[][] c)
	{
		container = c;
	}


	private GraphBlock[][] getContainer(){
		return container;
	}
	
	/**
	 * Stores the block at its position's cell and replaces any block already there. total still
	 * counts every call, and a position outside 0..size-1 throws ArrayIndexOutOfBoundsException
	 * after total has been raised.
	 */
	public void addGraphBlock(GraphBlock gb)
	{
		total++;
		this.container[(int)gb.getPosition().getX()][(int)gb.getPosition().getY()]=gb;
	}
	
	public GraphBlock graphBlockAt(Point p){
		return this.graphBlockAt((int) p.getX(),(int) p.getY());
	}
	
	private GraphBlock graphBlockAt(int i, int j){
		return this.container[i][j];
	}
	
	
	public int widthOf(int i, int j){		
		return graphBlockAt(i,j).getWidth();
	}

	public int heightOf(int i, int j){		
		return graphBlockAt(i,j).getHeight();
	}
	
	
	/**
	 * Returns the max width of the blocks
	 * @return int
	 */
	private int getMaxWidths(){
		int maxWidth=0;		
		for(int i=0;i<size ;i++){
			for (int j=0;j<size ;j++){
				if(graphBlockAt(j,i)!= null){				
					if(widthOf(j,i)>maxWidth){				
						maxWidth=widthOf(j,i);
					}
				}
			}
		}
		return maxWidth;
	}
	
	/**
	 * Each block's resizeWidth maps it to its own column times newWidth, so equal widths line the
	 * blocks up in a uniform grid. The drawing area is then reset to the radius box around the
	 * re-centred owner.
	 */
	public void resizeWidths(int newWidth){
		for(int i=0;i<size ;i++){
			for (int j=0;j<size ;j++){
				if(graphBlockAt(j,i)!= null){				
					graphBlockAt(j,i).resizeWidth(newWidth);
					graphBlockAt(j,i).setDrawingAreaBoundingBox();
				}
			}
		}
	}
	
	private int getMaxHeights(){
		int maxHeight=0;		
		for(int i=0;i<size ;i++){
			for (int j=0;j<size ;j++){				
				if(graphBlockAt(i,j)!= null){				
					if(heightOf(i,j)>maxHeight){						
						maxHeight=heightOf(i,j);
					}
				}
			}
		}
		return maxHeight;
	}
	
	public void resizeHeights(int newHeight){
		for(int i=0;i<size ;i++){
			for (int j=0;j<size ;j++){
				if(graphBlockAt(i,j)!= null){				
					graphBlockAt(i,j).resizeHeight(newHeight);
					graphBlockAt(i,j).setDrawingAreaBoundingBox();
				}
			}
		}
	}

	/**
	 * Both passes use the largest size over the whole grid, not per row or column.
	 */
	public void resizeAll(){		
		//get the max h and w
		this.resizeWidths(this.getMaxWidths());
		this.resizeHeights(this.getMaxHeights());	
	}
	
	
	/**
	 * Bottom edge minus top edge of the drawing area; for the owner ± 2*radius box this is
	 * 4*radius.
	 */
	public int optimizedHeightOf(int i, int j){		
		Rectangle rec=graphBlockAt(i,j).getDrawingArea();
		return (int)(rec.getHeight()-rec.getY());
			
	}
	
	/**
	 * Returns 0 when the row has no blocks.
	 */
	private int maxHeightOf(int row){
		//busco el maximo del alto optimizado		
		int max=0,height=0;
		for (int i=0; i< size; i++){
			if(graphBlockAt(i,row)!= null){								
				height=optimizedHeightOf(i,row);				
				if(max<height){
					max=height;
				}
			}
		}
		return max;
	}
	private void resizeHeight(int newHeight, int row){
		//resizeo el alto de cada bloque
		for(int j=0;j<size ;j++){				
			if(graphBlockAt(j,row)!= null){				
				graphBlockAt(j,row).resizeOptimizedHeight(newHeight);	
			}
		}
	}
	private void optimizeRow(int row){
		//busco el maximo del alto optimizado
		int maxHeigth=maxHeightOf(row);
		//resizeo el alto de cada bloque
		resizeHeight(maxHeigth, row);
	}
	private void optimizeRows(){
		for (int i=0; i< size; i++){
			optimizeRow(i);
		}
	}
		
	public int optimizedWidthOf(int i, int j){		
		Rectangle rec=graphBlockAt(i,j).getDrawingArea();
		return (int)(rec.getWidth()-rec.getX());
			
	}
	
	private int maxWidthOf(int column){
		//busco el maximo del ancho optimizado		
		int max=0,width=0;
		for (int i=0; i< size; i++){
			if(graphBlockAt(column,i)!= null){								
				width=optimizedWidthOf(column,i);				
				if(max<width){
					max=width;
				}
			}
		}
		return max;
	}
	private void resizeWidth(int newWidth, int column){
		//resizeo el ancho de cada bloque
		for(int j=0;j<size ;j++){				
			if(graphBlockAt(column,j)!= null){				
				graphBlockAt(column,j).resizeOptimizedWidth(newWidth);	
			}
		}
	}
	private void optimizeColumn(int column){
		int maxWidth=maxWidthOf(column);
		//resizeo el ancho de cada bloque
		resizeWidth(maxWidth, column);
	}
	private void optimizeColumns(){
		for (int i=0; i< size; i++){
			optimizeColumn(i);
		}
	}
	
	/**
	 * Rows come before columns; each pass changes only one pair of area edges.
	 */
	public void optimizeAll(){		
		this.optimizeRows();
		this.optimizeColumns();
	}

	
	
	/**
	 * Moves each block in the row by gap vertically, rebuilds its drawing area around the moved
	 * owner, and shifts the stored area by the same gap so the nodes and the area stay aligned.
	 */
	private void moveRow(int gap, int row){
		for (int i=0; i< size; i++){
			if(graphBlockAt(i,row)!= null){				
				//muevo cada Row
				graphBlockAt(i,row).moveY(gap);
				graphBlockAt(i,row).setDrawingArea(graphBlockAt(i,row).getRealArea());
				graphBlockAt(i,row).setArea(graphBlockAt(i,row).getNewYArea(gap));
			}
		}
	}
	
	/**
	 * Every row except row 0 moves up by the same gap.
	 */
	public void moveAllTop(int gap)
	{
		for(int i=1;i< size; i++){
			moveRow(gap*-1,i);
		}	
	}
	
	public void moveAllBottom(int gap)
	{
		for(int i=1;i< size; i++){
			moveRow(gap,i);
		}	
	}
	
	
	private void moveColumn(int gap, int column){
		for (int i=0; i< size; i++){
			if(graphBlockAt(column,i)!= null){				
				//muevo cada Column
				graphBlockAt(column,i).moveX(gap);
				graphBlockAt(column,i).setDrawingArea(graphBlockAt(column,i).getRealArea());
				graphBlockAt(column,i).setArea(graphBlockAt(column,i).getNewXArea(gap));
			}
		}
	}
	
	/**
	 * Column i moves left by gap * i, so with gap 10 column 1 moves 10 and column 2 moves 20,
	 * which narrows each gap between neighbours by gap; moveAllRight moves every column except 0
	 * by the same gap.
	 */
	public void moveAllLeft(int gap)
	{		
		int mul=0;
		for(int i=1;i< size; i++){
			mul++;
			moveColumn((gap*-1)*mul,i);
		}	
	}
	
	public void moveAllRight(int gap)
	{
		for(int i=1;i< size; i++){
			moveColumn(gap,i);
		}	
	}
	

	//closes the gap between a row and the next one, measured on the first column
	private void optimizeColumnPosition(int row)
	{
		if(graphBlockAt(0,row)!= null)
			if(graphBlockAt(0,row+1)!= null){	
				int h= (int)graphBlockAt(0,row).getArea().getHeight(); 
				int y=(int)graphBlockAt(0,row+1).getArea().getY();
				
				// h is the bottom edge of this row's block and y is the top of the next row's
				// block; moving the next row up by their difference less 50 leaves 50 units
				// between them. A bottom at 400 and a next top at 520 give gap 70, so the next top
				// moves to 450. Only column 0 is measured, but the whole row moves.
				int gap=(y-h)-50;								
				moveRow(gap*-1,row+1);		
				
			}
	}
	
	//closes the gap between a column and the next one, measured on the first row
	private void optimizeRowPosition(int column)
	{
		if(graphBlockAt(column,0)!= null)
			if(graphBlockAt(column+1,0)!= null){	
				int w= (int)graphBlockAt(column,0).getArea().getWidth(); 
				int x=(int)graphBlockAt(column+1,0).getArea().getX();
				
				// Same as the row case with a 100-unit horizontal gap; w is the right edge of this
				// column's block.
				int gap=(x-w)-100;								
				moveColumn(gap*-1,column+1);					
			}
	}
	
		
	/**
	 * Rows are handled top to bottom, so each row is measured after the row above has already
	 * moved; columns likewise go left to right.
	 */
	public void optimizePositions()
	{
		for (int i=0; i< size-1; i++){
			optimizeColumnPosition(i);
		}
		for (int i=0; i< size-1; i++){
			optimizeRowPosition(i);
		}
	}
	
}
