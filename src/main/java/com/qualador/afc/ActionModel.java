/*
 * Keeps a registry of Swing actions keyed by name inside a tree of models, and turns nested menu
 * descriptors into menus and toolbar buttons bound to those actions. A lookup tries the model's
 * own map, then the parent chain, then its descendants. Labels, icons, accelerators, tooltips and
 * action names come from the current Application's resources under the suffixes Label, Image, Key,
 * Tooltip and Action, and labels and action names fall back to the raw key. Object actions are
 * generated anew for each menu build. Each created item or button watches its action through a
 * weakly held listener, so name, enabled and selected changes are mirrored.
 */
package com.qualador.afc;

import com.qualador.afc.model.IObjectDomain;

import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

public class ActionModel  {

 /**
  * Captured once, when the model is built; every resource lookup in this class goes through it.
  */
 Application myApp = Application.getCurrent();
 
 ActionModel parentModel;

 /**
  * Children searched by getSubAction; delete cascades to each of them.
  */
 Vector subModels = new Vector();
 
 Icon emptyIcon;

 /**
  * Maps names to Actions, but the two-argument AddAction also stores Vectors of actions under
  * function keys in this same map. Created lazily, so null means nothing was ever added.
  */
 private HashMap mapActions;

 /**
  * Also registers this model as a child of the given parent, which must not be null.
  */
 public void setParent(ActionModel model) {
  parentModel = model;
  parentModel.addChild(this);
 }
 
 public void addChild(ActionModel model) {
  // The contains check keeps a child from being listed twice when setParent is called again.
  if(!subModels.contains(model)) subModels.add(model);
 }
 
 public void removeChild(ActionModel model) {
  subModels.remove(model);
 }
 
 public ActionModel() {
// Icon used when neither the action nor the resources provide one; it stays null if the resource
// is missing.
URL emptyUrl = myApp.getResource("empty"+"Image");
if(emptyUrl!=null) emptyIcon = new ImageIcon(emptyUrl);

} 

public void delete() {

 if(parentModel!=null) parentModel.removeChild(this);
 parentModel=null;
 
 if(subModels!=null) {
  // Iterates a copy because each child's delete calls removeChild on this model, which would
  // otherwise change subModels during the loop.
  Vector subs = new Vector(subModels);
  for(Iterator it=subs.iterator();it.hasNext();) ((ActionModel)it.next()).delete();
  subModels.removeAllElements();
 }
 
 if(mapActions!=null) mapActions.clear();
 
} 



public static Action createAction(Class c) {

 // Returns null for classes that are not Actions. Otherwise the class needs an accessible
 // no-argument constructor; any failure is reported through a MessageEvent and yields null.
 if(!Action.class.isAssignableFrom(c)) return null;

try {
 return (Action) c.newInstance();
}
catch(Exception ex) {

 new MessageEvent("Unable to create action :"+ex.getMessage()).fireEvent();

 return null;
}

}


public void AddAction(Action action)
{
 if(action==null) return;
 
   if(mapActions ==null) mapActions = new HashMap();
   // Keyed by the action's NAME value, so a second action with the same name replaces the first.
   mapActions.put(action.getValue(Action.NAME),action);
}

public void ReplaceAction(Action action)
{
 if(action==null) return;
 
 if(mapActions ==null) mapActions = new HashMap();
 
 String id = (String)action.getValue(Action.NAME);
 
 Action old = GetAction(id);
 if(old!=null) {
  mapActions.remove(old);
 }
  
   // The put overwrites whatever this model held under the same name.
   mapActions.put(id,action);
}


/**
 * Search order is this model's map, then the parent's GetAction, then this model's descendants
 * depth-first. The parent's GetAction climbs further and also scans the parent's subtree, siblings
 * included. Returns null when nothing matches.
 */
public Action GetAction(String name) {

Action action=null;
 
  if(mapActions != null) {
   action = (Action) mapActions.get(name);
  }
  
  if(action!=null) return action;
  
  if(parentModel!=null) action= parentModel.GetAction(name);
  
  if(action!=null) return action;
  
  if(subModels.size()!=0) return getSubAction(name); 
  
  return null;
}



public void addActionContainer(ActionContainer container) {
 
 container.setParentModel(this);
 
} 
   
private Action getLocalAction(String name) {

 if(mapActions==null) return null;
 
 return (Action) mapActions.get(name);
 
} 
   
private Action getSubAction(String name) {

 // Depth first: a child's own map, then that child's whole subtree, before the next child. Uses
 // getLocalAction so the search never climbs back up to a parent.
 for(Iterator it = subModels.iterator();it.hasNext();) {

   ActionModel model = (ActionModel) it.next();
   
   Action action = model.getLocalAction(name);
   if(action!=null) return action;
   
   action = model.getSubAction(name);
   if(action!=null) return action;
   
 }
 
 return null;
} 
  


public void AddAction(String function,Action action)
{
 if(action==null) return;
 
 if(mapActions ==null) mapActions = new HashMap();
 Collection coll = (Collection) mapActions.get(function);
 if(coll==null)  {
  coll = new Vector();
  mapActions.put(function,coll);
 }

 // Several actions can share one function key; they pile up in insertion order.
 coll.add(action);
}

public boolean HasFunction(String function)
{
 // True for any key in the map, whether it holds a single action or a function collection.
 return mapActions!=null && mapActions.get(function)!=null;
}

public Collection  GetActions()
{
 if(mapActions==null) return null;
 
// Returns the map's live values view, so later additions show up in it; null until the first
// action is added.
return mapActions.values();

}

public void disableSelectors(JPopupMenu menu) {

 if(menu==null) return;

 // Walks the menu tree recursively, into nested popups and into each JMenu through its popup menu,
 // and turns off the selector of every object action it finds.
 MenuElement[] elements=  menu.getSubElements();
 
 for (int i = 0; i < elements.length; i++) {
  MenuElement element = elements[i];  
  if(element instanceof JMenuItem) {
   JMenuItem item =(JMenuItem) element;
   Action a = item.getAction();
   if(a instanceof AbstractObjectAction) ((AbstractObjectAction)a).setSelectorEnabled(false);
  }
  
  if(element instanceof JPopupMenu) {
   disableSelectors((JPopupMenu) element);
  }
  
  if(element instanceof JMenu) {
   disableSelectors(((JMenu) element).getPopupMenu());
  }
  
 }
}



public void buildMenu(JComponent menu, Object[] menuDesc,Object obj, Object context, IObjectDomain domain) {
   
 // Wraps the single object as a one-element set of all source objects.
 Object[] tmp = new Object[1];
 tmp[0]=obj;
 buildMenu(menu,menuDesc,obj,tmp,context,domain);
   
} 




public void buildMenu(JComponent menu, Object[] menuDesc, Object obj, Object[] objects, Object context, IObjectDomain domain) {
 
 String label="";
 
 if(menuDesc==null) return;

 // Element 0 names the menu and its label comes from key+"Label" or the key itself; the remaining
 // elements are entries. Example: {"file", "open", null, {"recent", "r1"}} gives a menu labelled
 // by fileLabel holding an item for open, a separator and a submenu for recent.
 if(menuDesc[0] instanceof String) {
  String key=(String) menuDesc[0];
  label = myApp.getResourceString(key+"Label");
  if(label==null) label=key;
 }
 
 // Only menu items, JMenu included, take the label; other containers keep their text.
 if(menu  instanceof JMenuItem && label.length()>0) ((JMenuItem)menu).setText(label);
 
 for(int n=1;n<menuDesc.length;n++) {
  
 if(menuDesc[n] == null) {
  menu.add(new JSeparator());
 }
  
  if(menuDesc[n] instanceof String) {
   String cmd=(String) menuDesc[n];
   // The resource cmd+"Action" maps a menu command to an action name; without it the command
   // itself is the name.
   String astr = myApp.getResourceString(cmd+"Action");
   if(astr==null) astr=cmd;
   Action action = buildAction(astr,obj,objects,context,domain);
   
   JMenuItem item = createMenuItem(action,cmd,obj,context,domain);
   
   if(action instanceof AbstractApplicationAction) {
    AbstractApplicationAction act = ((AbstractApplicationAction)action);
    // The enabled state is evaluated once, when the menu is built, from the action's current
    // condition.
    boolean enable = act.enableCondition(); 
    action.setEnabled(enable);
   } 
   
   Icon icon= getActionIcon(astr,action);
   item.setIcon(icon);
   

   if(item!=null) menu.add(item);
  }
  
  if(menuDesc[n] instanceof Object[]) {
   
   Object[] entries = (Object[]) menuDesc[n];
   
   String entry = (String) entries[0];
   
   // The recursive call sets the submenu's text again, from entries[0]+"Label".
   JMenu submenu = new JMenu(entry);
   Icon icon = myApp.getResourceIcon(entry);
   submenu.setIcon(icon);
   buildMenu(submenu,entries,obj,objects,context,domain);
   menu.add(submenu);
  }
  
 }
 
}



public Action buildAction(String name,Object obj, Object context, IObjectDomain domain) {
  
 Object[] tmp = new Object[1];
 tmp[0]=obj;
 return buildAction(name,obj,tmp,context,domain);
  
} 



public Action buildAction(String name,Object obj, Object[] allObjects, Object context, IObjectDomain domain) {
 
 // No matching action yields null here.
 Action a = GetAction(name);
 
 if(a instanceof AbstractObjectAction) {
  // Object actions are cloned per target, so each menu item carries its own object, context,
  // domain and source objects; other actions are shared as registered.
  AbstractObjectAction action = ((AbstractObjectAction)a).generateObjectAction(obj);
  
  action.setDomain(domain);
  action.setContextObject(context);
  
  action.setAllSourceObjects(allObjects);
  return (Action) action;
 }
 else return a;
}




protected JMenuItem createMenuItem(Action a,String cmd,Object obj,Object context,IObjectDomain domain)
 {
 
 if(a instanceof AbstractMetaAction) {
  // Non-meta actions, and actions that aren't AbstractMetaAction, get a plain item; only meta
  // actions expand into a submenu of per-object entries.
  if(((AbstractMetaAction)a).isMeta()==false)  return createMenuItem(a,cmd);
 }
 else return createMenuItem(a,cmd);
  
 AbstractMetaAction meta = (AbstractMetaAction)a;
 
 JMenu menu=meta.buildObjectMenu(obj,context,domain);
 
 String label = myApp.getResourceString(cmd+"Label");
 if(label==null) label=cmd;
 
 menu.setText(label);
 
 if(menu.getIcon()==null) menu.setIcon(getActionIcon(cmd,a));
 

 // An empty submenu collapses to a single plain item when the action allows it; otherwise it stays
 // visible but disabled.
 if(menu.getItemCount()>0) menu.setEnabled(true);
 else 
 {
   if(meta.getAllowsSingleAction()) return createMenuItem(a,cmd);
   else menu.setEnabled(false);
 }
   
 return menu;
 
}


   protected JMenuItem createMenuItem(Action a,String cmd)
  {
    // With no command given, the action's NAME serves as the command and the resource key.
    if(a!=null&&cmd==null) cmd=(String) a.getValue(Action.NAME);
    
    String label = myApp.getResourceString(cmd+"Label");
    if(label==null) label=cmd;    

    JMenuItem mi;
    
    if(a instanceof CheckableAction) {
     // Checkable actions get a checkbox item seeded with the current selection; later changes
     // arrive through the selected property.
     mi = new JCheckBoxMenuItem(label,((CheckableAction)a).isSelected());
    }
    else mi = new JMenuItem(label);
    
    Icon icon = getActionIcon(cmd,a);
    
    
    mi.setHorizontalTextPosition(JButton.RIGHT);
    if(icon!=null) mi.setIcon(icon);
    
    KeyStroke ks = getActionAccelerator(cmd,a);
    if(ks!=null) mi.setAccelerator(ks);
    
    mi.setActionCommand(cmd);
    if(a!=null) {
     mi.addActionListener(a);
     // Each menu build adds a listener to the shared action, so listeners whose items were
     // collected are purged first to keep the list from growing.
     removeStaleListeners(a);
     a.addPropertyChangeListener(createActionChangeListener(mi));
     mi.setEnabled(a.isEnabled());
    } 
    else {
     // Without an action the item still shows its label but cannot be used.
     mi.setEnabled(false);
    }
    return mi;
  }



public JButton createToolbarButton(String key)
 {
    URL url = myApp.getResource(key+"Image");

    // No image resource means no button, and callers get null.
    if(url==null) return null;

    JButton b = new JButton(new ImageIcon(url))
         {
           // Centers the button vertically when it is laid out along a box axis.
           public float getAlignmentY()
          { return 0.5f; }
    };

    // Clicking the button does not take keyboard focus.
    b.setRequestFocusEnabled(false);
    b.setMargin(new Insets(1,1,1,1));

    String astr = myApp.getResourceString(key+"Action");
    if(astr==null) astr=key;

    Action a = GetAction(astr);

    b.setActionCommand(astr);

    if(a!=null) {
     // setStatus runs before isEnabled is read, so the button starts in the action's current
     // state.
     if(a instanceof AbstractApplicationAction) ((AbstractApplicationAction)a).setStatus();
     
     b.addActionListener(a);
     a.addPropertyChangeListener(createActionChangeListener(b));
     b.setEnabled(a.isEnabled());
    }
    else {
     b.setEnabled(false);
    }
    String tip = myApp.getResourceString(key+"Tooltip");
    if(tip!=null) {
     b.setToolTipText(tip);
    }
    return b;
  }
  protected PropertyChangeListener createActionChangeListener(AbstractButton b)
    { return new ActionChangedListener(b); }
     private void removeStaleListeners(Action a) {
      // Only AbstractAction exposes its listener list; other actions are left alone.
      if(!(a instanceof AbstractAction)) return;
      PropertyChangeListener[] ls = ((AbstractAction)a).getPropertyChangeListeners();
      for(int i=0;i<ls.length;i++)
       if(ls[i] instanceof ActionChangedListener && ((ActionChangedListener)ls[i]).menuItemRef.get()==null)
        a.removePropertyChangeListener(ls[i]);
     }
     private class ActionChangedListener implements PropertyChangeListener 
     {
     
      /**
       * Held weakly so a long-lived action does not keep discarded menu items alive.
       */
      WeakReference menuItemRef;
      ActionChangedListener(AbstractButton mi)
       { menuItemRef=new WeakReference(mi); }

      public void propertyChange(PropertyChangeEvent e) {
         
      AbstractButton menuItem = (AbstractButton) menuItemRef.get();
      // Once the item has been collected, the listener unhooks itself on the next event.
      if(menuItem==null) {
       if(e.getSource() instanceof Action) ((Action)e.getSource()).removePropertyChangeListener(this);
       return;
      }
      String propertyName = e.getPropertyName();
         
         if (e.getPropertyName().equals(Action.NAME)) {
            String text = (String) e.getNewValue();
            menuItem.setText(text);
         } 
         else if (propertyName.equals("enabled")) {
            Boolean enabledState = (Boolean) e.getNewValue();
            menuItem.setEnabled(enabledState.booleanValue());
         }
         else if (propertyName.equals("selected")) {
            Boolean selectedState = (Boolean) e.getNewValue();
            menuItem.setSelected(selectedState.booleanValue());
         }
      }
     }
     
     private Icon getActionIcon(String key,Action a) {
      Icon icon = null;
      if(a==null) return null;
      // Order: the action's SMALL_ICON, then the resource icon for key, then emptyIcon.
      icon= (Icon)a.getValue(Action.SMALL_ICON);
      if(icon==null&&myApp!=null) {

       icon = myApp.getResourceIcon(key);
       if(icon==null) icon=emptyIcon;
      }
      
      return icon;
      
     } 
     
     
     private KeyStroke getActionAccelerator(String cmd,Action a) {
       
      KeyStroke ks =null;
      
      if(a==null) return null;
      
      // Accelerators come only from the cmd+"Key" resource, never from the action itself; a
      // missing or empty value gives none.
      String key = myApp.getResourceString(cmd+"Key");
      if(key!=null&&key.length()!=0) {
       ks=parseKeyStroke(key);
       return ks;
      }
      else return null; 
   }   
   
   
   
    // Parses strings like "CS+X" or "A+F4": modifier letters before '+', then a key char or VK_ name.
    public static KeyStroke parseKeyStroke(String keyStroke)
  {
    if (keyStroke == null)
      return null;
    int modifiers = 0;
    // With no '+', index is -1, so no modifiers are read and substring(0) keeps the whole string
    // as the key.
    int index = keyStroke.indexOf('+');
    if (index != -1)
    {
      for (int i=0;i<index;i++)
      {
        // Modifier letters are case-insensitive, and any other letter before '+' is ignored;
        // "CS+X" yields CTRL plus SHIFT.
        switch (Character.toUpperCase(keyStroke.charAt(i)))
        {
          case 'A':
            modifiers |= InputEvent.ALT_MASK;
            break;
          case 'C':
            modifiers |= InputEvent.CTRL_MASK;
            break;
          case 'M':
            modifiers |= InputEvent.META_MASK;
            break;
          case 'S':
            modifiers |= InputEvent.SHIFT_MASK;
            break;
          default:
       }
      }
    }

    String key = keyStroke.substring(index + 1);
    if (key.length() == 1)
    {
      // With modifiers, the char widens into the int key-code overload, where an uppercase 'X'
      // equals VK_X. Without modifiers, the char overload gives a typed-key stroke.
      char ch = Character.toUpperCase(key.charAt(0));
     if (modifiers == 0)
     {
      return KeyStroke.getKeyStroke(ch);
     }
     else
     {
       return KeyStroke.getKeyStroke(ch, modifiers);
     }
    }
    else if (key.length() == 0)
    {
      // A trailing '+' with nothing after it, as in "C+", is rejected.
      System.err.println("Invalid key stroke: " + keyStroke);
      return null;
    }
    else
    {
     int ch;
     try    {
      // Longer names are read by reflection as KeyEvent constants, so "A+F4" becomes VK_F4 with
      // ALT; an unknown name prints an error and returns null.
      ch = KeyEvent.class.getField("VK_"+key).getInt(null);
     }
     catch (Exception e)
     {
      System.err.println("Invalid key stroke: " + keyStroke);
      return null;
     }
     return KeyStroke.getKeyStroke(ch, modifiers);
   }
 }


}
