/*
 * Builds the tree view of a CDE project domain: defineConfiguration creates node descriptors that
 * say which model classes appear, under which parent node, with which icon, popup menu, selection
 * or default action and filter, then hands them to a DomainTreeViewConfiguration. The model Class
 * objects it needs are looked up by name and cached in static fields. configure then picks root
 * visibility from the usage context. save writes the whole in-memory domain to the file named by
 * the application's current project, through a file-backed persistent domain.
 */
package cde.tool;

import cde.model.CDEProject;

import com.qualador.afc.DomainTree;
import com.qualador.afc.DomainTreeGroupNodeDescriptor;
import com.qualador.afc.DomainTreeNodeDescriptor;
import com.qualador.afc.DomainTreeView;
import com.qualador.afc.DomainTreeViewConfiguration;
import com.qualador.afc.MessageEvent;
import com.qualador.afc.ViewConfiguration;
import com.qualador.afc.ViewConfigurationError;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.PersistentObjectDomain;
import com.qualador.afc.persistency.FileRepository;
import com.qualador.afc.persistency.RepositoryManager;

import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
	Tree view of a CDE project domain.
*/
public class CDEProjectDomainView extends DomainTreeView {
	/**
	 * Class cache filled lazily by defineConfiguration; each field stays null until its first
	 * lookup and is shared by every instance of this view.
	 */
	static Class cdeTriggerClass;
	static Class cdeActionClass;
	static Class cdeConditionClass;
	static Class cdeFileClass;
	static Class cdeCoordinationRuleClass;
	static Class cdeParticipantClass;
	static Class cdeParameterClass;
	static Class cdeOperationClass;
	static Class cdeAttributeClass;
	static Class cdeComponentClass;
	static Class cdeContractClass;
	static Class cdeProjectClass;
	static Class persistentObjectDomainClass;
	static Class transientObjectDomainClass;
	static Class iObjectDomainClass;

public CDEProjectDomainView() {
}

public CDEProjectDomainView(IObjectDomain domain) {
	super(domain);
}

public CDEProjectDomainView(IObjectDomain domain, IPersistent object) {
	super(domain, object);

}

/**
	Redefine the configuration of this tree view
	
	@return the domain tree view configuration
*/
protected ViewConfiguration defineConfiguration() throws ViewConfigurationError {

	// Each line reuses the cached Class when set, otherwise loads it by its full name and stores
	// it; a missing class ends the call with NoClassDefFoundError from classForName, not a
	// ViewConfigurationError.
	Class cDomain = iObjectDomainClass  == null ? (iObjectDomainClass = classForName("com.qualador.afc.model.IObjectDomain")) : iObjectDomainClass;
	Class cTDomain = transientObjectDomainClass  == null ? (transientObjectDomainClass = classForName("com.qualador.afc.model.TransientObjectDomain")) : transientObjectDomainClass;
	Class cPDomain = persistentObjectDomainClass  == null ? (persistentObjectDomainClass = classForName("com.qualador.afc.model.PersistentObjectDomain")) : persistentObjectDomainClass;
	Class cProject = cdeProjectClass  == null ? (cdeProjectClass = classForName("cde.model.CDEProject")) : cdeProjectClass;
	Class cContract = cdeContractClass  == null ? (cdeContractClass = classForName("cde.model.CDEContract")) : cdeContractClass;
	Class cComponent = cdeComponentClass  == null ? (cdeComponentClass = classForName("cde.model.CDEComponent")) : cdeComponentClass;
	Class cAttribute = cdeAttributeClass  == null ? (cdeAttributeClass = classForName("cde.model.CDEAttribute")) : cdeAttributeClass;
	Class cOperation = cdeOperationClass  == null ? (cdeOperationClass = classForName("cde.model.CDEOperation")) : cdeOperationClass;
	Class cParameter = cdeParameterClass  == null ? (cdeParameterClass = classForName("cde.model.CDEParameter")) : cdeParameterClass;
	Class cParticipant = cdeParticipantClass  == null ? (cdeParticipantClass = classForName("cde.model.CDEParticipant")) : cdeParticipantClass;
	Class cCoordinationRule = cdeCoordinationRuleClass  == null ? (cdeCoordinationRuleClass = classForName("cde.model.CDECoordinationRule")) : cdeCoordinationRuleClass;
	Class cFile = cdeFileClass  == null ? (cdeFileClass = classForName("cde.model.CDEFile")) : cdeFileClass;
	Class cCondition = cdeConditionClass  == null ? (cdeConditionClass = classForName("cde.model.CDECondition")) : cdeConditionClass;
	Class cAction = cdeActionClass  == null ? (cdeActionClass = classForName("cde.model.CDEAction")) : cdeActionClass;
	Class cTrigger = cdeTriggerClass  == null ? (cdeTriggerClass = classForName("cde.model.CDETrigger")) : cdeTriggerClass;
	
	// Base location for image files; every named icon below is resolved relative to it.
	URL imageUrl = myApp.getResource("imageLocation");
	ImageIcon iGroup = new ImageIcon(myApp.getResource(imageUrl, "group.gif"));
	ImageIcon iText = new ImageIcon(myApp.getResource(imageUrl, "textual.gif"));
	
	
	Vector sNodeDescriptors=new Vector();
	DomainTreeNodeDescriptor nodeDomain,nodeContract,nodeOperation,nodeRule,nodeGeneratedFile;
	DomainTreeNodeDescriptor nodeParameter,nodeComponent,nodeAttribute,nodeParticipant;
	DomainTreeNodeDescriptor nodeTrigger,nodeCondition,nodeAction,nodeFile;
	DomainTreeGroupNodeDescriptor nodeGroupAttribute,nodeGroupCAttribute,nodeGroupCOperation,nodeGroupOperation,nodeFolder;
	DomainTreeNodeDescriptor nodeCAttribute,nodeCOperation;
	
	// addMenu is placed as one element inside projectMenuDesc rather than flattened into it; the
	// action names here, such as "editTextual", are also the ones used for selection and default
	// actions below.
	Object[] addMenu =  {"add","addComponent","addContract"};
	Object[] projectMenuDesc =  {"","cdeProjectProperties",null,addMenu,null, "generatePattern","javaCompile",null,"closeDomain","saveDomain"};
	Object[] contractMenu =  {"","editTextual", null, "generatePattern","javaCompile",null, "deleteObject"};
	Object[] componentMenu =  {"","editTextual", null, "reloadComponent","generatePattern","javaCompile","updateComponentSource",null, "setCoordinatedOperations", "setQueryOperations", null, "deleteObject"};
	Object[] fileMenuDesc =  {"","editTextual"};
	Object[] gFileMenuDesc =  {"","editTextual", null, "javaCompile"};
	Object[] operationMenu = {"", "setCoordinated", "setQuery"};

	// sDomainDescriptor is reached through the class, so it is a static shared object; the icon,
	// menu and order set here change it for every user of that descriptor.
	nodeDomain = DomainTree.sDomainDescriptor;
	nodeDomain.SetIcon(myApp.getIcon(cDomain));
	nodeDomain.SetMenuDescription(projectMenuDesc);
	sNodeDescriptors.add(nodeDomain);
	nodeDomain.setOrderCriteria(2);
		
	// Contract nodes sit directly under the domain node; the accessor names are plain strings, so
	// renaming a model member is not caught by the compiler here.
	nodeContract = new DomainTreeNodeDescriptor (cContract, "Contract");
	nodeContract.SetIcon(myApp.getIcon(cContract));
	nodeContract.AddComponentAccess("get_coordRules");
	nodeContract.AddComponentAccess("get_rparticipants");
	nodeContract.AddComponentAccess("get_sourceFile");
	nodeContract.AddComponentAccess("getGeneratedFiles");
	nodeContract.AddComponentAccess("get_features");
	nodeContract.setParentDescriptor(nodeDomain);
	nodeContract.SetMenuDescription(contractMenu);
	sNodeDescriptors.add(nodeContract);

	nodeParticipant = new DomainTreeNodeDescriptor (cParticipant, "Participant");
	nodeParticipant.SetIcon(myApp.getIcon(cParticipant));
	nodeParticipant.setParentDescriptor(nodeContract);
	nodeParticipant.SetSelectionAction("showInFile");
	sNodeDescriptors.add(nodeParticipant);

	nodeComponent = new DomainTreeNodeDescriptor (cComponent, "Component");
	nodeComponent.SetIcon(myApp.getIcon(cComponent));
	nodeComponent.AddComponentAccess("get_features");
	nodeComponent.AddComponentAccess("get_sourceFile");
	nodeComponent.AddComponentAccess("getGeneratedFiles");
	nodeComponent.setParentDescriptor(nodeDomain);
	nodeComponent.SetMenuDescription(componentMenu);
	sNodeDescriptors.add(nodeComponent);


	// Attributes of a component hang under this group node rather than directly under the
	// component; it uses the same class as nodeAttribute but a distinct label.
	nodeGroupAttribute = new DomainTreeGroupNodeDescriptor (cAttribute,"Attributes","Component Attribute Group");
	nodeGroupAttribute.SetIcon(iGroup);
	nodeGroupAttribute.setParentDescriptor(nodeComponent);
	nodeGroupAttribute.setOrderCriteria(2);
	sNodeDescriptors.add(nodeGroupAttribute);

	nodeAttribute = new DomainTreeNodeDescriptor (cAttribute, "Component Attribute");
	nodeAttribute.SetIcon(myApp.getIcon(cAttribute));
	nodeAttribute.setParentDescriptor(nodeGroupAttribute);
	nodeAttribute.SetSelectionAction("showInFile");
	sNodeDescriptors.add(nodeAttribute);

	nodeGroupOperation = new DomainTreeGroupNodeDescriptor (cOperation, "Operations", "Component Operation Group");
	nodeGroupOperation.setParentDescriptor(nodeComponent);
	nodeGroupOperation.SetIcon(iGroup);
	nodeGroupOperation.setOrderCriteria(2);
	sNodeDescriptors.add(nodeGroupOperation);


	nodeOperation = new DomainTreeNodeDescriptor (cOperation, "Component Operation");
	nodeOperation.SetIcon(myApp.getIcon(cOperation));
	nodeOperation.AddComponentAccess("get_rparameters");
	nodeOperation.setParentDescriptor(nodeGroupOperation);
	nodeOperation.SetMenuDescription(operationMenu);
	// Four single-icon rows are supplied; the first reuses the operation class icon, the others
	// come from image files.
	Icon[][] icons = {{myApp.getIcon(cOperation)},
		  {myApp.getResourceIcon(imageUrl, "operationNC.gif")},
		  {myApp.getResourceIcon(imageUrl, "function.gif")},
		  {myApp.getResourceIcon(imageUrl, "functionNC.gif")}};
	nodeOperation.setStateIcons(icons);
	nodeOperation.SetSelectionAction("showInFile");
	sNodeDescriptors.add(nodeOperation);

	nodeParameter = new DomainTreeNodeDescriptor (cParameter, "Parameter");
	nodeParameter.SetIcon(myApp.getIcon(cParameter));
	nodeParameter.setParentDescriptor(nodeOperation);
	sNodeDescriptors.add(nodeParameter);

	// Only CDEFile objects with file type 1 pass this filter, so plain files and generated files
	// can share cFile and still go to different nodes.
	DomainFilter sFilter = new FileTypeFilter();
	nodeFile = new DomainTreeNodeDescriptor (cFile, "File");
	nodeFile.SetIcon(myApp.getIcon(cFile));
	nodeFile.setParentDescriptor(nodeComponent);
	// nodeFolder below uses addParentDescriptor to attach to both component and contract, while
	// this node calls setParentDescriptor again.
	nodeFile.setParentDescriptor(nodeContract);
	nodeFile.SetFilter(sFilter);
	nodeFile.SetMenuDescription(fileMenuDesc);
	nodeFile.SetDefaultAction("editTextual");
	
	sNodeDescriptors.add(nodeFile);

	// GeneratedFileFilter keeps CDEFile objects of type 2; a file of type 2 fails FileTypeFilter
	// (needs 1) and shows up under the Generated Files folder instead.
	DomainFilter gFilter = new GeneratedFileFilter(cFile);
	// Unlike the other groups, this folder is built without a model class and relies on its filter
	// to pick its children.
	nodeFolder = new DomainTreeGroupNodeDescriptor ("Generated Files","Generated File Group");
	nodeFolder.SetIcon(myApp.getResourceIcon(imageUrl, "folderClosed.gif"));
	nodeFolder.setExpandedIcon(myApp.getResourceIcon(imageUrl, "folderOpen.gif"));
	nodeFolder.addParentDescriptor(nodeComponent);
	nodeFolder.addParentDescriptor(nodeContract);
	nodeFolder.SetFilter(gFilter);
	sNodeDescriptors.add(nodeFolder);
	nodeFile.setParentDescriptor(nodeFolder);

	Icon iGFile = myApp.getResourceIcon(imageUrl, "generatedFile.gif");
	nodeGeneratedFile = new DomainTreeNodeDescriptor (cFile, "Generated File");
	nodeGeneratedFile.setParentDescriptor(nodeFolder);
	nodeGeneratedFile.SetIcon(iGFile);
	nodeGeneratedFile.SetMenuDescription(gFileMenuDesc);
	nodeGeneratedFile.SetDefaultAction("editTextual");
	sNodeDescriptors.add(nodeGeneratedFile);

	// Rule nodes take trigger, condition and action children through the "GetChildrenObjects"
	// accessor.
	nodeRule = new DomainTreeNodeDescriptor (cCoordinationRule, "CoordinationRule");
	nodeRule.AddComponentAccess("GetChildrenObjects");
	nodeRule.SetIcon(myApp.getIcon(cCoordinationRule));
	nodeRule.setParentDescriptor(nodeContract);
	nodeRule.setOrderCriteria(2);
	nodeRule.SetSelectionAction("showInFile");
	sNodeDescriptors.add(nodeRule);

	nodeTrigger = new DomainTreeNodeDescriptor (cTrigger, "Trigger");
	nodeTrigger.SetIcon(myApp.getIcon(cTrigger));
	nodeTrigger.setParentDescriptor(nodeRule);
	sNodeDescriptors.add(nodeTrigger);

	nodeCondition = new DomainTreeNodeDescriptor (cCondition, "Condition");
	nodeCondition.SetIcon(myApp.getIcon(cCondition));
	nodeCondition.setParentDescriptor(nodeRule);
	sNodeDescriptors.add(nodeCondition);

	nodeAction = new DomainTreeNodeDescriptor (cAction, "Action");
	nodeAction.setParentDescriptor(nodeRule);
	// setAcceptsSubClasses(true) is called only on this descriptor among all those built here.
	nodeAction.setAcceptsSubClasses(true);
	
	// Contract attributes get their own group, told apart from the component group by its label
	// and its contract parent.
	nodeGroupCAttribute = new DomainTreeGroupNodeDescriptor (cAttribute,"Attributes","Contract Attribute Group");
	nodeGroupCAttribute.SetIcon(iGroup);
	nodeGroupCAttribute.setParentDescriptor(nodeContract);

	nodeCAttribute = new DomainTreeNodeDescriptor (cAttribute, "Contract Attribute");
	nodeCAttribute.SetIcon(myApp.getIcon(cAttribute));
	nodeCAttribute.SetSelectionAction("showInFile");
	nodeCAttribute.setParentDescriptor(nodeGroupCAttribute);
	sNodeDescriptors.add(nodeCAttribute);
	
	nodeGroupCOperation = new DomainTreeGroupNodeDescriptor (cOperation,"Operations","Contract Operation Group");
	nodeGroupCOperation.setParentDescriptor(nodeContract);
	nodeGroupCOperation.SetIcon(iGroup);
	nodeGroupCOperation.setOrderCriteria(2);

	nodeCOperation = new DomainTreeNodeDescriptor (cOperation, "Contract Operation");
	nodeCOperation.SetIcon(myApp.getIcon(cOperation));
	nodeCOperation.AddComponentAccess("get_rparameters");
	nodeCOperation.SetSelectionAction("showInFile");
	nodeCOperation.setParentDescriptor(nodeGroupCOperation);
	sNodeDescriptors.add(nodeCOperation);
	
	// Contracts and components are registered as top classes alongside the full descriptor list.
	DomainTreeViewConfiguration config = new DomainTreeViewConfiguration();
	config.addDescriptors(sNodeDescriptors);
	config.addTopClass(cContract);
	config.addTopClass(cComponent);
	return config;
}
/**
    Configures this view; the root is hidden in the "Detail" and "Split2" usage contexts.

	@param c the view configuration
*/
protected void configure(ViewConfiguration c) {
	// The superclass configures first, so the root visibility set below overrides whatever it
	// chose.
	super.configure(c);
       
       // Resetting to visible on every call means a view reconfigured outside "Detail" or "Split2"
       // shows its root again.
       setRootVisible(true);
       if ("Detail".equals(getUsageContext())) {
           setRootVisible(false);
       }
       if ("Split2".equals(getUsageContext())) {
           setRootVisible(false);
       }
	
}
/**
	Saves the complete CDE project to the current CDEProject.file.

	@return true if successful
*/
public boolean save () {
	// Without a loaded domain there is nothing to save, so false is returned before any file is
	// touched.
	if(myDomain == null) return false;
	try {
		// Assumes the application is a CDE; any other type throws ClassCastException, which the
		// catch below does not handle.
		CDEProject project = ((CDE)myApp).getCurrentProject();
		if(project == null) return false;
		String persistentFile = project.get_file();
		// A fresh repository and manager are built on the project's file path for each save, and
		// the new persistent domain takes the in-memory domain's name.
		FileRepository myrep = new FileRepository( persistentFile );
		RepositoryManager manager = new RepositoryManager( myrep );
		PersistentObjectDomain fileDomain = new PersistentObjectDomain( myDomain.GetName(),  manager );
		myDomain.CheckIn(fileDomain, DomainFilter.VoidFilter);
		// The double String.valueOf turns a null path into the text "null" instead of failing in
		// concat.
		new MessageEvent("Project saved to file ".concat(String.valueOf(String.valueOf(persistentFile)))).fireEvent();
		return true;
	}
	catch(ObjectDomainException ex) {
		// If the exception has no message the text reads "Unable to save project! null".
		new MessageEvent("Unable to save project! ".concat(String.valueOf(String.valueOf(ex.getMessage())))).fireEvent();
		return false;
	}
}
/**
* Get a class given its name.
*/
static Class classForName(String className) {
	// Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
	// need not declare or catch it.
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
