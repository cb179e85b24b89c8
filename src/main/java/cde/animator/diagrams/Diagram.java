package cde.animator.diagrams;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

//! Abstract class for all types of displaying object diagrammers
/*! All such diagrams should be viewed as components to be held
    in diagram frames (DiagramFrame class). */
abstract class Diagram extends JPanel implements Printable,Serializable
{
     //! List of GDiagGraphic elements drawn by this diagram
     Vector elements=new Vector();
     
     //! List of objects which represents a relationship beetween diagram objects
     Vector links=new Vector();
     
     //! Accessor for element list
     public Vector getElements()   { return elements; }
     
     //! Accessor for links list
     public Vector getLinks()  { return links; }
     
     //! Return a list of objects that belong to specific graphic class type
     /*! cl must extend GDiagGraphic
         @param cl : class type
         @return an instance Vector object
     */
     public Vector getElements(Class cl)
     {
	   // return the requested class instances
	   Iterator it=elements.iterator();
	   Vector v=new Vector();
	   while (it.hasNext())
	   {
		  Object obj=it.next();
		  if (obj.getClass()==cl) v.add(obj);
	   }
	   return v;
     }
     
     //! Return a list of object instances of GInstance class
     /*! @return an instance Vector object
     */
     public Vector getInstances()
     {
	   return getElements(gInstanceClass==null?
	   					    (gInstanceClass=loadClass("cde.animator.diagrams.GInstance")):
						    gInstanceClass);
     }
     
     public Diagram()
     {
	   initComponents();
     }
     
     MouseAdapter mouseAdapter;
     JPopupMenu mainPopup;
     
     abstract JPopupMenu BuildPopUp();

     //! Marks the start of a traced transaction; a diagram that groups its messages overrides it.
     public void startTransaction()
     {
     }

     //! Marks the end of a traced transaction.
     public void endTransaction()
     {
     }
     
     //! Initialization code
     /*!
         called from the class constructor.
         It is possible to override this method to add
         customization to handle mouse events.
     */
     protected void initComponents()
     {
	  // set up popup menu
	  mainPopup=BuildPopUp();
	
	  // add the mouse events handling: left button selects, other buttons show the popup
	  mouseAdapter=new MouseAdapter()
	  {
	    public void mouseClicked(MouseEvent e)
	    {
		if ( (e.getModifiers() & InputEvent.BUTTON1_MASK ) == 0)
		  OnShowPopup(e.getX(),e.getY());
		else
		  OnClick(e.getX(),e.getY());
	    }
	  };
	  addMouseListener(mouseAdapter);
     }
     
     GDiagGraphic selected;
     
     void OnClick(int x,int y)
     {
	GDiagGraphic g=GetObjectAt(x,y,null);
	JPanel owner=null;
	
	if (g!=null && g.owner!=null) owner=g.owner;
	else
	  if (selected!=null && selected.owner!=null) owner=selected.owner;
	
	// select the hit object
	if (g!=null) // new object
	   { Select(g); g.onClick(x,y); }
	else // nullify selection
	  UnSelect();
	
	// update the panel(s)
	if (owner!=null)
	  owner.repaint();
     }
     
     void OnShowPopup(int x,int y)
     {
	GDiagGraphic g=GetObjectAt(x,y,null);
	if (g!=null)
	{
	   Select(g);
	   JPopupMenu p=g.GetPopup();
	   if (p!=null)
	     p.show(this,x,y);
	}
	else
        {
	   UnSelect();
	   if (mainPopup!=null)
	     mainPopup.show(this,x,y);
	}
     }
     
     //! Select g for user's actions
     void Select(GDiagGraphic g)
     {
	UnSelect();
	selected=g;
	g.Highlight(true);
     }
     
     //! Remove any selection
     void UnSelect()
     {
        if (selected!=null)
        { selected.Highlight(false); selected=null; }
     }
     
     //! Return the object which has been cliked
     /*! Return the object found at the graphic objects elements list
         which has been cliked.
         @param x x position
         @param y y position
         @param type type of the object (not use)
         (null return by no one object)
     */
     GDiagGraphic GetObjectAt(int x, int y, String type)
     {
        Point ptsrc = new Point(x, y);
	Point ptdst = new Point();
	AffineTransform at=null;
	SeqDiagram oldOwner=null;
	
	Iterator it=getElements().iterator();
	while (it.hasNext())
	{
	    GDiagGraphic g=(GDiagGraphic)it.next();
		
	    if (g!=null && g.owner!=null)
	    {
		// map the point back through the owner's zoom
		if (g.owner!=oldOwner)
	        {
		   oldOwner=g.owner;
		   at = new AffineTransform();
		   at.scale(g.owner.GetZoom(),g.owner.GetZoom());
		   try
		   {
			at.inverseTransform(ptsrc,ptdst);
		   }catch (NoninvertibleTransformException e) {}
		}
	    }
	    else
	    { ptdst.x=ptsrc.x; ptdst.y=ptsrc.y; oldOwner=null; }
	    
	    if (g!=null && g.HitTest(ptdst.x, ptdst.y)) return g;
	}
	return null;
    }
    
    // for printing
    //! Implement the java.awt.print.Printable interface
    /*! The used Printable instance. It can be redefined to provide custom
        printing methods. */
    Printable GetPrintable() { return this; }

    //! Implement the java.awt.print.Printable interface
    /*! It is used for retrieving the page content for printing. */
    public int print(Graphics g, PageFormat pf, int pi) throws PrinterException
    {
       // print only the first page
       if (pi>=1) return NO_SUCH_PAGE;

       // retrieve imageable area dimension
       int x0=(int)pf.getImageableX();
       int y0=(int)pf.getImageableY();
       int w=(int)pf.getImageableWidth();
       int h=(int)pf.getImageableHeight();

       Graphics2D g2=(Graphics2D)g;
       // set origin to imageable area x and y
       g2.translate(x0,y0);

       // draw the imageable area border
       g2.setColor(Color.darkGray);
       g2.drawRect(0,0,w,h);

       double f1=w/(double)GetWidth();
       double f2=h/(double)GetHeight();
       double f=(f1<f2)?f1:f2;
       if (f<1.0) g2.scale(f,f); // no magnification

       // call the underlaying paint routine
       paint2D(g2);

       return PAGE_EXISTS;
    }
     
    //! Paint method
     /*!
         It is overriden to set the right drawing context and
         call the paint2D method.
     */
     public void paint(Graphics g)
     {
	Graphics2D g2 = (Graphics2D)g;
	paint2D(g2);
     }

     //! Paint routine
     /*!
         It is called by paint and print methods to let the specific object
         draws a diagram.
         This method cycles through the list of visual objects and links and effectuates the drawing of each one of.
     */
     public void paint2D(Graphics2D g)
     {
	setBackground(Color.white);

	// draw the elements
	int i;
	for (i=0; i<elements.size(); i++)
	{
	    GDiagGraphic d=(GDiagGraphic)elements.elementAt(i);
	    d.draw(g);
	}

	for (i=0; i<links.size(); i++)
	{
	    GDiagGraphic d=(GDiagGraphic)links.elementAt(i);
	    d.draw(g);
	}
	Resize();
    }

    //! Resize the drawing aerea
    /*! It is used for changing the drawing area dimension when the component is resized. */
    void Resize() {}

    //! Return the width of the aerea
    int GetWidth()
    { return getSize().width; }

    //! Return the heigth of the aerea
    int GetHeight()
    { return getSize().height; }

    static Class gInstanceClass;

    static Class loadClass(String className)
    {
	try
	{
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
