/*
 * A trace model item that names itself "New Trace" and reports the model class name "Trace". It
 * holds no parent, children or persisted data: its setters and ResolveData ignore their input.
 */
package cde.animator.model;

import cde.model.CDEItem;

import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertySet;

import java.util.Map;

public class CDATrace extends CDEItem
{
    public CDATrace() {
        SetName("New Trace");
    }

    public IPersistent GetParent()
    {
        return null;
    }

    public void SetParent( IPersistent _parent )
    {
    }

    public ModelCollection GetChildrenObjects()        { return null;}

    public String GetModelClassName()              { return "Trace"; }

    public void SetData(PropertySet data , boolean referenceFlag)
    {
    }

    public PropertySet GetData()
    {
        // A fresh, empty PropertySet is built on each call, so a trace adds no properties to
        // whatever consumes its data.
        PropertySet propertySet = new PropertySet();
  return propertySet;
    }

    public void ResolveData( Map mapObjects )
       {
    }
}
