package com.qualador.afc;

import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * This class is a container for two views.
 *
 */
public class SplitDomainView extends DomainView
{
    /** usage context of the first (top) view */                                	
    public static final String SPLIT1 	= "Split1";

    
    /** usage context of the second (bottom) view */                                	
    public static final String SPLIT2 	= "Split2";

    private	DomainView view1, view2;
    private JSplitPane split;
    /**
     * Classes instantiated by no-argument newInstance() the first time setContents runs with the
     * matching view still null.
     */
    private Class view1Class, view2Class;

    /** 
     * used to set the properties of embedded views.
     * @param c1 - creates embedded view one
     * @param c2 - creates embedded view two
     */
    public void setSplitlConfiguration(Class c1,Class c2) {
        // Must be called before the first setContents unless both views were set directly.
        view1Class = c1;
        view2Class = c2;
    }

    /** 
     * <p> adds a toolbar component at the top of this view.</p>
     * @param tb The toolbar component.
     */
    public void setToolbar(Component tb) {
        add(tb,BorderLayout.NORTH);
    }

    /** 
     * Returns 'Split 1' view object.
     * @return DomainView
     */
    public DomainView getViewOne() {
        return view1;
    }

    /** 
     * Returns 'Split 2' view object.
     * @return DomainView
     */
    public DomainView getViewTwo() {
        return view2;
    }

    /** 
     * Returns the 'other' view object.
     * @param view one of the two embedded views.
     * @return DomainView
     */
    public DomainView getOtherView(DomainView view) {
        if( view==view1)
        return view2;
        else if(view==view2)
        return view1;
        // Returned when the argument is neither embedded view, including null.
        return null;
    }
    
    /** 
     * Sets 'Split 1' view object.
     * @param DomainView
     */
    public void setViewOne(DomainView view) {
        // split must already exist, so initComponents has to run before either view is set.
        view1 = view;
        view1.setUsageContext(SplitDomainView.SPLIT1);
    	view1.setParentView(this);
        split.setTopComponent(view1); 
    }

    /** 
     * Sets 'Split 2' view object.
     * @param DomainView
     */
    public void setViewTwo(DomainView view) {
        view2 = view;
        view2.setUsageContext(SplitDomainView.SPLIT2);
    	view2.setParentView(this);
        split.setBottomComponent(view2); 
    }

    /**
     * Any failure to instantiate or cast is rethrown as an IllegalStateException with its cause.
     */
    private void setViewOne() {
        try {        	
            DomainView view = (DomainView)view1Class.newInstance();
            setViewOne(view);
        }
        catch(Exception ex) {
            throw new IllegalStateException("Cannot create view one from " + view1Class, ex);
        }
    }

    /**
     * Same as setViewOne(): a failure is rethrown with its cause.
     */
    private void setViewTwo() {
        try {        	
            DomainView view;
            view = (DomainView)view2Class.newInstance();
            setViewTwo(view);
        }
        catch(Exception ex) {
            throw new IllegalStateException("Cannot create view two from " + view2Class, ex);
        }
    }
    
    /**
     * Intializes view members and components.
     * @param IObjectDomain
     * 
     */
    public void setContents(IObjectDomain domain) {
        // Views are created lazily here, once each. Later calls reuse them and only pass the new
        // domain on.
        myDomain = domain;
        if(view1 == null)	
        setViewOne(); 
        view1.setContents(domain); 
        if(view2 == null)	
        setViewTwo(); 
        view2.setContents(domain); 
    }
    
    /**
     * @param IObjectDomain
     * @param IPersistent
     * 
     * {@inheritDoc}  
     */
    public void setContents(IObjectDomain domain,IPersistent object) {
        // mainObject is set only by this overload; the domain-only setContents leaves it as it
        // was.
        mainObject = object;
        myDomain = domain;
        if(this.view1 == null)	
        setViewOne(); 
        view1.setContents(domain,object); 
        if(this.view2 == null)	
        setViewTwo(); 
        view2.setContents(domain, object); 
    }
    
    /**
     * @param IPersistent
     * 
     * {@inheritDoc}  
     */

    public void setMainObjectOne(IPersistent object) {
        // Uses whatever domain the last setContents stored; view1 must already exist.
        view1.setContents(myDomain,object);
    }

    /**
     * @param IPersistent
     * 
     * {@inheritDoc}  
     */

    public void setMainObjectTwo(IPersistent object) {
        view2.setContents(myDomain,object);
    }

    /**
     * {@inheritDoc}  
     */

    public Object getSelectedObject(){
        // Precedence is a focused view1, then a focused view2, then view1 by default. view2 is
        // never chosen without focus.
        if(view1 != null  && view1.hasFocus())
        return view1.getSelectedObject();
        else
        if(view2 != null  && view2.hasFocus())
        return view2.getSelectedObject();

        else
        if(view1 != null )
        return view1.getSelectedObject();

        else
        return null;
    }

    /**
     * {@inheritDoc}  
     */
    public Object[] getSelectedObjects(){
        // Uses the same precedence as getSelectedObject.
        if(view1 != null  && view1.hasFocus())
        return view1.getSelectedObjects();
        else
        if(view2 != null  && view2.hasFocus())
        return view2.getSelectedObjects();
        else
        if(view1 != null )
        return view1.getSelectedObjects();
        else
        return null;
    }

    public void setParentModel(ActionModel model) {
        // Only views that already exist receive the model. Views created later by setContents do
        // not get it here.
        if(this.view1 !=null)view1.setParentModel(model);
        if(this.view2 !=null)view2.setParentModel(model);
    }

    ////////////////           Inherits        ///////////////

    protected ViewConfiguration defineConfiguration() throws ViewConfigurationError {
    	return null;
	}

    protected void configure( ViewConfiguration c ) {
    }


    protected void load() {
    }

    
    protected void init() {
    }

    protected Component createComponent() {
        return null;
    } 

    
    protected void initComponents() {
        split = new JSplitPane();
        split.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Vertical split, so view1 is on top. The divider starts 400 pixels from the top and is 4
        // pixels thick.
        split.setDividerLocation(400);
        split.setDividerSize(4);

        setLayout(new BorderLayout());
        add(split,BorderLayout.CENTER);
    }
}
