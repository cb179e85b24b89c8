package com.qualador.afc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

/**
 * Base class for all kind of graphical views of a domain.
 * TODO: specify the process of view behaviour configuration.
 */
public abstract class View extends JPanel implements Disposable {
	protected Application myApp;
	protected DomainView parentView;
	
	/** Declare the parent view holding this view. */
	public void setParentView(DomainView view) {
		this.parentView=view;
	}

	/**
	 * These init steps run from this constructor, before any subclass field initializers.
	 * Overrides must not rely on their own fields being set yet. myApp is set first so that
	 * overrides can use it.
	 */
	public View() {
		myApp=Application.getCurrent();
		this.initComponents();
		this.initConfiguration();
		// myActionModel is already created here, because field initializers run before this
		// constructor body.
		this.initActionModel();
		this.initListeners();
	}
	
	/** The ActionModel holding actions for this view. All filled except for the view description.
		@see getActionModel()
	 */
	private ActionModel myActionModel = new ActionModel();

	/** Return the ActionModel holding actions for this view. All filled except for the view description.<P>
		The action model of the parent view is temporarily set in so that this view is transparently able to use those actions.
		@see getActionModel()
	 */
	public ActionModel getActionModel() {
		return myActionModel;
	}
	
	/** Declare the parent view action model. */
	public void setParentModel(ActionModel model) {
		myActionModel.setParent(model);
	}
	
	/** Define the actionModel used by this view (put in all the necessary actions for the general use of the view;
		this model could be augmented locally for specific elements of the view).
		Note that when this initialization is processed the actionModel of the parentView is set, so that it doesn't need 
		to be defined for this view.
	 */
	protected void initActionModel() {
	}


	/** The configurations already defined, one per kind of view. */
	private static Hashtable configurations = new Hashtable();
	/**
	 * The configurations cache is static and keyed by concrete class, so every instance of one
	 * view class shares a single configuration.
	 */
	private ViewConfiguration myConfiguration;
	/** Return the configuration associated with this view. */
	public ViewConfiguration getConfiguration() {
		return myConfiguration;
	}
	
	/** If true, the configuration is always redefined. (otherwise it is defined only once per kind of view on one application!) */
	protected boolean alwaysDefineConfiguration=false;
	
	/** Initialize the part of the view that is independant of the view component. */
	protected void initConfiguration() {
		// TODO: store globally for this view, the list of the available configurations
		ViewConfiguration config = (ViewConfiguration)configurations.get(getClass());
		// alwaysDefineConfiguration is read during construction, so only a value set before this
		// point, for example in an overridden initComponents, takes effect.
		try {
			if (alwaysDefineConfiguration) {
				config=defineConfiguration();
			}
			else if (config ==null) {
				// A null result is not cached, so defineConfiguration runs again for the next
				// instance. configure is called even with null.
				config=defineConfiguration();
				if (config != null) configurations.put(getClass(), config);
			}
			configure(config);
			myConfiguration=config;
		} catch(ViewConfigurationError ex) {
			// After an error, myConfiguration stays null, and the menu and action builders then
			// return null.
			new MessageEvent("Error in view configuration : "+ex.getMessage()).fireEvent();
		}
	}
	
	/** Delete this view (deletes its ActionModel). */
	public void delete() {
		myActionModel.delete();
	}
	
	/** Define (or return a global instance of) the configuration for this view.
		This must be overriden by the subclasses, typically in this way:<br><code>
		<pre>
		ViewConfiguration config = new ViewConfiguration();
		try {
			// Define a generic action for selection
			config.setSelectionAction("SomeSelectionActionName");

			// Define a menu (see the syntax of how the menu are defined to know how it is built)
			config.setMenuDescription(new Object[] { "SomeMenuActionDefinition", null, "RenderAction" });
			
			// Define a toolbar
			config.setToolbarDefinition("SomeToolBar");

			// Now put some descriptors for element objects specific for this view
			ViewElementDescriptor desc=new ViewElementDescriptor(Query.class);

			// set some default action with additional (specific) menu actions
			desc.SetDefaultAction("SomeActionName");
			desc.addMenuDescription(new Object[] { "SomeSpecificMenuActionName", "Specific!"});
			
			// set a specific action when this element is selected
			desc.SetSelectionAction("SomeSelectionActionOnQuery");
			
			// then add the descriptor to config
			config.addDescriptor(desc);
			
			// Return null if this view doesn't need a specific configuration
			return config;
		} catch(ViewConfigurationError ex) {
			// Plugins errors here !
		}
	   @see ViewConfigurationError
		The ViewConfigurationError is normally not needed...
	 */
	protected abstract ViewConfiguration defineConfiguration() throws ViewConfigurationError;
	
	/** Process more configuration: toolbar, ...<br>
		Called on the defined configuration
	 */
	protected abstract void configure(ViewConfiguration toolBarOnly);
	
	/** Load the configured elements ! Actions are initally set : mylabel, the editing object with its state...<br>
		TODO: define the scheme for building the ActionModel
	 */		
	protected abstract void load();
	
	/**
	 * The default key is the element class. A subclass returning String keys gets the
	 * dotted-suffix fallback in getDescriptor.
	 */
	protected Object getDescriptorKey(Object element) {
		return element.getClass();
	}
	
	/** Build an appropriate pop-up menu for the given element (with no action parameter - e.g. on the view itself).
	 * The configuration from which the menu description is taken is set with the method {@link #defineConfiguration()}.<br>
	 * For some view type, use of the {@link #buildPopUpMenu(Object,Object[],Object)} is preferable as further
	 * parameterisation of the action can be done with this method.
	 */
	public JPopupMenu buildViewPopUpMenu(Object element) {
		// Returns null when there is no configuration or the menu has no entries; callers must
		// handle null.
		if (getConfiguration()==null) return null;
		JPopupMenu menu=new JPopupMenu();
		ActionModel actionModel=getActionModel();

		Object[] menuDesc=getConfiguration().getMenuDescription();
		actionModel.buildMenu(menu,menuDesc,element,null,this,null);

		int entries=menu.getComponentCount();
		if (entries==0) return null;
		return menu;
	}
	
	
	/** Build an appropriate pop-up menu for the given element and other selected elements.
	 * The configuration from which the menu description is taken is set with the method {@link #defineConfiguration()}.<br>
	 */
	public JPopupMenu buildPopUpMenu(Object element, Object[] selectedObjects, Object context) {
		if (getConfiguration()==null) return null;
		JPopupMenu menu=new JPopupMenu();
		ActionModel actionModel=getActionModel();
		ViewElementDescriptor descriptor=getDescriptor(element);
		if (descriptor==null) return null;
		Object[] menuDesc=descriptor.GetMenuDescription();
		actionModel.buildMenu(menu,menuDesc,element,selectedObjects,context,null);
		// Applied after the menu is built, so it reaches every entry that was added.
		actionModel.disableSelectors(menu);
		int entries=menu.getComponentCount();
		if (entries==0) return null;
		return menu;
	}
    
    /** Return the selection action associated with this element. */
    Action buildSelectionAction(Object element, Object context) {
    	// Null when there is no configuration or no descriptor for the element.
    	if (getConfiguration()==null) return null;
	    ActionModel actionModel=getActionModel();
    	ViewElementDescriptor descriptor=getDescriptor(element);
    	if (descriptor==null) return null;
    	return actionModel.buildAction(descriptor.GetSelectionAction(), element, context, null);
    }

    /** Return the default action associated with this element. */
    public Action buildDefaultAction(Object element, Object context) {
    	if (getConfiguration()==null) return null;
	    ActionModel actionModel=getActionModel();
    	ViewElementDescriptor descriptor=getDescriptor(element);
    	if (descriptor==null) return null;
    	return actionModel.buildAction(descriptor.GetDefaultAction(element), element, context, null);
    }

    /**
     * Requires a configuration; the public callers check this first. The configuration already
     * falls back one dotted level, and this step adds a second: key "a.b.c" tries "a.b.c", "a.b",
     * then "a.b" again and "a". Non-String keys get no fallback.
     */
    public ViewElementDescriptor getDescriptor(Object element) {
		Object key=getDescriptorKey(element);
    	ViewElementDescriptor descriptor=getConfiguration().getDescriptor(key);
    	if (descriptor!=null) return descriptor;
    	if (key instanceof String) {
    		String s=(String)key;
    		int index=s.lastIndexOf('.');
    		if (index>=0) {
    			key=s.substring(0,index);
    			return getConfiguration().getDescriptor(key);
    		}
    		else return null;
    	}
    	else return null;
    }
	
    /** The ScrollPane in which the component is located. */
	private JScrollPane scrollPane;
	protected JScrollPane getScrollPane() {
		return scrollPane; 
	}

	private Component mainComponent;
	/** Return the root component of the view. (could be a scrollpane, but not sur...)
	 */
	public Component getComponent() {
		return mainComponent;
	}
	/** Interface function needed for initComponents to work. */
	protected abstract Component createComponent();
	/** Initializes the values displayed in the component. */
	protected void initComponents() {
		this.setLayout(new BorderLayout());
		// createComponent runs during construction, before subclass fields are initialized.
		this.mainComponent=createComponent();

		this.scrollPane = new JScrollPane(mainComponent);
		this.scrollPane.setBorder(new LineBorder(Color.black));
		
		this.add(scrollPane, BorderLayout.CENTER);
	}
	
	protected void initListeners() {
	}

    /** Define and put toolbars in place. */
    public void initToolbars() { }

	JSplitPane split;
	View subView;
	public View getSubView() { return subView; }
	
	public void addSubView(View subView) {
		// By default the subview goes below the main scroll pane.
		this.addSubView(subView,JSplitPane.VERTICAL_SPLIT);
	}

	/** Add a subview. */
	public void addSubView(View aView, int orientation) {
		// The orientation takes effect only when the split pane is first created; later calls
		// reuse it until resetSingleView clears it.
		removeAll();
		if (split==null) {
			split=new JSplitPane(orientation);
		}
		subView=aView;
		split.setTopComponent(scrollPane);
		split.setBottomComponent(aView);
		int h=getHeight();
		// The divider is placed at 70% of the current height: 400 px gives 280. Before layout, the
		// height is 0, which puts the divider at the top.
		int p=(int)(h*0.7);
		split.setDividerLocation(p);
		split.setDividerSize(4);
		this.add(split, BorderLayout.CENTER);
		this.repaint();
	}
	
	/**
	 * Dropping the split pane lets the next addSubView create one with its own orientation.
	 */
	public void resetSingleView() {
		removeAll();
		this.add(scrollPane,BorderLayout.CENTER);
		split=null;
		subView=null;
		this.repaint();
	}
}
