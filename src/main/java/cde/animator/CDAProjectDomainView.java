/*
 * Describes how an animator project domain appears as a tree. Each descriptor ties a model class
 * to a node label, a parent node, an optional child accessor and a context menu of action ids. The
 * tree runs from the domain root to classes, then instances, then executions, with traces also
 * hanging from the root. Only classes and traces are top classes. Model classes are looked up by
 * name on the first configuration and kept in static fields afterwards.
 */
package cde.animator;

import com.qualador.afc.DomainTree;
import com.qualador.afc.DomainTreeNodeDescriptor;
import com.qualador.afc.DomainTreeView;
import com.qualador.afc.DomainTreeViewConfiguration;
import com.qualador.afc.ViewConfiguration;
import com.qualador.afc.ViewConfigurationError;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;

import java.util.Vector;

public class CDAProjectDomainView extends DomainTreeView {
	public static final String TYPE="AnimatorView";
	Class projectClass;

	public CDAProjectDomainView() {
		super();
	}
	
	public CDAProjectDomainView(IObjectDomain domain) {
		super(domain);
	}
	
	public CDAProjectDomainView(IObjectDomain domain, IPersistent object) {
		super(domain,object);
	}
	
	/**
	 * Initialize the <code>Explorer</code> action model by calling the
	 * inherited method.
	 */ 
	protected void initActionModel() {
		super.initActionModel(); // create root file menu and edit menu
		getActionModel();
	}

	/**
	 * Static caches shared by every view; once set they are reused by later configurations.
	 */
	static Class cachedInstanceClass;
	static Class cachedExecutionClass;
	static Class cachedTraceClass;
	static Class cachedContractClass;
	static Class cachedClassClass;

	protected ViewConfiguration defineConfiguration() throws ViewConfigurationError {
		try {
			// These lookups only confirm that framework classes are present. The IObjectDomain
			// result is kept for the root icon. Their ClassNotFoundException is caught below and
			// makes the configuration null.
			Class cDomain = Class.forName("com.qualador.afc.model.IObjectDomain");
			Class.forName("com.qualador.afc.model.TransientObjectDomain");
			Class.forName("com.qualador.afc.model.PersistentObjectDomain");
			Class.forName("com.qualador.afc.FileReferenceEvent");
			// Each model class is resolved once through classForName, whose NoClassDefFoundError
			// is not caught by the block below.
			Class cClass = (cachedClassClass == null) ? (cachedClassClass = classForName("cde.animator.model.CDAClass")) : cachedClassClass;
			Class cContract = (cachedContractClass == null) ? (cachedContractClass = classForName("cde.animator.model.CDAContract")) : cachedContractClass;
			Class cTrace = (cachedTraceClass == null) ? (cachedTraceClass = classForName("cde.animator.model.CDATrace")) : cachedTraceClass;
			Class cExecution = (cachedExecutionClass == null) ? (cachedExecutionClass = classForName("cde.animator.model.CDAExecution")) : cachedExecutionClass;
			Class cInstance = (cachedInstanceClass == null) ? (cachedInstanceClass = classForName("cde.animator.model.CDAInstance")) : cachedInstanceClass;

			// Create node descriptors
			myApp.getResource("imageLocation");
			Vector sNodeDescriptors = new Vector();
			// Descriptor for the project object domain 
			Object[] projectMenuDesc = {
					"",
					"projectProperties",
					"loadClasses",
					"resetProject",
					null,
					"closeDomain"
			};
			// The shared static descriptor itself receives the icon and project menu, not a copy.
			DomainTreeNodeDescriptor nodeDomain = DomainTree.sDomainDescriptor;
			nodeDomain.SetIcon(myApp.getIcon(cDomain));	
			nodeDomain.SetMenuDescription(projectMenuDesc);
			sNodeDescriptors.add(nodeDomain);
			// Descriptor for class 
			Object[] classMenuDesc = {
					"",
					"showPopulation",
					"execute",	
					null,
					"deleteObject",
			};  			
			DomainTreeNodeDescriptor nodeClass = new DomainTreeNodeDescriptor(cClass,"Class");
			// Names getInstances as the component accessor for class nodes.
			nodeClass.AddComponentAccess("getInstances");
			nodeClass.setParentDescriptor(nodeDomain);
			nodeClass.SetMenuDescription(classMenuDesc);
			// Subclasses of the class model also match this descriptor.
			nodeClass.setAcceptsSubClasses(true);
			sNodeDescriptors.add(nodeClass); 		
			// Descriptor for instance 
			Object[] instanceMenuDesc = {
					"",
					"execute",	
					null,
					"addToDiagram",
					"deleteInstance"
			};
			// The "deleteInstance" entry in this menu is the id of DeleteInstanceAction in
			// CDAApplicationFrame.
			DomainTreeNodeDescriptor nodeInstance = new DomainTreeNodeDescriptor(cInstance,"Instance");
			nodeInstance.AddComponentAccess("getExecutions");
			nodeInstance.setParentDescriptor(nodeClass);
			nodeInstance.SetMenuDescription(instanceMenuDesc);
			sNodeDescriptors.add(nodeInstance);
			// Descriptor for executions 
			DomainTreeNodeDescriptor nodeExecution = new DomainTreeNodeDescriptor(cExecution, "Execution");
			nodeExecution.setParentDescriptor(nodeInstance);
			sNodeDescriptors.add(nodeExecution);
			// Descriptor for trace 
			DomainTreeNodeDescriptor nodeTrace = new DomainTreeNodeDescriptor(cTrace,"Trace");
			// Of the descriptors created here, only the trace node sets its own icon; class,
			// instance and execution nodes do not.
			nodeTrace.SetIcon(myApp.getIcon(cTrace));
			nodeTrace.setParentDescriptor(nodeDomain);
			sNodeDescriptors.add(nodeTrace); 		

			DomainTreeViewConfiguration config = new DomainTreeViewConfiguration();
			config.addDescriptors(sNodeDescriptors);
			// Classes and traces are the two top classes, matching the two descriptors whose
			// parent is the domain root.
			config.addTopClass(cClass); 
			config.addTopClass(cTrace);
			return config;
		}
		catch(ClassNotFoundException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	protected void configure(ViewConfiguration c) {
		super.configure(c);
		// Keeping the root visible shows the domain node that carries the project menu.
		setRootVisible(true); 
	}
	
	/**
	 * Same conversion as in CDAApplicationFrame: a missing class surfaces as an unchecked
	 * NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
