/*
 * Holds a set of selected items under an id and decides whether a display element belongs to that
 * selection; subclasses override paint to draw the elements it accepts. The set may hold display
 * elements, graph elements or plain objects, so accepts and removeElement check an element in all
 * three forms. An optional mapper adds one more lookup, of the mapped form of the element's
 * object. getElementObjects unwraps the set into the underlying objects.
 */
package com.qualador.graphs.layout;

import com.qualador.graphs.GraphElement;
import com.qualador.util.ObjectMapper;

import java.awt.Graphics;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class GraphPainter
{
    /**
     * Raw set that stays null until setElements is first called; its entries can be of mixed
     * kinds.
     */
    HashSet elements;
    String id;
    /**
     * Optional; when null, accepts skips the mapped lookup.
     */
    ObjectMapper mapper;

    public GraphPainter(String id)
    {
        this.id = id;
    }

    public void setMapper(ObjectMapper m)
    {
        this.mapper = m;
    }

    public Collection getElements()
    {
        return elements;
    }

    /**
     * Returns a new Vector: a GraphElement contributes getObject(), a DElement contributes its
     * graph element's object, and other items or null objects are skipped; the result is empty
     * when nothing was ever set.
     */
    public Collection getElementObjects()
    {
        Vector result = new Vector();
        if (elements != null)
        {
            Iterator it = elements.iterator();
            while (it.hasNext())
            {
                Object element = it.next();

                Object object = null;

                if (element instanceof GraphElement)
                {
                    object = ((GraphElement)element).getObject();
                }
                // A separate if rather than else-if, so for an item of both types the DElement
                // result wins.
                if (element instanceof DElement)
                {
                    GraphElement gelement = ((DElement)element).getElement();
                    if (gelement != null) object = gelement.getObject();
                }

                if (object != null)
                {
                    result.add(object);
                }
            }
        }

        return result;
    }

    /**
     * Keeps the same set instance, so a collection returned earlier by getElements sees the new
     * contents; a null c makes addAll throw.
     */
    public void setElements(Collection c)
    {
        if (elements == null)
        {
            elements = new HashSet();
        }
        elements.clear();
        elements.addAll(c);
    }

    /**
     * Removes the element in each of the three forms it may have been stored as.
     */
    public void removeElement(DElement el)
    {
        if (elements != null)
        {
            elements.remove(el);
            elements.remove(el.getElement());
            elements.remove(el.getObject());
        }
    }

    public String getId()
    {
        return id;
    }

    public boolean accepts(DElement element)
    {
        // An unset or empty selection matches nothing.
        if (elements == null || elements.isEmpty()) return false;
        if (mapper != null)
        {
            Object x = mapper.map(element.getObject());
            // An array result counts as several candidates, and any non-null entry found in the
            // set is a match.
            if (x instanceof Object[])
            {
                Object[] array = (Object[])x;
                for (int i = 0; i < array.length; i++)
                {
                    if (array[i] != null)
                    {
                        if (elements.contains(array[i])) return true;
                    }
                }
            }
            else
            {
                if (x != null)
                {
                    if (elements.contains(x)) return true;
                }
            }
        }
        // Reached when there is no mapper or the mapped values missed.
        if (elements.contains(element) || elements.contains(element.getObject()) ||
                elements.contains(element.getElement()))
        {
            return true;
        }
        return false;
    }

    /**
     * Draws nothing here; subclasses supply the drawing.
     */
    public void paint(Graphics g, DElement element)
    {
    }

}
