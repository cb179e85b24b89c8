/*
 * A Swing frame whose menu bar holds a File menu with one submenu carrying an icon and a single
 * item. Closing the window ends the JVM.
 */
package cde.tool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class TestFrame extends JFrame {
    private JMenuBar jMenuBar1;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuItem jMenuItem2;

    public TestFrame() {
        initComponents();
        pack();
    }

    private void initComponents() {
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenu2 = new JMenu();
        jMenuItem2 = new JMenuItem();

        jMenu1.setText("File");
        // The icon is loaded from this fixed absolute file path, so it only shows on a machine
        // where that file exists.
        jMenu2.setIcon( new ImageIcon( "D:\\Work\\CDE\\Repository\\Persistencia\\cde\\tool\\resources\\images\\contract.gif" ));

        jMenu2.setText("Menu");
        jMenuItem2.setText("Item");
        jMenu2.add( jMenuItem2 );
        jMenu1.add( jMenu2 );
        jMenuBar1.add( jMenu1 );

        addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent evt ) {
                exitForm( evt );
            }
        } );

        // The menu bar is attached after all its menus are filled.
        setJMenuBar( jMenuBar1 );

    }

    /**
     * Exits with status 0 whatever the event.
     */
    final void exitForm( WindowEvent evt ) {
        System.exit( 0 );
    }

    public static void main( String[] args ) {
        ( new TestFrame() ).show();
    }
}
