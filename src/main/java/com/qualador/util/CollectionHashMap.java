package com.qualador.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Subclass of HashMap that allows multiple objects to be put with the same key.
 * Subsequent put with the same key of a non-collection value will be adde to a
 * vector that is put as the value for the collection key. The HashMap.get
 * method may therefore return a Vector as a value for the key.
 */

public class CollectionHashMap extends HashMap
{
    /**
     * get a value for the given key. If more than one value was put for the
     * key, this returns the first in the collection and ignores other values.
     * 
     * @param key
     *            the key for which the value must be found
     * @return the requested value.
     */
    public Object getOne(Object key)
    {
        // A Vector is what put stores once a key has several values; an empty Vector gives null.
        Object obj = super.get(key);
        if (obj instanceof Vector)
        {
            Vector coll = (Vector) obj;
            if (coll.size() > 0)
                return coll.firstElement();
            else
                return null;
        }
        else
            return obj;
    }

    /**
     * get alle values for the key. If the stored value is a Vector, the
     * returned collection is the actual collection object and not a copy.
     * Otherwise a new Vector holding the single value is returned.
     * 
     * @param key
     * @return the values for the key.
     */
    public Collection getAll(Object key)
    {
        Object obj = super.get(key);
        if (obj instanceof Vector)
        {
            // The live Vector is returned, so changes to it change the map.
            return (Collection) obj;
        }
        else
        {
            // For an absent key this is a Vector holding one null, not an empty Vector.
            Collection c = new Vector();
            c.add(obj);
            return c;
        }
    }

    /**
     * @return all values of the hash map.
     */
    public Collection getAll()
    {
        Vector result = new Vector();
        Iterator it = values().iterator();
        while (it.hasNext())
        {
            Object obj = it.next();
            // Any Collection value is flattened into the result, whether or not put created it.
            if (obj instanceof Collection)
            {
                result.addAll((Collection) obj);
            }
            else
                result.add(obj);
        }
        return result;
    }

    /**
     * links a specified value to a specified key. If more than one value is put
     * with the same key, those values will be added to a vector that would be
     * returned by get(key). Remove(key) will remove all values with the
     * specified key, removeValue(key, value) will remove only one specified value.
     */
    public Object put(Object key, Object value)
    {
        // A Collection put first under a key is stored as is, and later puts add into that same
        // collection.
        Object current = get(key);
        if (current == null)
            return super.put(key, value);
        else if (current instanceof Collection)
            {
                ((Collection) current).add(value);
                // Returns the collection itself rather than the previous value that HashMap.put
                // returns.
                return current;
            }
        else if (current == value)
            return null;
        else
        {
            // The second distinct value turns a single value into a Vector in put order: put(k,a),
            // put(k,b) gives [a,b], and put(k,c) then gives [a,b,c]. Putting the same instance
            // again is ignored by the identity check above.
            Vector v = new Vector();
            v.add(current);
            v.add(value);
            return super.put(key, v);
        }
    }

    /**
     * remove one value associated with the given key. The key is removed when
     * no value is left for it.
     * 
     * @param key
     *            the key of the value to remove.
     * @param value
     *            the value to remove.
     * @return the value stored for the key before the removal.
     */
    public Object removeValue(Object key, Object value)
    {
        Object current = get(key);
        if (current instanceof Vector)
            {
                Vector values = (Vector) current;
                // Vector.remove uses equals and removes only the first match.
                values.remove(value);
                if (values.size() == 0)
                    {
                        super.remove(key);
                    }
                else if (values.size() == 1)
                    {
                        // A single remaining value is stored unwrapped again, so get returns it
                        // directly.
                        Object val = values.firstElement();
                        super.remove(key);
                        super.put(key, val);
                    }
            }
        else if (current != null && current.equals(value))
            {
                super.remove(key);
            }
        return current;
    }

    public void clear()
    {
        // Vectors are emptied first, so a caller still holding one from getAll(key) sees it empty.
        Iterator it = values().iterator();
        while (it.hasNext())
        {
            Object val = it.next();
            if (val instanceof Collection)
                {
                    ((Collection) val).clear();
                }
        }
        super.clear();
    }
}
