package com.qualador.graphs.layout;

import com.qualador.afc.ActionModel;
import com.qualador.afc.ViewElementDescriptor;
import com.qualador.graphs.GraphElement;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Abstract display element - "logical" representation of an element within a graph.
 * Contains graph elements, has a parent and may or may not be visible.
 */
public abstract class DElement
{
   // graph that owns this element
   protected DGraph ownerGraph;

   /**
    * The owner must be set before setVisible, the popup or action builders are used, since they
    * all dereference it.
    */
   public void setOwner(DGraph g)
   {
      ownerGraph = g;
   }

   public DGraph getOwner()
   {
      return ownerGraph;
   }

   // the actual element
   private GraphElement element;

   public GraphElement getElement()
   {
      return element;
   }

   public DElement(GraphElement e)
   {
      element = e;
   }

   // visibility flag
   private boolean visible = true;

   public void setVisible(boolean b)
   {
      visible = b;
      // The flag is stored before the graph is notified, so listeners see the new state.
      ownerGraph.setVisible(this, b);
      elementChange();
   }

   public boolean isVisible()
   {
      return visible;
   }

   private boolean selected = false;

   public void setSelected(boolean b)
   {
      selected = b;
   }

   public boolean isSelected()
   {
      return selected;
   }

   // references collection
   private Vector references;

   /**
    * Null until the first addReference. This is the internal Vector itself, so changes made
    * through it change this element.
    */
   public Collection getReferences()
   {
      return references;
   }

   public void addReference(DElement ref)
   {
      if ( references == null )
         references = new Vector();
      // Duplicates are kept.
      references.add(ref);
   }

   public void removeReference(DElement ref)
   {
      if ( references == null )
         return;
      // Removes only the first equal occurrence.
      references.remove(ref);
   }

   public boolean hasReferences()
   {
      return references != null && !references.isEmpty();
   }

   // element descriptor
   private ViewElementDescriptor myDescriptor;

   public ViewElementDescriptor getDescriptor()
   {
      return myDescriptor;
   }

   // data display flag
   protected boolean showData;

   public void setDescriptor(ViewElementDescriptor desc)
   {
      myDescriptor = desc;
   }

   /**
    * Method to remove the current element
    */
   public abstract void remove();

   /**
    * Utility method to find if the point is inside this element
    */
   public abstract boolean includes(int x, int y);

   /**
    * return the document object represented by this element
    */
   public abstract Object getObject();

   /**
    * get the element bounding rect
    */
   public abstract Rectangle getBoundingRect();

   /**
    * repaint the element
    */
   public abstract void paint(Graphics g);

   // a string to be used for tool tips
   public String getToolTipText()
   {
      return toString();
   }

   public void showData(boolean b)
   {
      showData = b;
   }

   // transient data to be displayed within the element
   private Object displayData;

   public Object getDisplayData()
   {
      return displayData;
   }

   public void setDisplayData(Object data)
   {
      displayData = data;
   }

   public void addDisplayData(Object data)
   {
      // Ignored unless the current data is a Collection, null included. Entries that are already
      // present, by equals, are not added again.
      if ( displayData instanceof Collection )
      {
         Collection coll = (Collection) displayData;
         if ( !coll.contains(data) )
            coll.add(data);
      }
   }

   // element type of the wrapped element, its class if it has none
   public Object getElementType()
   {
      // Falls back first to the subclass default, then to the element's class.
      if ( element == null )
         return getDefaultElementType();
      Object t = element.getElementType();
      return t != null ? t : element.getClass();
   }

   protected Object getDefaultElementType()
   {
      return null;
   }

   private void elementChange()
   {
      // The event carries getObject(), not this display element.
      ownerGraph.fireGraphUpdate(new GraphEvent(getObject()));
   }

   /**
    * build a popup menu using the descriptor action model
    */
   public JPopupMenu buildPopUpMenu(Object[] selectedObjects)
   {
      if ( myDescriptor == null )
         return null;
      JPopupMenu menu = new JPopupMenu();
      ActionModel actionModel = ownerGraph.getActionModel();
      // build menu extracting values from the descriptor object
      Object[] menuDesc = myDescriptor.GetMenuDescription(getObject());
      actionModel.buildMenu(menu, menuDesc, this, selectedObjects, myDescriptor, null);
      // disable selectors
      actionModel.disableSelectors(menu);

      int entries = menu.getComponentCount();
      // An empty menu is reported as null so callers show nothing.
      if ( entries == 0 )
         return null;
      return menu;
   }

   /**
    * build default action
    */
   public Action buildDefaultAction()
   {
      // Null without a descriptor.
      if ( myDescriptor == null )
         return null;
      ActionModel actionModel = ownerGraph.getActionModel();
      return actionModel.buildAction(myDescriptor.GetDefaultAction(this), this, null, null);
   }

   // build a selection-specific action from the descriptor; null without a descriptor.
   Action buildSelectionAction()
   {
      if ( myDescriptor == null )
         return null;
      ActionModel actionModel = ownerGraph.getActionModel();
      return actionModel.buildAction(myDescriptor.GetSelectionAction(), this, null, null);
   }
}
