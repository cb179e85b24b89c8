/*
 * Toggles a graphic's highlight and redraws it every 500 ms on its own thread until Stop is
 * called.
 */
package cde.animator.diagrams;

import java.awt.Graphics2D;

class Blinker extends Thread
{
     GDiagGraphic obj;
     Graphics2D graphics;

     Blinker( GDiagGraphic x, Graphics2D g)
     {
	obj=x;
	graphics=g;
     }
     
     /**
      * Volatile so the loop sees a Stop call made from another thread.
      */
     volatile boolean run=true;
     public void Stop()
     {
	run=false;
     }
     
     public void run()
     {	
	boolean mode=true;
	while (run)
	{
	   mode=!mode;
	   obj.Highlight(mode);
	   obj.draw(graphics,1);
	   try { Thread.sleep(500); } catch (InterruptedException e) {}
	}
     }
}
