package com.qualador.afc;

import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * This class serves as a master/detail abstract view implemntation.
 * The master view is a DomainView that is a viewcontroller for a subsets of the objects appearing
 * in the containing domain view. This subset of objects is the selection of objects of the master
 * view and then 'detailed' views for the obejcts selected in the master views can be instatntiated
 * and displayed. The implementation of this class cannot define the details of the views that each way
 * (detail view) looks, but it can make all other specifications according to the designer's defition
 * of the master/detail view.
 */
public class MasterDetailDomainView extends DomainView {
	public static final String MASTER = "Master";
	public static final String DETAIL = "Detail";

	/**
	 * The master DomainView this object contains
	 */
	private DomainView masterView;

	
	private Hashtable detailViews = new Hashtable();
	
	private Class masterViewClass;
	private Class detailViewClass;   
	
	private JPanel emptyView = new JPanel();
	
	private JSplitPane split;
	
	public MasterDetailDomainView() {
		super();
	}
	
	public void setMasterDetailConfiguration(Class masterClass, Class detailClass) {
		this.masterViewClass = masterClass;
		this.detailViewClass = detailClass;
	}

	/**
	 * Returns the master view of this view
	 */
	public DomainView getMasterView() {
		return masterView;
	}
	/**
	 * Sets the masterView of this view
	 */
	public void setMasterView(DomainView view) {
		this.masterView = view;
		masterView.setParentView(this);
		masterView.setUsageContext(MasterDetailDomainView.MASTER);
		this.split.setTopComponent(masterView);
	}
	public void setMasterView() {
		try {
			DomainView view = (DomainView)masterViewClass.newInstance();
			setMasterView(view);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create master view", e);
		}
	}
	
	
	/**
	 * Adds a detail view to the master view storing it for possible future use
	 */
	public void addDetailView(Object key, DomainView view) {
		view.setParentView(this);
		view.setUsageContext(MasterDetailDomainView.DETAIL);
		detailViews.put(key, view);
	}
	
	public DomainView addDetailView(Object key) {
		DomainView view = (DomainView)detailViews.get(key);
		if (view == null) {
			try {
				view = (DomainView)detailViewClass.newInstance();
				addDetailView(key, view);
				if (key instanceof IPersistent) {
					view.setContents(masterView.getDomain(), (IPersistent)key);
				}
			} catch (Exception e){
				detailViews.remove(key);
				throw new IllegalStateException("Cannot create detail view", e);
			}
		}
		return view;
	}
	
	/**
	 * Sets the detail view according to the key
	 */
	public void selectDetailView(Object key) {
		DomainView view = null;
		boolean first = (detailViews.size() == 0);
		if (key != null) {
			view = (DomainView)detailViews.get(key);
			if (view== null) {
				view = addDetailView(key);
			}
		}
		split.setBottomComponent(view);
		if (first && view != null) {
			split.setDividerLocation(0.5);
		}
	}


	public void setContents(IObjectDomain domain) {
		myDomain = domain;
		if (masterView == null) {
			setMasterView();
		}
		masterView.setContents(domain);
		selectDetailView(null);
	}

	public void setContents(IObjectDomain domain, IPersistent object) {
		mainObject = object;
		myDomain = domain;
		if (masterView == null) {
			setMasterView();
		}
		masterView.setContents(domain, object);
		selectDetailView(null);
	}

	/**
	 * Get the object currently selected by the master list
	 */
	public Object getSelectedObject() {
		if (masterView != null) {
			return masterView.getSelectedObject();
		}
		return null;
	}

	/**
	 * Get Objects currently selected by master list
	 */
	public Object[] getSelectedObjects() {
		if (masterView != null) {
			return masterView.getSelectedObjects();
		}
		return null;
	}

	/**
	 * Sets the ActionModel to be used as parents of each detail view displayed.
	 * Delegates the call to each master/detail view helper.
	 */
	public void setParentModel(ActionModel model) {
		if (masterView != null) {
			masterView.setParentModel(model);
		}
		Iterator it = detailViews.values().iterator();
		while (it.hasNext()) {
			DomainView view = (DomainView)it.next();
			view.setParentModel(model);
		}
	}
	public void setToolbar(Component toolbar) {
		add(toolbar, BorderLayout.NORTH);
	}
	
	public void delete() {
		// recursively delete children
		if (masterView != null) {
			masterView.delete();
		}
		Iterator it = detailViews.values().iterator();
		while (it.hasNext()) {
			DomainView view = (DomainView)it.next();
			view.delete();
		}
	}
	/**
	 * Definition of the configuration of this element.
	 */
	protected ViewConfiguration defineConfiguration() throws ViewConfigurationError {
			// nothing
		return null;
	}

	/**
	 * This method defines the behavior that depends on the configuration of
	 * this object. This method must not subsequently call 'defineConfiguration'
	 * to function.
	 */
	protected void configure(ViewConfiguration configuration) {
	}

	/**
	 * Loads the contents of the view from the model
	 */
	protected void load() {
	}

	/**
	 * Initializes things that should be initialized after or
	 * persistence is loaded.
	 */
	protected void init() {
	}

	/**
	 * A creator for the component of this Component types.
	 */
	protected Component createComponent() {
		return null;
	}
	protected void initComponents() {
		split = new JSplitPane();
		split.setOrientation(JSplitPane.VERTICAL_SPLIT);
		split.setDividerSize(4);
		this.setLayout(new BorderLayout());
		
		this.add(split, BorderLayout.CENTER);

	}
}
