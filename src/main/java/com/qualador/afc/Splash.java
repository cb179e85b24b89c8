/*
 * Shows an undecorated window centered on the screen around a given icon or component, then hides
 * it after a fixed pause. The constructor builds the window. run() (through Thread.start()) or a
 * direct show() makes it visible. hide() blocks the calling thread for two seconds before hiding
 * the window and dropping it. A null icon or component leaves no window, so show() and hide() then
 * do nothing.
 */
package com.qualador.afc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

/**
 * Splash implements a thread that pops up a splash screen and lets
 * it hang around for a few seconds.
 */
public class Splash extends Thread
{
    private String picture;
    private JComponent splashContents	= null;
    /**
     * Null means there is nothing to show; hide() resets it to null, so a second hide() returns at
     * once.
     */
    private JWindow splashScreen 		= null;
    
    public Splash()
    {
    }
    
    public Splash(Icon image)
    {
        if(image == null)
        return;

        splashContents = new JLabel(image);
        create(splashContents);
    }
    
    public Splash(JComponent comp)
    {
        if(comp == null)
        return;

        create(comp);
    }
    
    private void create(JComponent contents)
    {
        // pack() must run before getSize(), since the centering uses the packed size: a 400x300
        // window on a 1920x1080 screen lands at (760, 390).
        contents.setBorder(new LineBorder(Color.darkGray,2));
        splashScreen = new JWindow();

        ((JWindow)splashScreen).getContentPane().add( contents );
        ((JWindow)splashScreen).pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        ((JWindow)splashScreen).setLocation(screenSize.width / 2 - ((JWindow)splashScreen).getSize().width / 2,
                                          screenSize.height / 2 - ((JWindow)splashScreen).getSize().height / 2);

    }
    
    public void show()
    {
        if(splashScreen == null)
        return;

        splashScreen.show();
    }
    /**
     * Implements the Runnable run() method by calling show().
     */
    public void run()
    {
        show();
    }
    public void hide()
    {
        if(splashScreen == null)
        return;

        try	{
            // The pause blocks whichever thread calls hide(); an interrupt is swallowed and hiding
            // still goes ahead.
            Thread.sleep( 2000 );
        }
        catch	( Exception e )	{
        }

        splashScreen.setVisible(false);
        splashScreen = null;
        splashContents = null;
    }
}
