/*
 * Edits free text over several lines in a scrollable text area filling the value panel; the text
 * is returned exactly as typed.
 */
package com.qualador.util;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MultiLineStringField extends AbstractField implements Cloneable {

	private JTextArea textField;

	public MultiLineStringField(String label, int orientation) {
		super(label, orientation);
		fieldValuePanel.setLayout(new BorderLayout());

		textField = new JTextArea();
		JScrollPane scroll = new JScrollPane(textField);
		fieldValuePanel.add(scroll, BorderLayout.CENTER);
	}

	public void setValue(Object object) {
		// Non-String input, including null, keeps the current text.
		if(object instanceof String) {
			textField.setText(object.toString());
		}
	}

	public Object getValue() {
		return textField.getText();
	}
}
