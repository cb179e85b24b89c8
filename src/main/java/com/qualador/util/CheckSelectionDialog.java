/*
 * Lets the user tick objects in a list of checkboxes inside a dialog and returns the ticked ones.
 * Each added object is wrapped in a ListItem that is held both in the list model and in items. The
 * tick lives in ListItem.selected, apart from the JList's own row selection, which the renderer
 * shows only as a gray background. Mouse clicks and multi-row selections flip ticks, the All and
 * None buttons set every tick, and getSelectedObjects reads the ticks back in insertion order.
 * Cancelling clears every tick, so a cancelled dialog reports nothing selected.
 */
package com.qualador.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CheckSelectionDialog extends GeneralDialog implements ItemSelectable {
  private JPanel selectionList;
  private String label;
  /**
   * list and selectAllButton are created in initComponents; setMultipleSelection and addElement
   * use them, so initComponents must run first.
   */
  JList list;
  boolean multipleSelection = true;
  /**
   * Holds the same ListItem objects as the list model, in the same order; the selection queries
   * walk this vector rather than the model.
   */
  Vector items = new Vector();
  Vector checkboxes;
  
  Vector selected=new Vector();
  /**
   * Only one listener is kept: adding one replaces the previous listener, and removing clears it
   * whatever argument is passed.
   */
  ItemListener itemListener;
  JButton selectAllButton; 

  /**
   * Creates a new CheckSelectionDialog object.
   */
  public CheckSelectionDialog() {
    this(null, null, true);
  }

  /**
   * Creates a new CheckSelectionDialog object.
   */
  public CheckSelectionDialog(String s) {
    this(null, s, true);
  }

  /**
   * Creates a new CheckSelectionDialog object.
   */
  public CheckSelectionDialog(JFrame parent) {
    this(parent, null, true);
  }

  /**
   * Creates a new CheckSelectionDialog object.
   */
  public CheckSelectionDialog(JFrame parent, String s) {
    this(parent, s, true);
  }

  /**
   * Creates a new CheckSelectionDialog object.
   */
  public CheckSelectionDialog(JFrame parent, String s, boolean modal) {
    super(parent, "Selection Dialog", modal);
    label = s;

    Dimension size = new Dimension(400, 300);
    setSize(size);
  }

  public void setMultipleSelection(boolean multiple) {
    multipleSelection = multiple;    
    // Single mode also disables the All button, in addition to limiting the JList to one selected
    // row.
    if (!multiple){
      selectAllButton.setEnabled(false); 
    }
    if (multiple) {
      list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    } else {
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
  }

  public void addItemListener(ItemListener il) {
    itemListener = il;
  }

  public void removeItemListener(ItemListener action) {
    itemListener = null;
  }

  public void show() {
    super.show();
  }

  public void addElement(Object item, boolean status) {
    DefaultListModel model = (DefaultListModel) list.getModel();
    // The tick starts at status; the same wrapper goes into the model for display and into items
    // for the queries, which keeps the two aligned.
    ListItem it= new ListItem(item, status);
    model.addElement(it);
    if (items==null){
      items=new Vector();
    }
    items.add(it);    
  }

  /**
   * A null collection adds nothing; otherwise each element is wrapped in iteration order with the
   * same initial tick.
   */
  public void addElements(Collection coll, boolean status) {
    if (coll == null) {
      return;
    }

    for (Iterator it = coll.iterator(); it.hasNext();) {
      addElement(it.next(), status);
    }
  }
  
  protected void onCancel(){
    super.onCancel();
    // Clearing every tick after a cancel makes getSelectedObjects return an empty array and
    // getSelectedObject return null; ClassField.selectValue turns that into a null result.
    unselectAll();
  }

  protected void initComponents() {
    super.initComponents();

    selectionList = new JContentPanel();
    selectionList.setBackground(Color.white);
    selectionList.setLayout(new BoxLayout(selectionList, BoxLayout.Y_AXIS));

    list = new JList();
    list.setBackground(Color.white);
    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    list.setModel(new DefaultListModel());
    list.setCellRenderer(new CheckableListCellRenderer());

    JScrollPane scroll = new JScrollPane(list);

    list.addListSelectionListener(
      new ListSelectionListener() {
        private int lastSelected=-1;
        
        public void valueChanged(ListSelectionEvent ev) {
          JList list = (JList) ev.getSource();

          // Acts only once the selection settles, not on each intermediate event while the
          // selection is still being adjusted.
          if (!ev.getValueIsAdjusting()) {
            int[] selected = list.getSelectedIndices();
            boolean st=true;
            
            // In single mode every tick is cleared each time the row selection settles.
            if (!multipleSelection){
              unselectAll(); //unselect previous selection
            }
            
            // A single selected row changes no tick here; mouseClicked handles ticking it.
            if (selected.length==1){
              ListItem obj = (ListItem) list.getModel().getElementAt(selected[0]);
              lastSelected=selected[0];
            }else{
              // toggle every selected item except the anchor
              int anchor=list.getSelectionModel().getAnchorSelectionIndex();                                                     
              // For example, with anchor row 2 and a shift-extended selection of rows 2 to 4,
              // selected is {2,3,4}, so rows 3 and 4 flip while row 2 keeps its tick.
              for (int idx = 0; idx < selected.length; idx++) {
                if ( anchor!=selected[idx]){                                      
                  ListItem obj = (ListItem) list.getModel().getElementAt(selected[idx]);
                  obj.selected=!obj.selected;       
                }                
              }
            }                   
          }
        }
      }
    );
    
    list.addMouseListener(
      new MouseAdapter() {        
        public void mouseClicked(MouseEvent e) {          
          int idx=list.locationToIndex(e.getPoint());
          int selected[]=list.getSelectedIndices();
          // A click flips the tick only when the clicked row is the one and only selected row, for
          // example clicking row 5 while only row 5 is selected; the repaint lets the renderer
          // show the new tick.
          if (selected.length==1 && selected[0]==idx){
            ListItem obj = (ListItem) list.getModel().getElementAt(idx);
            obj.selected=!obj.selected;
            list.repaint();
          }          
        }
      }
    );

    
    selectAllButton = new JButton("All");
    selectAllButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          selectAll();
        }
      }
    );

    JButton selectNoneButton = new JButton("None");
    selectNoneButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          unselectAll();
        }
      }
    );

    addButton(selectAllButton);
    addButton(selectNoneButton);

    // The optional label sits above the scrolling list, in a panel placed at the centre of the
    // inherited contents panel.
    JPanel contents = getContents();
    JPanel myContents = new JPanel();
    myContents.setLayout(new BorderLayout());

    if (label != null) {
      myContents.add(new JLabel(label), BorderLayout.NORTH);
    }

    myContents.add(scroll, BorderLayout.CENTER);
    contents.add(myContents, BorderLayout.CENTER);
  }

  /**
   * Returns the wrapped objects, not the ListItems, whose tick is set, in the order they were
   * added; the array is empty when nothing is ticked.
   */
  public Object[] getSelectedObjects() {    
    Vector selected=new Vector();
    for (int n=0;n<items.size();n++){
      ListItem it=(ListItem)items.elementAt(n);
      if (it.selected){
        selected.add(it.object);
      }      
    }    
    return selected.toArray();
  }


  /**
   * Returns the first ticked object in insertion order, or null when nothing is ticked or the
   * dialog was cancelled.
   */
  public Object getSelectedObject(){    
    for (int n=0;n<items.size();n++){
      ListItem it=(ListItem)items.elementAt(n);
      if (it.selected){
        return it.object;
      }      
    }    
    return null;        
  }
  
  /**
   * Matches through ListItem.equals, which compares the wrapped object with obj, so callers pass
   * the original object; the first match decides, and an unknown object reads as false.
   */
  public boolean isSelected(Object obj){
    for (int n=0;n<items.size();n++){
      ListItem it=(ListItem)items.elementAt(n);
      if (it.equals(obj)){
        return it.selected;
      }
    }    
    return false;
  }
  
  /**
   * Sets the tick of every item equal to obj, duplicates included, without repainting the list.
   */
  public void setStatus(Object obj, boolean st){
    for (int n=0;n<items.size();n++){
      ListItem it=(ListItem)items.elementAt(n);
      if (it.equals(obj)){
        it.selected=st;
      }      
    }    
    
  }
  
  /**
   * Changes only the ticks, not the JList row selection, and then repaints.
   */
  final void selectAll(){    
    for (int n=0;n<items.size();n++){
      ListItem it=(ListItem)items.elementAt(n);
      it.selected=true;
    }       
    repaint();        
  }

  final void unselectAll(){    
    for (int n=0;n<items.size();n++){
      ListItem it=(ListItem)items.elementAt(n);
      it.selected=false;
    }    
    repaint();
  }

  class ListItem {
    public Object object;
    public boolean selected;

    /**
     * Creates a new ListItem object.
     */
    public ListItem(Object obj, boolean st) {
      object = obj;
      selected = st;
    }

    /**
     * Compares the wrapped object with the argument itself, so a ListItem equals its own object
     * rather than another ListItem; a null object equals only null.
     */
    public boolean equals(Object obj) {
      if (object == null) {        
        return (obj == null);
      }
      return object.equals(obj);
    }

    public String toString() {
      if (object == null) {
        return "<UNDEFINED>";
      } else {
        return object.toString();
      }
    }
  }

  /**
   * One checkbox instance paints every row: its check shows ListItem.selected, and light gray
   * marks rows in the JList's selection.
   */
  class CheckableListCellRenderer extends JCheckBox implements ListCellRenderer {

    /**
     * Creates a new CheckableListCellRenderer object.
     */
    public CheckableListCellRenderer() {
      setBackground(Color.white);
    }

    public Component getListCellRendererComponent(
      JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus
    ) {
      if (value instanceof ListItem) {
        ListItem it = (ListItem) value;
        setText(it.toString());
        setSelected(it.selected);
        setBackground(isSelected ? Color.lightGray : Color.white);
      }

      return this;
    }    
  }
}
