/*
 * Edits a double value as text in a single text field. Reading the value parses that text each
 * time, so the shown text is the only state the field keeps.
 */
package com.qualador.util;

import java.awt.BorderLayout;

public class DoubleField extends AbstractField
{

    /**
     * @param label
     * @param orientation
     */
    public DoubleField(String label, int orientation)
    {
        super(label, orientation);
        fieldValuePanel.setLayout(new BorderLayout());

        fieldValuePanel.add(fieldValue, BorderLayout.CENTER);
    }

    /**
     * @see com.qualador.util.InputField#setValue(java.lang.Object)
     */
    public void setValue(Object object)
    {
        // Values that are not a Double, including null, leave the shown text unchanged.
        if (object instanceof Double)
            fieldValue.setText(object.toString());
    }

    /**
     * @see com.qualador.util.InputField#getValue()
     */
    public Object getValue()
    {
        return getDouble();
    }

    /**
     * @return the displayed text parsed as a double.
     */
    public double get_double()
    {
        // Throws NumberFormatException if the text is empty or not a number.
        return Double.parseDouble(fieldValue.getText());
    }

    /**
     * display the given value.
     */
    public void set_double(int i)
    {
        // Takes an int, so 5 is shown as "5", and get_double reads that back as 5.0.
        fieldValue.setText(String.valueOf(i));
    }

    public Double getDouble()
    {
        return new Double(fieldValue.getText());
    }
}
