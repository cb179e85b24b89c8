package com.qualador.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Field containing an object.
 * <p>The ObjectField provides three modes of operation:
 * <ul>
 * <li><b>Value editor</b>: the field contains a value that is displayed to the user 
 *        as text
 * <li><b>Selection box</b>: the field has a set of choices that that can be made with
 *        a combo box
 * <li><b>Browser</b>: the field value shows a button for browsing a hierarchical structure. The
 *        object pointed by the field is distplayed as text. 
 * </ul>
 */
public class ObjectField extends SelectionField implements Cloneable {
	
	/** mode: no selection available */
	public static final int NOSELECTION_MODE=0;
	/** mode: Combo Box with local choices */
	public static final int COMBO_MODE=1;	
	/** mode: hierarchical browser using an onscreen editor */
	public static final int BROWSE_MODE=2;

	/**
	 * Sentinel stored in place of null so the text display never calls toString on null; getValue
	 * compares by identity and turns only this instance back into null.
	 */
	static String NULL_OBJECT="";

	/** The selection mode for this field */
	int mode=-1;
	/** The class of objects that can be stored in the field */
	Class objectClass;
	/** The object currently contained in the field (if any). */
	Object object;
	/** The component for showing the selection combo box */
	JComboBox selectionBox;
	/** The button starting a browser for selecting the value of this field (in browse mode). */
	JButton browseButton;
	
	/**
	 * Defaults to orientation 0 and no-selection mode.
	 */
	public ObjectField(String label,Class c) {
		this(label,c,0);
	}
	
	/**
	 * Always starts in no-selection mode; the mode can be changed later with setSelectionMode.
	 */
	public ObjectField(String label,Class c,int orientation) {
		super(label,orientation);
		objectClass=c;
		mode=NOSELECTION_MODE;
		initValuePanel();
	}
	
	/**
	 * No object class is recorded; getObjectClass returns null for fields built this way.
	 */
	public ObjectField(String label,int m,int orientation) {
		this(label,null,m,orientation);
	}
	
	public ObjectField(String label,Class c,int m,int orientation) {
		super(label,orientation);
		objectClass=c;
		mode=m;
		initValuePanel();
	}
	
	/**
	 * Set the selection mode (can be NOSELECTION_MODE, COMBO_MODE, BROWSE_MODE).
	 * @param m The mode of selecting values.
	 */
	public void setSelectionMode(int m) {
		mode=m;
		fieldValuePanel.removeAll();
		initValuePanel();
	}

	/**
	 * Get the object class of values contained in this field.
	 * @return The class of objects set for the field
	 */ 
	public Class getObjectClass() {
		return objectClass;
	}

	/**
	 * Builds the value panel for the current mode. In combo mode the combo box takes the place of
	 * the text field and becomes the target of the label. A mode value other than the three
	 * constants adds nothing.
	 */
	protected void initValuePanel() {
		if (mode == NOSELECTION_MODE) {
			fieldValuePanel.add(fieldValue);
		}
		else if (mode == BROWSE_MODE) { // Browser mode
			fieldValuePanel.setLayout(new BorderLayout());
			fieldValuePanel.add(fieldValue, BorderLayout.CENTER);
			browseButton=new JButton("...");
			// Whatever selectValue returns is shown, including null, which clears the display.
			ActionListener selectAction=new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					setValue(selectValue());
				}
			};
			browseButton.addActionListener(selectAction);
			fieldValuePanel.add(browseButton, BorderLayout.EAST);
		}
		else if (mode == COMBO_MODE) { // Combo Box Selection
			fieldValuePanel.setLayout(new BorderLayout());
			selectionBox=new JComboBox();
			fieldLabel.setLabelFor(selectionBox);
			fieldValuePanel.add(selectionBox, BorderLayout.CENTER);
			// Swing sends DESELECTED for the old item before SELECTED for the new one, so object
			// ends on the newly chosen item.
			ItemListener selectionAction= new ItemListener() {
					public void itemStateChanged(ItemEvent ev) {
						Object item=ev.getItem();
						object=(ev.getStateChange()==ItemEvent.SELECTED) ? item : selectionBox.getSelectedItem();
					}
				};
			selectionBox.addItemListener(selectionAction);
		}
	}

	/**
	 * @return The component for the contents of the text field.
	 */
	public JComponent getValueComponent() {
		return fieldValuePanel;
	}

	/**
	 * Select a value of the object's class type.
	 * By default, this method returns null. It must be overriden to provide any edition mechanism for the value object
	 * @return The object value selected (or null - the default)
	 */
	public Object selectValue() {
		return null;
	}

	/**
	 * Select and update a value of the object's class type.
	 * By default, this method returns selectValue. It must be overriden to provide any
	 * edition mechanism for the value object
	 * @return The object value edited (or null - the default)
	 */
	public Object editValue(Object old) {
		return selectValue();	
	}

	/**
	 * Provides a set of possibly values Y for the field.
	 * By default this function clears previous values and display new ones.
	 * @param coll Colletion with the new values.
	 */
	public void setChoices(Collection coll) {
		// The box is emptied in every mode, and even when coll is null.
		if (selectionBox!=null && selectionBox.getItemCount()>0) 
			selectionBox.removeAllItems();
		if (coll == null) return;

		// Null items are skipped. Adding to an empty box selects its first item, which updates
		// object through the item listener.
		if (mode == COMBO_MODE) {
			Iterator it=coll.iterator();
			while (it.hasNext()) {
				Object item=it.next();
				if (item != null) selectionBox.addItem(item);
			}
		}
	}

	/**
	 * Set the Text of the browser button.  
	 * If this field is not in browse mode this function has no effect
	 * @param s the string to be shown in the button
	 */
	public void setBrowseButtonText(String s) {
		if (browseButton != null) browseButton.setText(s);
	}

	/**
	 * Set the current value displayed in the field output.
	 * @param obj New value to be set for the field.
	 * @see #getValue
	 */
	public void setValue(Object obj) {
		// Null is kept as NULL_OBJECT so that object.toString below is always valid.
		if (obj == null) obj = NULL_OBJECT;
		if (mode == BROWSE_MODE || mode == NOSELECTION_MODE) {
			object=obj;
			fieldValue.setText(object.toString());
		}
		else if (mode == COMBO_MODE) {
			// Assigned directly, so getValue reports obj even when the box has no matching item to
			// select.
			object=obj;
			selectionBox.setSelectedItem(object);
		}
	}

	/**
	 * Get the value currently contained in the field (if any).
	 * @return The value of the field.
	 * @see #setValue
	 */
	public Object getValue() {
		Object value=null;
		if (mode == BROWSE_MODE || mode == NOSELECTION_MODE) {
			value=object;
		}
		else if (mode == COMBO_MODE) {
			selectionBox.getSelectedIndex();
			value=object;
		}
		// In any mode other than the three constants, value stays null.
		if (value == NULL_OBJECT) return null;
		else return value;
	}

	/**
	 * Registers one prototype field with AbstractField, under java.lang.Object's class and under
	 * the key "default".
	 */
	public static void regist() {
		ObjectField master=new ObjectField("master",null);
		Object obj=new Object();
		AbstractField.setFactory(master,obj.getClass());
		AbstractField.setFactory(master,"default");
	}

	public void addItemListener(ItemListener il) {
		// Has no effect outside combo mode, because selectionBox is only created there.
		if (mode == COMBO_MODE) selectionBox.addItemListener(il);
	}

}
