/*
 * Presents a domain, or one root object in it, as a set of DomainView tabs that a subclass
 * supplies in defineViews. Construction builds the tab pane and the delegation listener, runs
 * defineViews, and registers the explore, close and insert-children actions. It then calls
 * setContents when given contents, which passes the domain and root to every DomainView tab and
 * links their action models under this view's model. Selection queries and popups go to the
 * selected tab, and property changes from added tabs are re-fired as this view's own. save and
 * saveAs write the domain, while the nested actions open, close or extend explorers on the parent
 * ExplorerBoard.
 */
package com.qualador.afc;

import com.qualador.afc.model.AbstractObjectDomain;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.PersistentObjectDomain;
import com.qualador.afc.persistency.FileRepository;
import com.qualador.afc.persistency.RepositoryManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/** User interface to a persistent object domain, presenting it
 * through a set of tabbed views.
 */
public  abstract class ExplorerView extends AbstractViewContainer
    implements ObjectSelector, ActionContainer,Disposable {

    // ---------------------------
    // Utility declarations
    protected Application myApp;    
    public IObjectDomain getDomain() {return myDomain;}
    /**
     * Domain shown; null before setContents and after delete.
     */
    protected IObjectDomain myDomain;
    
    private ActionModel myActionModel = new ActionModel();
    public ActionModel getActionModel() { return myActionModel; }
    public void setParentModel(ActionModel m)
    {
        myActionModel.setParent( m );
    }

    /**
     * Optional root object; when null the view covers the whole domain.
     */
    private IPersistent rootObject;
    private  String type;

    /**
     * initComponents must run before initActionModel and setContents, because it creates the tab
     * pane that setContents iterates; defineViews runs inside it, before any subclass field
     * initializers.
     */
    public ExplorerView()  {
	super();
	myApp = Application.getCurrent();
        initComponents ();
        initActionModel();
    }
    public ExplorerView( IObjectDomain domain )  {
	super();
	myApp = Application.getCurrent();
        initComponents ();
        initActionModel();
	setContents(domain);
    }
    public ExplorerView( IObjectDomain domain, IPersistent object )  {
	super();
	myApp = Application.getCurrent();
        initComponents ();
        initActionModel();
	setContents(domain,object);
    }

    public String getType() { return type; }
    public void setType( String s) { type = s; }
    public boolean isOfType(String s) { return type != null && type.equals(s); }

    /**
     * Never null once a domain is set, since the domain stands in for a missing root;
     * ExplorerBoard.getExplorer(domain) relies on this to tell full-domain views from partial
     * ones.
     */
    public Object getObject( ) {
	if ( rootObject != null ) return rootObject;
	return myDomain;
    }
    public void setObject( IPersistent root ) {
	rootObject = root;
    }
    /** The String representation will be the String of the persistent object
     * if any (commonly root object), otherwise
     * the String of the model
     */
    public String toString() {
	if ( rootObject != null ) return rootObject.toString();
	else if ( myDomain != null ) return myDomain.toString();
	return "empty";
    }
    /** Set domain contents as a full domain view to the
     * explorer
     */
    public  void setContents( IObjectDomain domain ) {
	// Keeps any root object set earlier, unlike the two-argument form, which replaces it.
	myDomain = domain;
	init();
    }
    public  void setContents( IObjectDomain domain, IPersistent object ) {
	rootObject = object;
	myDomain = domain;
	init();
    }
    protected void init() {
	// View auto update
	int len = tabs.getTabCount();
	for (int n = 0; n < len; n++) {
	    Component comp = tabs.getComponentAt(n);
	    // Only DomainView tabs receive contents; other components added with addView are left as
	    // they are.
	    if ( comp instanceof DomainView ) {
		DomainView view = (DomainView) comp;
                if ( view instanceof ActionContainer )
                    ((ActionContainer)view).setParentModel( myActionModel );
                
		view.setContents(myDomain, rootObject );
	    }
	}
    }
    // ---------------------------
    // Dynamic properties
    private boolean bPartialView = false;
    /**
     * ExploreNodeAction sets this on explorers it opens rooted at an object.
     */
    public void setPartialView( boolean b) { bPartialView = b; }
    public boolean isPartialView() {  return bPartialView; }
    
    // ---------------------------
    // Actions
    protected void initActionModel() {
        myActionModel.AddAction(new ExploreNodeAction( this ));
        myActionModel.AddAction(new CloseExplorerAction( this ));
        myActionModel.AddAction(new InsertChildrenAction( this ));
    }

    /**
     * Returns this view; CloseExplorerAction calls it on its stored explorer.
     */
    private ExplorerView getThis() { return this; }
    
  //	Finalization
	public void finalize() throws java.lang.Throwable
	{
	}
    
    /** Deleting this view */
    public void delete() {
	// Delegate delete to views
	int len = tabs.getTabCount();
	for (int n = 0; n < len; n++) {
	    Component comp = tabs.getComponentAt(n);
	    if ( comp instanceof DomainView ) {
		DomainView view = (DomainView)comp;
		// Each DomainView tab is deleted before the pane is emptied, and then the domain, root and
		// action model are dropped, so getActionModel returns null afterwards.
		view.delete();
	    }
	}
	tabs.removeAll();
        
	// Nulling properties
	myDomain = null;
	rootObject = null;
        myActionModel.delete();
        myActionModel = null;
    }
    /** Hook for loading contents, does nothing by default */
    protected void load() {
    }
    
    /** Save As dialog for current model, return null in case of error 
     * otherwise return the new domain
     */
    public IObjectDomain saveAs() {
	if ( myDomain == null ) return null;

	// The subclass builds the target domain and returns null to cancel; the current domain is then
	// checked in to it with DomainFilter.VoidFilter. A failure is printed and reported as null,
	// the same way a cancel is.
	IObjectDomain newDomain = persistentDomainFactory();
	if ( newDomain != null ) {
	    try {
		myDomain.CheckIn(newDomain,DomainFilter.VoidFilter);
		return newDomain;
	    }
	    catch (ObjectDomainException ex) {
		ex.printStackTrace();
		return null;
	    }
	}
	return null;
    }
    /** Save function, may convert current domain to a persistent domain */
    public boolean save() {
	if ( myDomain == null ) return false;
      
	// There are three routes. A domain bound to a file is checked in to a new
	// PersistentObjectDomain with the domain's name, over a FileRepository for that path. A domain
	// with its own persistency commits through UpdateObjects. Any other domain goes through
	// saveAs, and a null result from it returns false.
	if ( myDomain.hasPersistentFile() ) {
	    try {
		String persistentFile = myDomain.getPersistentFile();
		FileRepository myrep = new FileRepository(persistentFile);
		RepositoryManager manager = new RepositoryManager(myrep);
		PersistentObjectDomain fileDomain = new PersistentObjectDomain(myDomain.GetName(), manager);
                
		myDomain.CheckIn(fileDomain, DomainFilter.VoidFilter);
		new MessageEvent("Data saved to file "+persistentFile).fireEvent();
	    }
	    catch (ObjectDomainException ex) {
		new MessageEvent("Unable to save data! "+ex.getMessage()).fireEvent();
		return false;
	    }
	}
	else {
	    if ( myDomain.HasPersistency() ) {
		try {
		    // Commit changes
		    myDomain.UpdateObjects( DomainFilter.VoidFilter );
		}
	      catch (ObjectDomainException ex) {
		new MessageEvent("Unable to save data! "+ex.getMessage()).fireEvent();
		return false;
	    }
	    }
	    else {
		// If it has no persistency at all, ask for a Save As
		if ( saveAs() == null ) return false;
	    }
	}
	// Every branch that saved reaches this point.
	if ( myDomain instanceof AbstractObjectDomain )
	    ((AbstractObjectDomain)myDomain).setIsChanged( false );
	// The changed flag is cleared only on AbstractObjectDomain instances and only after a route
	// succeeds; in the saveAs route it is this view's original domain that is marked unchanged.
	return true;
    }
    
    /** Get selected view () */
    public DomainView getDomainView() {
	Component view = tabs.getSelectedComponent();
	if ( view instanceof DomainView ) return (DomainView)view;
	return null;
    }
    public Object getSelectedObject() {
	Component view = tabs.getSelectedComponent();
	if ( view instanceof ObjectSelector )
	    return ((ObjectSelector)view).getSelectedObject();
	return null;
    }
    public Object[] getSelectedObjects() {
	Component view = tabs.getSelectedComponent();
	if ( view instanceof ObjectSelector )   
	    return ((ObjectSelector)view).getSelectedObjects();
	// Returns null rather than an empty array when the selected tab is not an ObjectSelector, and
	// ExplorerBoard passes that null on.
	return null;
    }
    
    protected abstract IObjectDomain persistentDomainFactory();
    
    protected Frame getParentFrame( ) 
    {
	// Walks up the container chain to the nearest Frame, or returns null when the view is not
	// inside one.
	for (Container p = getParent(); p != null; p = p.getParent()) if (p instanceof Frame) return (Frame)p;
	return null;
    }    
    
    public void addView(String label,Icon icon,Component view,Object owner ) {
	tabs.addTab(label,icon,view);
	// Linking an ActionContainer tab's model under this view's model and attaching the delegation
	// listener lets tab actions and property changes flow up toward the board.
	if ( view instanceof ActionContainer ) {
	    ((ActionContainer)view).setParentModel(myActionModel);
	}
	if ( delegationListener != null )
	    view.addPropertyChangeListener(delegationListener);
    }
    public Component getView( String text ) {
	int idx = tabs.indexOfTab(text);
	// indexOfTab finds the first tab with that title, so duplicate titles resolve to the earliest
	// one.
	if ( idx >= 0 ) return (JComponent)tabs.getComponentAt(idx);
	return null;
    }
    public void removeView( Component view ) {
	if ( view == null ) return;
	tabs.remove(view);
	if ( delegationListener != null )
	    view.removePropertyChangeListener(delegationListener);
	// A removed DomainView is also deleted, not just detached.
	if ( view instanceof DomainView ) 
	    ((DomainView)view).delete();
    }
    public Component getSelectedView() {
	if ( tabs == null ) return null;
	int idx = tabs.getSelectedIndex();
	// An empty tab pane reports index -1.
	if ( idx == -1 ) return null;
	return (JComponent)tabs.getComponentAt( idx );
    }
    public void selectView( Component view) {
	tabs.setSelectedComponent(view); 
    }

    public Object getOwner() { return onwnerContext; }
    public void setOwner( Object obj ) { onwnerContext = obj; }

    // ---------------------------
    // Private area
    private Object onwnerContext;
    private PropertyChangeListener delegationListener;
    private JTabbedPane tabs;
    private JPopupMenu viewTabMenu;

    private void initComponents() {
        setLayout(new javax.swing.BoxLayout( this, javax.swing.BoxLayout.X_AXIS));
	tabs = new JTabbedPane();
	tabs.setTabPlacement(javax.swing.SwingConstants.BOTTOM);
	MouseListener ml = 
	    new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
		    // Any click without the first-button bit, such as a right click, asks for the selected
		    // tab's popup.
		    boolean bPopup = (e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0;
		    if ( bPopup ) onPopUp(e.getX(),e.getY());
		}
	    };
	tabs.addMouseListener(ml);
	delegationListener = new PropertyChangeListener() {
	  public void propertyChange(PropertyChangeEvent evt) {
	      firePropertyChange(evt.getPropertyName(),
				 evt.getOldValue(),evt.getNewValue());
	  }
	};
	add(tabs);
	defineViews();
    }
    /** This method has to be implemented by extension to define the set of views
      */
    protected abstract void defineViews();

    final void onPopUp(int x,int y) {
	Component view = tabs.getSelectedComponent();
	JPopupMenu menu = getTabPopup(view);
	if ( menu != null ) menu.show(this, x, y);
    }
    protected JPopupMenu getTabPopup(Component view) {
        // Non-removable DomainView tabs get no menu. All other tabs share one menu, built on first
        // use, whose Remove item acts on whichever tab is selected when it is chosen.
        if ( view instanceof DomainView &&  !((DomainView)view).isRemovable() ) return null;
	if ( viewTabMenu == null ) {
	    viewTabMenu = new JPopupMenu();
	    AbstractAction removeView = new AbstractAction("Remove") {
		public void actionPerformed(ActionEvent ev) {
		    removeView(getSelectedView());
		}
	    };
	    viewTabMenu.add(removeView);
	}
	return viewTabMenu;
    }

    /** Default impementation to create an object:
     * try to instantiate an IPersistent and set the parent
     * if possible
     */
    protected Object createObject(Class objClass,Object parent) {
	try {
	    // Any exception from instantiation is printed and yields null; the parent is set only when
	    // both the new object and parent are IPersistent.
	    Object obj = objClass.newInstance();
	    if ( obj instanceof IPersistent && parent instanceof IPersistent ) {
                    ((IPersistent)obj).SetParent((IPersistent)parent);
            }
	    return obj;
	} catch (Exception ex) {
	    ex.printStackTrace();
	    return null;
	}
    }
    
    // ---------------------------
    // ----------- Actions
    // ---------------------------
    
    static class ExploreNodeAction extends AbstractObjectAction {
        static final String id = "exploreNode";
        final private ExplorerView explorer;
	ExploreNodeAction( ExplorerView explorer ) {
	    super(id);
	    this.explorer = explorer;
	}
        ExploreNodeAction(ExplorerView explorer,String name,Icon icon) {
	    super(name,icon);
	    this.explorer = explorer;
	}
        public void actionPerformed(ActionEvent e) {
	     Object source = getSourceObject();
        // Only an IPersistent source is explored. The explorer's parent must be an ExplorerBoard,
        // which opens a new explorer for the same domain rooted at that object, and the new
        // explorer is marked partial.
        if ( source instanceof IPersistent ) {
            IPersistent obj = (IPersistent)source;
            ExplorerBoard board = (ExplorerBoard)explorer.getParent();
            ExplorerView view = board.open(explorer.myDomain,obj);
	    view.setPartialView(true);
        }
        }
    }
    
    static class CloseExplorerAction extends AbstractObjectAction {
	static final String id = "closeExplorer";
	private final ExplorerView explorer;
	
	CloseExplorerAction( ExplorerView explorer ) {
	    super(id);
	    this.explorer = explorer;
	}
        CloseExplorerAction(ExplorerView explorer,String name,Icon icon) {
	    super(name,icon);
	    this.explorer = explorer;
	}
	public void actionPerformed(ActionEvent e) {
	    // The explorer's parent component must be an ExplorerBoard, which removes the explorer and
	    // deletes it.
	    ExplorerBoard board = (ExplorerBoard)explorer.getParent();
	    board.close(explorer.getThis());
	}
    }
    
    static class InsertChildAction extends AbstractObjectAction {
	static final String id = "insertChild";
	/**
	 * Set through setClass before the action runs; buildMenu does this for each child class.
	 */
	private Class newClass;
	private final ExplorerView explorer ;
        public void setClass(Class c) { newClass = c; }
        InsertChildAction(ExplorerView explorer) {
	    super(id);
	    this.explorer = explorer;
	}
	public void actionPerformed(ActionEvent e) {
            // The source object becomes the parent when both are IPersistent. The new object is
            // registered in sourceDomain only when both are non-null, and a registration failure
            // is only printed.
            IPersistent newObject = (IPersistent)explorer.createObject(newClass, getSourceObject() );
	    if ( sourceDomain != null && newObject != null ) { 
		try {
		    sourceDomain.RegistObject( newObject );
		}
		catch (ObjectDomainException ex) {
		    System.out.println("Unable to Regist!!");
		}
	    }
	}
    }  
    static class InsertChildrenAction extends AbstractMetaAction {
	static final String id = "insertChildren";
	private final ExplorerView explorer;
	
	InsertChildrenAction( ExplorerView explorer ) {
	    super(id);
	    this.explorer = explorer;
	}
	public void actionPerformed(ActionEvent e) {
	}
        public void buildMenu(JMenu menu,Object obj,Object context,IObjectDomain domain ) {
            // Only a HierarchyDescriptor context yields menu items: one InsertChildAction per
            // child descriptor, labelled with its class label and added through the application's
            // action model.
            if ( context instanceof HierarchyDescriptor ) {
                HierarchyDescriptor desc = (HierarchyDescriptor)context;
                Iterator it = desc.getChildDescriptors().iterator();
                while ( it.hasNext() ) {
                    HierarchyDescriptor childDesc = (HierarchyDescriptor) it.next();
                    Class c = childDesc.getDescriptorClass();
                    String label = childDesc.getDescriptorClassLabel();
                    InsertChildAction action = new InsertChildAction(explorer);
                    action.setClass(c);
                    addMenuAction( menu,explorer.myApp.getActionModel(),label,action,obj,context,domain );
                }
            }
        }
    }  
}
