package com.qualador.util;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Field containing a single string. 
 */
public class TextAreaField extends SelectionField implements Cloneable {

	JTextArea textArea;

	public TextAreaField(String label) {
		// The default orientation is 1, where StringField uses 0.
		this(label,1);
	}

	public TextAreaField(String label, int orientation) {
		super(label, orientation);
		fieldValuePanel.setLayout(new BorderLayout());
		// Starts with 3 visible rows and 5 columns inside a scroll pane; setRows changes the row
		// count later.
		textArea=new JTextArea(3,5);
		JScrollPane scroll=new JScrollPane(textArea);
		fieldValuePanel.add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Set the current value for the field.
	 * @param object New value to be set for the field.
	 * @see #getValue
	 */
	public void setValue(Object object) {
		// Values that are neither a String nor null are ignored.
		if (object instanceof String) {
			textArea.setText(object.toString());
		} else if (object == null) {
			textArea.setText("");
		}
	}

	/**
	 * Return the current field value.
	 * @return The external form of the field value.
	 * @see #setValue
	 */
	public Object getValue() {
		return textArea.getText();
	}


	public String getString() {
		return textArea.getText();
	}

	public void setRows(int n) {
		if (textArea != null) textArea.setRows(n);
	}

	/**
	 * A cancelled dialog returns null, which setValue turns into empty text.
	 */
	public Object selectValue() {
		return JOptionPane.showInputDialog(getLabel());
	}

	public Object editValue(Object obj) {
		return selectValue();
	}

}
