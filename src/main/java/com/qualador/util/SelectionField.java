package com.qualador.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Generic class for handling fields allowing selection of values on the items of an 
 * underlying group of values. SelectionField provides an extension to AbstractField 
 * for performing value selection operations.
 * Specific extensions of SelectionField define the objects used as values for the field.
 * <p>The method selectValue displays a selection tool for the class of values associated with this field.
 */
public abstract class SelectionField extends AbstractField {

	/**
	 * Create a new SelectionField with no value for the field.
	 * @param label Field label.
	 */
	public SelectionField(String label) {
		super(label);
	}

	/**
	 * Create a new SelectionField with no value for the field.
	 * @param label Field label.
	 * @param ort Field orientation.
	 */
	public SelectionField(String label, int ort) {
		super(label,ort);
	}

	public SelectionField(String label, int opt, int ort) {
		super(label,opt,ort);
	}


	/**
	 * Select a value of the field object class type
	 * @return The value for this field
	 */		
	abstract public Object selectValue();

	/**
	 * Edit or select a value of the field object class type
	 * @param old Old value of this field
	 * @return The new value of this field
	 */		
	abstract public Object editValue(Object old);

	/**
	 * The button passes whatever selectValue returns to setValue, including null from a cancelled
	 * dialog, so each subclass's setValue decides how null is handled.
	 */
	protected JButton createSelectionButton(String label) {
		JButton selectButton = new JButton(label);
		ActionListener selectAction = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				setValue(selectValue());
			}
		};
		selectButton.addActionListener(selectAction);
		return selectButton;
	}

}
