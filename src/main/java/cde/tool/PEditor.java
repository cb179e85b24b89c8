/*
 * A Swing frame with two equal rows, each holding a button beside a text field; main packs it and
 * shows it.
 */
package cde.tool;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PEditor extends JFrame {
    private JPanel jPanel1;
    private JButton jButton1;
    private JTextField jTextField1;
    private JPanel jPanel2;
    private JButton jButton2;
    private JTextField jTextField2;

    public PEditor() {
        initComponents();
    }

    public static void main(String[] args) {
        PEditor editor = new PEditor();
        editor.pack();
        editor.setVisible(true);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jTextField1 = new JTextField();
        jPanel2 = new JPanel();
        jButton2 = new JButton();
        jTextField2 = new JTextField();

        // Two rows of one column, so each row panel gets half the frame height.
        setLayout(new GridLayout(2, 1));

        // Each row splits into two equal cells, the button on the left and the text field on the
        // right.
        jPanel1.setLayout(new GridLayout(1, 2));

        jPanel1.setPreferredSize(new Dimension(146, 30));
        jPanel1.setMaximumSize(new Dimension(32767, 30));
        jButton1.setText("jButton1");
        jPanel1.add(jButton1);

        jTextField1.setText("jTextField1");
        jPanel1.add(jTextField1);

        add(jPanel1);

        jPanel2.setLayout(new GridLayout(1, 2));

        jPanel2.setPreferredSize(new Dimension(146, 30));
        jPanel2.setMaximumSize(new Dimension(32767, 30));
        // The second row reuses the first row's label texts.
        jButton2.setText("jButton1");
        jPanel2.add(jButton2);

        jTextField2.setText("jTextField1");
        jPanel2.add(jTextField2);

        add(jPanel2);

    }
}
