package com.qualador.util;

import com.qualador.gui.layout.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * InputField for editing collection values (typically list of stings or lookup
 * values).
 * 
 */
public class CollectionEditableField extends AbstractField
{
    /**
     * base type of values in the collection.
     */
    protected SelectionField baseField;

    /**
     * list of values
     */
    private JList valueList;

    /**
     * panel for the buttons side by side with the list
     */
    private JPanel bPanel;

    /**
     * button to add a new element.
     */
    private JButton addButton;

    /**
     * button to edit a selected element.
     */
    private JButton editButton;

    /**
     * button to remove a selected element.
     */
    private JButton removeButton;

    /**
     * button to move a selected element up.
     */
    private JButton upButton;

    /**
     * button to move a selected element down.
     */
    private JButton downButton;

    /**
     * optional additional buttons.
     */
    private Vector otherButtons;

    /**
     * SORT and EDIT are bit flags tested against options in initComponents; pass SORT | EDIT (3)
     * to get both the edit button and the up/down buttons.
     */
    public static final int SORT = 1;
    public static final int EDIT = 2;

    // ********************* construction ********************************

    /**
     * construct an edit field. The baseField must implement an editor or
     * selection dialog for the values that will appear in this collection. A
     * button for running this edit dialog will be added to the component.
     * 
     * @param label
     * @param baseF
     * @param opt
     */
    public CollectionEditableField(String label, SelectionField baseF, int opt)
    {
        // Orientation defaults to 0.
        this(label, baseF, opt, 0);
    }

    /**
     * construct an edit field. The baseField must implement an editor or
     * selection dialog for the values that will appear in this collection. A
     * button for running this edit dialog will be added to the component.
     * 
     * @param label
     * @param baseF
     * @param opt
     * @param ort
     */
    public CollectionEditableField(String label, SelectionField baseF, int opt,
            int ort)
    {
        super(label, opt, ort);
        baseField = baseF;
    }

    // ********************* set value ******************************

    /**
     * display the given value. The value can be a Collection, an Array or a
     * String coded like "[item1, item2, ..]".
     * 
     * @param object
     *            the value to display.
     */
    public void setValue(Object object)
    {
        // null empties the list through clear(), which does not set the changed flag. Any value
        // that is not a Collection, an array or a bracketed String is appended to the current
        // contents without clearing them.
        if (object == null)
            clear();
        else if (object instanceof Collection)
        {
            // Old contents are dropped first so the list shows only the new value. addElement
            // skips duplicates, so a collection with repeated values shows each value once.
            removeAllElements();
            Iterator it = ((Collection) object).iterator();
            while (it.hasNext())
            {
                addElement(it.next());
            }
        }
        else if (object instanceof Object[])
        {
            removeAllElements();
            Object[] array = (Object[]) object;
            for (int n = 0; n < array.length; n++)
            {
                addElement(array[n]);
            }
        }
        else if (object instanceof String && isCoded((String) object))
        {
            removeAllElements();
            String text = (String) object;
            // Commas and both brackets are delimiters, so "[a, b]" yields "a" and " b", which are
            // trimmed to "a" and "b". StringTokenizer returns no empty tokens, so "[]" gives an
            // empty list. An item cannot itself contain a comma.
            StringTokenizer tk = new StringTokenizer(text, ",[]");
            while (tk.hasMoreElements())
                {
                    String s = (String) tk.nextElement();
                    addElement(s.trim());
                }

        }
        else
            addElement(object);
    }

    /**
     * check if a String is coded like a collection.
     * 
     * @param text
     *            string to check
     * @return true if the string starts with [ and ends with ].
     */
    private boolean isCoded(String text)
    {
        return text.startsWith("[") && text.endsWith("]");
    }

    /**
     * @return the components value as a new Vector holding the elements
     *         currently in the list.
     * 
     * @see com.qualador.util.InputField#getValue()
     */
    public Object getValue()
    {
        // The model is always the DefaultListModel created in initComponents, so that method must
        // have run before any value is read or written.
        DefaultListModel model = (DefaultListModel) valueList.getModel();
        Vector allElements = new Vector();
        for (int n = 0; n < model.getSize(); n++)
        {
            Object obj = model.elementAt(n);
            allElements.add(obj);
        }

        // A new Vector on every call; changing it does not change the list.
        return allElements;
    }

    /**
     * empty the list.
     */
    protected void clear()
    {
        DefaultListModel model = (DefaultListModel) valueList.getModel();
        model.removeAllElements();
    }

    /**
     * set enabled state or all components.
     */
    public void setEnabled(boolean flag)
    {
        // editButton, upButton and downButton stay null unless the EDIT or SORT option is set, so
        // the helper is also handed null buttons.
        super.setEnabled(flag);
        setEnabled(addButton, flag);
        setEnabled(editButton, flag);
        setEnabled(removeButton, flag);
        setEnabled(upButton, flag);
        setEnabled(downButton, flag);
        if (otherButtons != null)
            for (int n = 0; n < otherButtons.size(); n++)
                setEnabled((JButton) otherButtons.get(n), flag);
    }

    /**
     * init components.
     */
    protected void initComponents()
    {
        super.initComponents();
        fieldValuePanel.setLayout(new BorderLayout());

        // create value components
        valueList = new JList(new DefaultListModel());

        JScrollPane listScroll = new JScrollPane(valueList);
        // Width 0 leaves the width to the BorderLayout centre; only the preferred height of 100
        // pixels takes effect.
        listScroll.setPreferredSize(new Dimension(0, 100));

        // add standard buttons
        bPanel = new JPanel();
        bPanel.setLayout(new VerticalLayout(0, 3, 1));

        addButton = new JButton("Add...");
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                newElement();
            }
        });
        bPanel.add(addButton);

        if ((options & EDIT) != 0)
        {
            editButton = new JButton("Edit...");
            editButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    // With no selection getSelected returns null, and editElement then only
                    // repaints.
                    editElement(getSelected());
                }
            });
            bPanel.add(editButton);
        }

        removeButton = new JButton("Remove");
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                removeElement();
            }
        });
        bPanel.add(removeButton);

        if ((options & SORT) != 0)
        {
            // add sorting buttons
            JPanel sortPanel = new JPanel(new BorderLayout());

            upButton = new JButton("Up");
            upButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    moveUp();
                }
            });
            sortPanel.add(upButton, BorderLayout.WEST);

            downButton = new JButton("Down");
            downButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    moveDown();
                }
            });
            sortPanel.add(downButton, BorderLayout.EAST);
            bPanel.add(sortPanel);

            // The icons replace the text only when both images are found, so the two buttons
            // always look alike.
            URL url1 = getClass().getResource(
                    "/com/qualador/util/images/moveUp.gif");
            URL url2 = getClass().getResource(
                    "/com/qualador/util/images/moveDown.gif");
            if (url1 != null && url2 != null)
                {
                    upButton.setIcon(new ImageIcon(url1));
                    upButton.setText("");
                    downButton.setIcon(new ImageIcon(url2));
                    downButton.setText("");
                }
        }
        // Lets the label's mnemonic move focus to the list.
        fieldLabel.setLabelFor(valueList);

        // add to panel
        fieldValuePanel.add(listScroll, BorderLayout.CENTER);
        fieldValuePanel.add(bPanel, BorderLayout.EAST);
    }

    /**
     * add an additional button to this field. The button will be placed after
     * the standard buttons.
     * 
     * @param b
     *            the button to add.
     */
    public void addButton(JButton b)
    {
        // bPanel is created in initComponents, so extra buttons can only be added after that has
        // run.
        if (otherButtons == null)
            otherButtons = new Vector();
        otherButtons.add(b);
        bPanel.add(b);
    }

    // //////////////////////////// methods to override ////////////////////

    /**
     * define how a new element will be created. This default implementation
     * will call selectValue() on the defined field.
     * 
     * @return the new element to add to the collection.
     */
    protected Object getNewElement()
    {
        // Without a base field nothing is created, and newElement adds nothing.
        if (baseField == null)
            return null;
        return baseField.selectValue();
    }

    /**
     * define how an existing element will be edited. This default
     * implementation will call editValue() on the defined field using the given
     * value as initial value.
     * 
     * @param old
     *            old value of element to edit.
     * @return the new element to replace the old value.
     */
    protected Object getEditElement(Object old)
    {
        if (baseField == null)
            return null;
        return baseField.editValue(old);
    }

    /**
     * called by the new-button.
     */
    final void newElement()
    {
        // The result may be a single value, a Collection or an array. Each element is added, and
        // the last one is selected.
        Object obj = getNewElement();
        Object last = null;
        if (obj instanceof Collection)
        {
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext())
            {
                // last is the last element offered, even when addElement skipped it as a
                // duplicate. indexOf then finds the existing entry and selects it.
                last = it.next();
                addElement(last);
            }
        }
        else if (obj instanceof Object[])
        {
            Object[] values = (Object[]) obj;
            for (int n = 0; n < values.length; n++)
            {
                last = values[n];
                addElement(values[n]);
            }
        }
        else if (obj != null)
        {
            last = obj;
            addElement(obj);
        }
        // select newly added element
        if (last != null)
        {
            DefaultListModel model = (DefaultListModel) valueList.getModel();
            int idx = model.indexOf(last);
            valueList.setSelectedIndex(idx);
        }
    }

    /**
     * called by the edit-button.
     */
    protected void editElement(Object old)
    {
        Object obj = getEditElement(old);
        // The row is replaced only when something was selected and the editor returned a different
        // instance (identity, not equals). If the same instance comes back, it was changed in
        // place and a repaint is enough.
        if (obj != null && obj != old && old != null)
        {
            // The index is read before removal so the new value goes back into the same row.
            // insertElementAt bypasses the duplicate check in addElement.
            int idx = valueList.getSelectedIndex();
            removeElement();
            DefaultListModel model = (DefaultListModel) valueList.getModel();
            model.insertElementAt(obj, idx);
        }
        else
            valueList.repaint();
    }

    // //////////////// change/remove/add elements ///////

    private boolean changed = false;

    /**
     * @return true if the elements in this list have been changed since the
     *         initialisation.
     */
    public boolean isChanged()
    {
        return changed;
    }

    /**
     * set the changed flag to true.
     */
    private void setChanged()
    {
        // Nothing here resets the flag; once set it stays true.
        changed = true;
        change();
    }

    /**
     * called whenever the contents of the element list changes. May be
     * overridded to get notified when a element changes.
     */
    protected void change()
    {
    }

    /**
     * add a new element to the list.
     */
    public void addElement(Object element)
    {
        DefaultListModel model = (DefaultListModel) valueList.getModel();
        // Duplicates are found with equals through contains. They are dropped silently and do not
        // set the changed flag.
        if (!model.contains(element))
        {
            model.addElement(element);
            setChanged();
        }
    }

    /**
     * remove all elements from the list list.
     */
    protected void removeAllElements()
    {
        DefaultListModel model = (DefaultListModel) valueList.getModel();
        model.removeAllElements();
        // Sets the flag even when the list was already empty.
        setChanged();
    }

    /**
     * remove selected element from the list.
     */
    protected void removeElement()
    {
        DefaultListModel model = (DefaultListModel) valueList.getModel();
        int idx = valueList.getSelectedIndex();
        if (idx >= 0)
        {
            model.removeElementAt(idx);
            setChanged();
        }
    }

    /**
     * @return currently selected element from the list or null if there is no
     *         selectio.
     */
    public Object getSelected()
    {
        return valueList.getSelectedValue();
    }

    /**
     * @param obj
     *            the element to check
     * @return true if the given value is in this list.
     */
    public boolean containsElement(Object obj)
    {
        DefaultListModel model = (DefaultListModel) valueList.getModel();
        return model.contains(obj);
    }

    // //////////////////////////// sorting ////////////////////

    /**
     * move the selected element one row up.
     */
    protected void moveUp()
    {
        DefaultListModel model = (DefaultListModel) valueList.getModel();
        int idx = valueList.getSelectedIndex();
        // Neither the first row nor "no selection" (-1) can move up. Reordering does not set the
        // changed flag.
        if (idx >= 1)
        {
            Object obj = model.getElementAt(idx);
            model.removeElementAt(idx);
            model.insertElementAt(obj, idx - 1);
            // Reselecting the moved row lets repeated clicks keep moving the same element.
            valueList.setSelectedIndex(idx - 1);
        }
    }

    /**
     * move the selected element one row down.
     */
    protected void moveDown()
    {
        DefaultListModel model = (DefaultListModel) valueList.getModel();
        int idx = valueList.getSelectedIndex();
        // The last row cannot move down, e.g. with 3 rows only indexes 0 and 1 qualify.
        if (idx >= 0 && idx < model.size() - 1)
        {
            Object obj = model.getElementAt(idx);
            model.removeElementAt(idx);
            model.insertElementAt(obj, idx + 1);
            valueList.setSelectedIndex(idx + 1);
        }
    }
}
