package com.qualador.util;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A field for displaying a collection variable. This version only displays the
 * content of the collection, it cannot be modified.
 */
public class CollectionField extends AbstractField implements Cloneable
{
    /**
     * the collection to display
     */
    Collection collection;

    /**
     * the list for displaying the collectionValues in a list.
     */
    JList valueList;

    /**
     * create a field that displays a collection. Note: the value that is
     * returned is the collection instance. The content of that instance is not
     * modified by this field.
     * 
     * @param label
     *            a name or label for the collectionField.
     * @param orientation
     *            orientation of value field within the component.
     */
    public CollectionField(String label, int orientation)
    {
        // The list is built after the superclass constructor, so fieldValuePanel already exists.
        super(label, orientation);
        initValuePanel();
    }

    /**
     * build the component for displaying the collection value.
     */
    protected void initValuePanel()
    {
        fieldValuePanel.setLayout(new BorderLayout());

        valueList = new JList();

        JScrollPane scroll = new JScrollPane(valueList);

        // The preferred height fits three rows; more rows scroll.
        valueList.setVisibleRowCount(3);

        fieldValuePanel.add(scroll, BorderLayout.CENTER);
    }

    /**
     * set the value to display in the collection. Values that are not a
     * java.util.Collection, including null, are ignored.
     * 
     * @param obj
     */
    public void setValue(Object obj)
    {
        if (obj instanceof Collection)
        {
            collection = (Collection) obj;
            valueList.removeAll();
            if (collection != null)
                {
                    // The list shows a snapshot array, so later changes to the collection appear
                    // only after another setValue.
                    Object[] data = collection.toArray();
                    valueList.setListData(data);
                }
        }
    }

    /**
     * @return the collection instance that was set to this component by
     *         setValue.
     */
    public Object getValue()
    {
        // Returns the same instance that was passed in, not a copy.
        return collection;
    }
}
