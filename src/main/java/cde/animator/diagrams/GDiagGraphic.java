package cde.animator.diagrams;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JPopupMenu;

//! Abstract class for object graphic rappresentation
/*! This is a generic class which encatsulate both topological
    (objects and relation beetween objects) such as animating
    (timing, ...) informations.
*/
abstract class GDiagGraphic implements Serializable
{
     //! Instance number
     /*! This variable is used for identifying the graphic object
         when parents are resolved on deserialization */
     int _number=0;

     static final int lmargin = 100;
     static final int tmargin = 50;
     static final int hspace = 120;
     static final int vspace = 40;
     static final int opDx = 5;
     static final int opDy = 7;

     // highlight mode support for this graphic object
     boolean highlightMode=false;

     void Highlight(boolean b)
     { highlightMode=b; }

     // the diagram owner of this object
     SeqDiagram owner=null;

     // the parent graphic objects of this object
     GDiagGraphic myparents[]=new GDiagGraphic[2];

     public void SetNumber(int n)
     { _number=n; }

     public int GetInstanceNumber()
     { return _number; }

     public GDiagGraphic(SeqDiagram diag)
     {
	owner=diag;

	// this is initialization for predecessors initial node
	GDiagGraphic p[]={null,null};
	myparents=p;
     }

     public GDiagGraphic(SeqDiagram diag, GDiagGraphic parents[] )
     {
	owner=diag;
	myparents=parents;
     }

     boolean IsChildOf(GDiagGraphic graph)
     {
	if (myparents==null)
	  return false; // no father

	int npar=myparents.length;
	if (graph==null) return false;

	boolean res=false;
	for (int i=0; i<myparents.length; i++)
	{
	   if (myparents[i]==graph)
	      return true;
	   else // res=res OR (forall i; res_i(graph)=false)
	     res=res || (myparents[i]==null?false:myparents[i].IsChildOf(graph));
	}
	return res;
     }

     //! Transaction id
     int transID=0;
     
     void SetTransId(int id)
     { transID=id; }
     
     boolean isRollback=false;
     Blinker blinker;
     
     //! Rollback this
     void Rollback()
     { isRollback=true; }

     abstract boolean IsInTimeInterval(int t1, int t2);

     void Blink(Graphics2D g)
     {
	blinker=new Blinker(this,g);
	blinker.start();
     }

     void StopBlink()
     { blinker.Stop(); blinker=null; }
     
     boolean IsBlinking()
     { return blinker!=null; }

     void Delete()
     { // does nothing by default
     }
     
     void Remove()
     { owner.Remove(this); }

     abstract void draw(Graphics2D g);

     abstract void draw(Graphics2D g, int currTime);

     abstract boolean HitTest(int x, int y);

     abstract JPopupMenu GetPopup();

     public void onClick(int x, int y)
     { }

     // utility routines
     void DrawCenterString(Graphics2D g,
			   Font sf,
			   String s,
			   int x, int y, boolean bFill)
     {
	Font old=g.getFont();
	g.setFont(sf);
	FontMetrics fm=g.getFontMetrics(sf);
	int h=fm.getHeight();
	int w=fm.stringWidth(s);
	if (bFill)
	  {
	     g.setColor(Color.white);
	     g.fillRect(x-w/2,y-h/2,w,h);
	  }
	g.drawString(s,x-w/2, y+h/2);

	g.setFont(old);
     }
     
    public void Serialize(ObjectOutputStream out) throws IOException
    { 
       // serialize the graphic object state; parents by instance number
       out.writeInt(GetInstanceNumber());
       out.writeBoolean(highlightMode);
       int length=myparents.length;
       out.writeInt(length);
       for ( int i=0; i<length; i++)
       {
	    if (myparents[i]!=null)
	       out.writeInt(myparents[i].GetInstanceNumber());
	    else
	       out.writeInt(-1);
       }
       out.writeInt(transID);
       out.writeBoolean(isRollback);
       out.writeObject(blinker);
    }
     
     // shiftCounter is added to the stored transaction id.
     public void Deserialize(ObjectInputStream in, int shiftCounter ) throws Exception, IOException
     {
         SetNumber(in.readInt());
	 highlightMode=in.readBoolean();
	 int length=in.readInt();
	 for ( int i=0; i<length; i++)
	 {
	    int InstanceNumber=in.readInt();
	    GDiagGraphic d=null;
	    if (InstanceNumber!=-1)
	    {
	        d=owner.GetByInstanceNumber(InstanceNumber);
	        if (d==null) throw new Exception("Graphic object not found...");
	    }
	    myparents[i]=d;
	 }
	 transID=in.readInt()+shiftCounter;
	 isRollback=in.readBoolean();
	 try
	 {
	    blinker=(Blinker)in.readObject();
	 }
	 catch (ClassNotFoundException e)
	 {
	    // no blinker !?
	 }
    }

}
