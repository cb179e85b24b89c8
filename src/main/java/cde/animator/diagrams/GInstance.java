package cde.animator.diagrams;

import cde.animator.ClassInterface;
import cde.animator.ObjectManager;

import com.qualador.afc.Application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

//! Visual instance graphic object
class GInstance extends GDiagGraphic
{
     private int hPosition;
     
     //! This is used for rendering  timeline
     /*! Each instance must have one or more timelines notation as
         a vertical line.
	 defLifeTime : define a default instance lifetime when no
	  interaction has been made with this object
	 lifeline : line to be drawn
	 lifeTime : the current instance lifetime
     */
     int defLifeTime=5; // default instance lifetime
     int lifeline=40*defLifeTime;
     int lifeTime=defLifeTime;
     
     //! Instance Label (optional)
     String label;
     
     //! Associated class name
     /*! This is useful for using GInstance as class member also */
     String className;

     //! Instance Run-Time Object (if available)
     Object RTObject;
     
     //! Type of Instance
     /*!  This field describe the role of instance against the set
          of existents instances */
     int type=Constants.NORMAL_OBJECT;

     //! Current level of operation
     /*! IncOpLevel highlights the instance, DecOpLevel removes the
         highlight when the level returns to zero */
     int currOpLevel=0;
     void IncOpLevel() { currOpLevel++; Highlight(true); }
     void DecOpLevel() { currOpLevel--; if (currOpLevel==0) Highlight(false); }
     
     // the box dimension
     int boxw=0;
     int boxh=0;
     
     JPopupMenu GetPopup()
     {
        JPopupMenu popUp = new JPopupMenu();
	JMenuItem it1=new JMenuItem("Remove");
        JMenuItem it2=new JMenuItem("Use");
        JMenuItem it3=new JMenuItem("Delete");
	it1.addActionListener( new ActionListener()
			       { public void actionPerformed(ActionEvent e)
				 { Remove(); } });
	it2.addActionListener( new ActionListener()
			       { public void actionPerformed(ActionEvent e)
				 { Edit(); } });
	it3.addActionListener( new ActionListener()
			       { public void actionPerformed(ActionEvent e)
				 { Delete(); Remove(); } });
        popUp.add(it1);
        if (RTObject!=null)
	{ popUp.add(it2); popUp.add(it3); }
	return popUp;
     }

     GInstance(SeqDiagram diag)
     {
	super(diag);
     }

     GInstance(SeqDiagram diag,
	       GDiagGraphic graph[],
	       String aClass,
	       String aLabel,
	       int hPos, Object obj, int id)
     {
	super(diag,graph);
	hPosition=hPos;
	label=aLabel;
	className=aClass;
	RTObject=obj;
	SetTransId(id);
     }

    public int hPosition()
    {
	return hPosition;
    }

    public void SetHPosition(int pos)
    {
	hPosition=pos;
    }
    
    boolean HitTest(int x, int y)
    {
	int x1=lmargin+hspace*(hPosition-1)-boxw/2;
	int x2=lmargin+hspace*(hPosition-1)+boxw/2;
	int y1=tmargin-boxh/2;
	int y2=tmargin+boxh/2;
	return x>=x1 && x<=x2 && y>=y1 && y<=y2;
    }

    boolean IsInTimeInterval(int t1,int t2)
    { return false; }
    
    public void onClick(int x, int y)
    {
	int x2=lmargin+hspace*(hPosition-1)+boxw/2;
	int y2=tmargin+boxh/2;
	if (x>=x2-10 && x<=x2 && y>=y2-10 && y<=y2) // hot spot
	  System.out.println("ObservationClick");
    }

    void draw(Graphics2D g) { }

    void draw(Graphics2D g, int time)
    {
	g.setColor(Color.black);
	int x=lmargin+hspace*(hPosition-1);
        int y=tmargin;
	Font f=new Font("Times",Font.BOLD,12);
	Font f2=new Font("Times",Font.ITALIC,10);
	if (label==null) label="";
        FontMetrics fm=g.getFontMetrics(f);
        int h=fm.getHeight();
	int w1=fm.stringWidth(className);
	FontMetrics fm2=g.getFontMetrics(f2);
	int w2=fm2.stringWidth(label);
	
	// get only a small string portion if label is too long
	String flabel=label;
	if (label.length()>18)
	  flabel=label.substring(0,18)+"...";
	w2=fm2.stringWidth(flabel);

        // set the big box dimension
	int defWidth=55; // default minimum width
	int max=w1>w2?w1+10:w2+10;
        Dimension d=new Dimension(defWidth>max?defWidth:max,3*h);
	boxw=d.width; boxh=d.height;
		
	// write the background shadow of big box
	g.setColor(Color.lightGray);
	g.fillRect(x-d.width/2+3, y-d.height/2-3, d.width, d.height);
	
	// write the background of big box
	g.setColor(Color.white);
	g.fillRect(x-d.width/2, y-d.height/2, d.width, d.height);

	// draw the border of big box
	g.setColor( highlightMode? Color.red:Color.black );
	g.drawRect(x-d.width/2, y-d.height/2, d.width, d.height);

	// contract object has the tick marks on header top
	switch (type)
	{
	  case Constants.CONTRACT_OBJECT:
	  {
	    int py=y-boxh/2;
	    int dx=6;
	    int vx[]={x-dx-dx,x-dx,x-dx-dx};
	    int vy[]={py-dx,py,py+dx};
	    g.fillPolygon(vx,vy,3);
	    int vx2[]={x+dx+dx,x+dx,x+dx+dx };
	    g.fillPolygon(vx2,vy,3);
	  }
	}
		
	// draw the timeline from the end of box
	int lx=x;
	int ly=y+d.height/2;
	int currLifeline=(lifeTime-owner.displayTime)*40;
	if (currLifeline>0) g.drawLine(lx,ly,lx,ly+currLifeline);

	// writes ClassName and Label
	g.setColor(Color.black);
	g.setFont(f);
	if (className.length()>0) g.drawString(className,x-w1/2, y-h/2);
	g.setFont(f2);
	if (flabel.length()>0) g.drawString(flabel,x-w2/2, y+h);
    }

    //! Opens the execute dialog on the run-time object
    void Edit()
    {
       if (RTObject!=null) { new ClassInterface().open(RTObject); }
    }

    //! Deletes the run-time object's instance from the project
    void Delete()
    {
       if (RTObject!=null) {
	   Application.getCurrent().processAction("deleteInstance", ObjectManager.getCDAInstance(RTObject));
       }
    }

    void SetTime(int n)
    { if (n<defLifeTime) return;
          lifeline=n*40; lifeTime=n; }

    Dimension GetCenter()
    { return new Dimension(lmargin+hspace*(hPosition-1),tmargin); }

    static int GetX(int hPos)
    { return lmargin+hspace*(hPos-1); }

    int GetX()
    { return lmargin+hspace*(hPosition()-1); }
    
    // serialization methods
    public void Serialize(ObjectOutputStream out) throws IOException
    { 
       // serialize the base state, then the instance fields
       super.Serialize(out);
       out.writeInt(hPosition);
       out.writeInt(lifeline);
       out.writeObject(label);
       out.writeObject(className);
       out.writeInt(boxw);
       out.writeInt(boxh);
    }
     
    public void Deserialize(ObjectInputStream in, int shiftCounter ) throws Exception, IOException
    {
         super.Deserialize(in, shiftCounter);
         hPosition=in.readInt();
	 lifeline=in.readInt();
	 lifeTime=lifeline/40;
	 try
	 {
	    label=(String)in.readObject();
	    className=(String)in.readObject();
	 }
	 catch (ClassNotFoundException e)
	 {
	    // no string?!
	 }
	 boxw=in.readInt();
	 boxh=in.readInt();
    }

}
