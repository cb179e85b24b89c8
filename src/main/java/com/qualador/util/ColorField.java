/*
 * Shows a color as the background of a bordered panel, next to a button that opens the Swing color
 * chooser. The constructor has to build the panel before it calls setValue, because setValue
 * paints colorArea. selectValue and editValue only return the chosen color and do not store it.
 */
package com.qualador.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ColorField extends SelectionField
{
    private Color color;
    private JPanel colorArea;

    public ColorField(String label)
    {
        this(label, 0, null);
    }

    public ColorField(String label, int orientation)
    {
        this(label, orientation, null);
    }

    public ColorField(String label, int orientation, Color initial)
    {
        // With a null initial color, setValue leaves the area light gray and getValue returns
        // null.
        super(label, orientation);
        initValuePanel();
        setValue(initial);
    }

    protected void initValuePanel()
    {
        fieldValuePanel.setLayout(new BorderLayout());

        // black border around color area
        JPanel outerPanel = new JPanel(new BorderLayout());
        colorArea = new JPanel();
        // The empty outer border gives 2 pixels of space above and below and 4 on the right. The
        // black line is drawn inside that space.
        Border b1 = BorderFactory.createLineBorder(Color.black, 1);
        Border b0 = BorderFactory.createEmptyBorder(2, 0, 2, 4);
        outerPanel.setBorder(BorderFactory.createCompoundBorder(b0, b1));

        outerPanel.add(colorArea);

        fieldValuePanel.add(outerPanel, BorderLayout.CENTER);

        // selection button
        JButton selectButton = createSelectionButton("");

        URL url = getClass().getResource("/com/qualador/util/images/colorPick.gif");
        // If the icon resource cannot be found, the button shows the text label instead.
        if (url != null)
            selectButton.setIcon(new ImageIcon(url));
        else
            selectButton.setText("Choose");
        fieldValuePanel.add(selectButton, BorderLayout.EAST);
    }

    /**
     * called when the select button is pressed. Implementing classes may define
     * how values are selected for this field.
     */
    public Object selectValue()
    {
        // The dialog opens on the current color and returns null if the user cancels.
        Color c = JColorChooser.showDialog(this, "Choose Color", color);
        return c;
    }

    public Object editValue(Object old)
    {
        return selectValue();
    }

    public void setValue(Object object)
    {
        if (object == null)
            {
                color = null;
                colorArea.setBackground(java.awt.Color.lightGray);
            }
        // Values that are neither null nor a Color are ignored, so the color shown stays the same.
        if (object instanceof Color)
            {
                color = (Color) object;
                colorArea.setBackground(color);
            }
    }

    public Object getValue()
    {
        return color;
    }

}
