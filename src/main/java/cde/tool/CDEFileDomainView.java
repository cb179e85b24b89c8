/*
 * Builds the tree configuration for the file view: contracts, components and parameters form the
 * top level, and beneath contracts and components the source and generated files appear as two
 * node kinds of the same class, told apart by filters on the file type. Model classes are loaded
 * by name on first use and cached in static fields shared by every instance. The descriptors also
 * name the accessor methods that yield children, the menu actions and the default action, and an
 * XML view configuration is merged in so a component's XML description can be expanded as DOM
 * nodes. configure then hides the root, so the top classes form the first visible level.
 */
package cde.tool;

import cde.model.CDEFile;

import com.qualador.afc.DomainTreeNodeDescriptor;
import com.qualador.afc.DomainTreeView;
import com.qualador.afc.DomainTreeViewConfiguration;
import com.qualador.afc.ViewConfiguration;
import com.qualador.afc.ViewConfigurationError;
import com.qualador.afc.library.xml.XMLViewConfiguration;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;

import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;

/**
	CDEFileDomainview:
    Vista di tipo browser degli oggetti file in un dominio
**/
public class CDEFileDomainView extends DomainTreeView {
    /** Constructors */
    public CDEFileDomainView() {}
    public CDEFileDomainView(IObjectDomain d) { super(d); }
    public CDEFileDomainView(IObjectDomain d, IPersistent p) { super(d, p); }

    /**
     * Static caches filled lazily through loadClass during defineConfiguration and reused by later
     * calls and instances.
     */
    static Class cdeParameterClass;
   
    static Class cdeFileClass;
    static Class cdeContractClass;
    static Class cdeComponentClass;
    
    /** Configura la vista file*/
    protected ViewConfiguration defineConfiguration() throws ViewConfigurationError {
        // Each ternary loads and stores the class only while its cache is null, so later calls
        // skip the lookup.
        Class cContract = (cdeContractClass == null
            ? CDEFileDomainView.cdeContractClass = CDEFileDomainView.loadClass("cde.model.CDEContract")
            : CDEFileDomainView.cdeContractClass);
        Class cComponent = (cdeComponentClass == null
            ? CDEFileDomainView.cdeComponentClass = CDEFileDomainView.loadClass("cde.model.CDEComponent")
            : CDEFileDomainView.cdeComponentClass);
        Class cFile = (cdeFileClass == null
            ? CDEFileDomainView.cdeFileClass = CDEFileDomainView.loadClass("cde.model.CDEFile")
            : CDEFileDomainView.cdeFileClass);        
        // Base location for the two file icons fetched by getResourceIcon below.
        URL imageUrl = myApp.getResource("imageLocation");
        DomainTreeViewConfiguration config = new DomainTreeViewConfiguration();
        
        Vector sNodeDescriptors = new Vector();
        Object[] contractMenu = { "", "javaCompile" };        
        // Descrittore dei nodi "Contratto"
		DomainTreeNodeDescriptor nodeContract = new DomainTreeNodeDescriptor(cContract, "Contract");
		nodeContract.SetIcon(myApp.getIcon(cContract));
		// The accessor names tell the tree which methods give a contract's children: its source
		// file and its generated files.
		nodeContract.AddComponentAccess("get_sourceFile")
		;nodeContract.AddComponentAccess("getGeneratedFiles")
		;nodeContract.SetMenuDescription(contractMenu)
		;config.addDescriptor(nodeContract);
	  
        
        Object[] componentMenu = { "", "javaCompile", "openXMLFile" }; 
        DomainTreeNodeDescriptor nodeComponent = new DomainTreeNodeDescriptor(cComponent, "Component");	   
		nodeComponent.AddComponentAccess("get_sourceFile");
        nodeComponent.AddComponentAccess("getGeneratedFiles");
        nodeComponent.SetMenuDescription(componentMenu);
        
        config.addDescriptor(nodeComponent);
    
        Icon iGFile = myApp.getResourceIcon(imageUrl, "generatedFile.gif");  
        Icon iSFile = myApp.getResourceIcon(imageUrl, "sourceFile.gif");
        
        // Keeps only CDEFile objects with file type 1, so this node shows no generated files even
        // though both file nodes use the same class.
        DomainFilter sFilter = new DomainFilter() {

            /** Accepts source files only */
            @Override
            public boolean Includes(IPersistent obj) { return ((obj instanceof CDEFile) && ((CDEFile) obj).getFileType() == 1);}
        };
               
        Object[] sFileMenuDesc	= {"", "editTextual", null, "javaCompile"};               
        // Descrizione dei file sorgenti
        DomainTreeNodeDescriptor nodeSourceFile = new DomainTreeNodeDescriptor(cFile, "Source File");		
		// Shares its parents with the generated-file descriptor below; the filter set here is what
		// keeps the two kinds apart, and editTextual is the action used by default on a source
		// file.
		nodeSourceFile.setParentDescriptor(nodeComponent)
		;nodeSourceFile.setParentDescriptor(nodeContract)
		;nodeSourceFile.SetIcon(iSFile)
		;nodeSourceFile.SetFilter(sFilter)
		;nodeSourceFile.SetMenuDescription(sFileMenuDesc)
		;nodeSourceFile.SetDefaultAction("editTextual")
		;config.addDescriptor(nodeSourceFile);
        
        // Descrizione dei file generati
        // Passes only CDEFile objects whose file type is 2, the generated files.
        DomainFilter gFilter = new DomainFilter() {
            public boolean Includes(IPersistent obj) {return ((obj instanceof CDEFile) && ((CDEFile) obj).getFileType() == 2); }
        };
        
        Object[] gFileMenuDesc = { "", "editTextual", null, "javaCompile" }; 
        
        // Same class as the source-file node; only the label, filter and icon differ.
        DomainTreeNodeDescriptor nodeGeneratedFile = new DomainTreeNodeDescriptor(cFile, "Generated File");
		nodeGeneratedFile.setParentDescriptor(nodeComponent)
		;nodeGeneratedFile.setParentDescriptor(nodeContract)
		;nodeGeneratedFile.SetFilter(gFilter)
		;nodeGeneratedFile.SetIcon(iGFile)
		;nodeGeneratedFile.SetMenuDescription(gFileMenuDesc)
		;nodeGeneratedFile.SetDefaultAction("editTextual")
		;config.addDescriptor(nodeGeneratedFile);
                    
        Class cdeParameter = (cdeParameterClass == null 
            ? CDEFileDomainView.cdeParameterClass   = CDEFileDomainView.loadClass("cde.model.CDEParameter"): CDEFileDomainView.cdeParameterClass);
	    
        // The parameter descriptor is added through the sNodeDescriptors vector and addDescriptors
        // rather than addDescriptor; it gets no parent, menu or accessors.
        DomainTreeNodeDescriptor nodeParameter = new DomainTreeNodeDescriptor(cdeParameter, "Parameter");
	  
     
		nodeParameter.SetIcon(myApp.getIcon(cdeParameterClass  == null ? CDEFileDomainView.cdeParameterClass   = CDEFileDomainView.loadClass("cde.model.CDEParameter"): CDEFileDomainView.cdeParameterClass));
		sNodeDescriptors.add(nodeParameter);
		      
       // Aggiunge i descrittori alla configurazione
       config.addDescriptors(sNodeDescriptors);
       
       // Elementi di primo livello: Contratto, Componente, Parametro
       config.addTopClass(cContract);
       // Because configure hides the root, these top classes are the first level the user sees.
       config.addTopClass(cComponent);
       config.addTopClass(cdeParameterClass  == null ? CDEFileDomainView.cdeParameterClass          = CDEFileDomainView.loadClass("cde.model.CDEParameter"): CDEFileDomainView.cdeParameterClass);
       // XML Section
       DomainTreeViewConfiguration xmlConfig = new XMLViewConfiguration(false, false);
       // Takes the DOMNode descriptor from the XML configuration and places it under components,
       // which now also expose getXmlDescription, so after the merge a component's XML content can
       // be browsed in this tree.
       DomainTreeNodeDescriptor domNode = (DomainTreeNodeDescriptor) xmlConfig.getDescriptor("DOMNode");
       domNode.addParentDescriptor(nodeComponent);
       nodeComponent.AddComponentAccess("getXmlDescription");
       config.mergeConfiguration(xmlConfig);  
       return config;
	}  
    
    protected void configure(ViewConfiguration c) {      
        super.configure(c);
        // Nasconde la radice
        this.setRootVisible(false);
    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message, so the ternaries above can call it inline.
     */
    static Class loadClass(String param1) {
        try {
            return Class.forName(param1);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }       
}
