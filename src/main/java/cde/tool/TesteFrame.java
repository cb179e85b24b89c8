/*
 * A Swing frame with a tabbed pane of two tabs: the first holds a button, the second an empty
 * list. Closing the window ends the JVM.
 */
package cde.tool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TesteFrame extends JFrame {
    private JTabbedPane jTabbedPane2;
    private JPanel jPanel1;
    private JButton jButton2;
    private JPanel jPanel3;
    private JList jList1;

    public TesteFrame() {
        initComponents();
        pack();
    }

    private void initComponents() {
        jTabbedPane2 = new JTabbedPane();
        jPanel1 = new JPanel();
        jButton2 = new JButton();
        jPanel3 = new JPanel();
        jList1 = new JList();

        // Children are laid left to right; the tabbed pane is the only child.
        getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.X_AXIS ) );

        addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent evt ) {
                exitForm( evt );
            }
        } );

        jButton2.setText("jButton2");
        jPanel1.add( jButton2 );

        jTabbedPane2.addTab("jPanel1", jPanel1);

        // The second tab's panel also lays its content left to right, so the list fills it.
        jPanel3.setLayout( new BoxLayout( jPanel3, BoxLayout.X_AXIS ) );

        jPanel3.add( jList1 );

        jTabbedPane2.addTab("jPanel3", jPanel3);

        getContentPane().add( jTabbedPane2 );

    }

    /**
     * Exits with status 0 whatever the event.
     */
    final void exitForm( WindowEvent evt ) {
        System.exit( 0 );
    }

    /**
     * Builds the frame, which the constructor has already packed, and shows it.
     */
    public static void main( String[] args ) {
        ( new TesteFrame() ).show();
    }
}
