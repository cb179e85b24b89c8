/*
 * A Swing frame with four rows, each a button beside a text field, held in a four-row grid inside
 * a scroll pane. Closing the window ends the JVM. The constructor adjusts the first row's height
 * after building the components, then packs the frame.
 */
package cde.tool;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PEditorFrame extends JFrame {
    private JScrollPane jScrollPane1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jButton1;
    private JTextField jTextField1;
    private JPanel jPanel3;
    private JButton jButton2;
    private JTextField jTextField2;
    private JPanel jPanel4;
    private JButton jButton3;
    private JTextField jTextField3;
    private JPanel jPanel5;
    private JButton jButton4;
    private JTextField jTextField4;

    public PEditorFrame() {
        initComponents();
        // The height is set to 30 before pack, which lays out the frame again afterwards.
        Rectangle r = jPanel2.getBounds();
        r.height = 30;
        jPanel2.setBounds( r );
        pack();
    }

    /**
     * Both setSize overloads only pass through to JFrame.
     */
    public void setSize( Dimension d ) {
        super.setSize( d );
    }

    public void setSize( int w, int h ) {
        super.setSize( w, h );
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        jTextField1 = new JTextField();
        jPanel3 = new JPanel();
        jButton2 = new JButton();
        jTextField2 = new JTextField();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jTextField3 = new JTextField();
        jPanel5 = new JPanel();
        jButton4 = new JButton();
        jTextField4 = new JTextField();

        // The content pane lays its children out left to right; its only child is the scroll pane.
        getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.X_AXIS ) );

        // Closing the window calls exitForm, which stops the whole JVM.
        addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent evt ) {
                exitForm( evt );
            }
        } );

        // The 300 by 400 preferred size sets how large the frame is after pack.
        jScrollPane1.setPreferredSize( new Dimension( 300, 400 ) );
        // Four rows of one column, one for each row panel, all of equal height.
        jPanel1.setLayout( new GridLayout( 4, 1 ) );

        jPanel2.setLayout( new GridLayout( 1, 2 ) );

        // This first row panel is given 146 by 30 as its preferred, minimum and maximum size.
        jPanel2.setPreferredSize( new Dimension( 146, 30 ) );
        jPanel2.setMinimumSize( new Dimension( 146, 30 ) );
        jPanel2.setMaximumSize( new Dimension( 146, 30 ) );
        // The button is aligned left, both as a component and for its text.
        jButton1.setAlignmentX( 0.2F );
        jButton1.setText( "jButton1" );
        jButton1.setHorizontalAlignment( SwingConstants.LEFT );
        jPanel2.add( jButton1 );

        jTextField1.setText( "jTextField1" );
        jPanel2.add( jTextField1 );

        jPanel1.add( jPanel2 );

        jPanel3.setLayout( new GridLayout( 1, 2 ) );

        jPanel3.setPreferredSize( new Dimension( 146, 30 ) );
        jPanel3.setMinimumSize( new Dimension( 146, 30 ) );
        // Unlike the first row, this one may grow to any width but stays at 30 high.
        jPanel3.setMaximumSize( new Dimension( 32767, 30 ) );
        jButton2.setText( "jButton1" );
        jPanel3.add( jButton2 );

        jTextField2.setText( "jTextField1" );
        jPanel3.add( jTextField2 );

        jPanel1.add( jPanel3 );

        jPanel4.setLayout( new GridLayout( 1, 2 ) );

        jPanel4.setPreferredSize( new Dimension( 146, 30 ) );
        // The last two rows have a maximum size of 0 by 0.
        jPanel4.setMaximumSize( new Dimension( 0, 0 ) );
        jButton3.setText( "jButton1" );
        jPanel4.add( jButton3 );

        jTextField3.setText( "jTextField1" );
        jPanel4.add( jTextField3 );

        jPanel1.add( jPanel4 );

        jPanel5.setLayout( new GridLayout( 1, 2 ) );

        jPanel5.setPreferredSize( new Dimension( 146, 30 ) );
        jPanel5.setMaximumSize( new Dimension( 0, 0 ) );
        jButton4.setText( "jButton1" );
        jPanel5.add( jButton4 );

        jTextField4.setText( "jTextField1" );
        jPanel5.add( jTextField4 );

        jPanel1.add( jPanel5 );

        // The grid panel is the scroll pane's view, so it scrolls when it is larger than the
        // viewport.
        jScrollPane1.setViewportView( jPanel1 );

        getContentPane().add( jScrollPane1 );

    }

    /**
     * Exits with status 0 whatever the event.
     */
    final void exitForm( WindowEvent evt ) {
        System.exit( 0 );
    }

    /**
     * Builds the frame and shows it through the JFrame show method.
     */
    public static void main( String[] args ) {
        ( new PEditorFrame() ).show();
    }
}
