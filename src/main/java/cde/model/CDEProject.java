/*
 * Models a project that owns collections of components and contracts, keeps directory, file,
 * runtime, JDK and source paths, a save format and an animation flag, and derives subfolder paths
 * from its directory. GetData packs every field into a PropertySet under fixed keys, and SetData
 * reads the same keys back. When SetData runs with referenceFlag set, the components and contracts
 * entries are only queued in references, and ResolveData must be called afterwards with the object
 * map to turn them into collections.
 */
package cde.model;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;

import java.util.Map;
import java.util.Vector;

public class CDEProject extends CDEItem {
	// Composition
	/** no need to be persistent
	 * 
	 */
	static final String COMPONENT_DIRECTORY	= "components";
	static final String GENERATION_DIRECTORY	= "generation";
	static final String CLASS_DIRECTORY			= "classes";
	
	/**
	 * Each component added through link_components gets this project set as its project;
	 * add_components alone leaves the component's back link unchanged.
	 */
	protected ModelCollection components = new ModelCollection();
/**
 * Get property for 'components'
 */
public ModelCollection get_components() { 
	return components; 
}

/**
 * This function is called when creating the relationships.
 * It establishes the links between objects.
 */
public void link_components(CDEComponent obj) {
	// The component is added first and then given its project, so both sides of the link agree.
	add_components(obj);
	obj.set_project(this);
}

/**
 * Add method for 'components'
 */
public void add_components(CDEComponent obj) {
	components.add(obj);
}

/**
 * Remove method for 'components'
 */
public void remove_components(CDEComponent obj) {
	components.remove(obj);
}

	/**
	 * Handled like components: link_contracts adds the contract and sets its project to this one.
	 */
	protected ModelCollection contracts = new ModelCollection();
/**
 * Get property for 'contracts'
 */
public ModelCollection get_contracts() { 
	return contracts; 
}

/**
 * This function is called when creating the relationships.
 * It establishes the links between objects.
 */
public void link_contracts(CDEContract obj) {
	add_contracts(obj);
	obj.set_project(this);
}

/**
 * Add method for 'contracts'
 */
public void add_contracts(CDEContract obj) {
	contracts.add(obj);
}

/**
 * Remove method for 'contracts'
 */
public void remove_contracts(CDEContract obj) {
	contracts.remove(obj);
}

	private String directory;
/**
 * Get property for 'directory'
 */
public String get_directory() { 
	return directory; 
}

/**
 * Set property for 'directory'
 */
public void set_directory(String _directory) {
	directory = _directory;
}

	private String file;
/**
 * Get property for 'file'
 */
public String get_file() { 
	return file; 
}

/**
 * Set property for 'file'
 */
public void set_file(String _file) {
	file = _file;
}

private String runtimePath;
public String getRuntimePath() {
	return runtimePath;
}

public void setRuntimePath(String file) {
	runtimePath = file;
}

private String jdkPath;
public String getJdkPath() {
	return jdkPath;
}

public void setJdkPath(String path) {
	jdkPath = path;
}

/**
 * These are the values for saveFormat; setSaveFormat stores any int without checking it against
 * them.
 */
public static final int FILE_FORMAT = 0;
public static final int XML_FORMAT = 1;
public static final int DB_FORMAT = 2;

private int saveFormat = FILE_FORMAT;
public int getSaveFormat() {
	return saveFormat;
}

public void setSaveFormat(int f) {
	saveFormat = f;
}

private boolean animationFlag = true;
public boolean getAnimationFlag() {
	return animationFlag;
}

public void setAnimationFlag(boolean f) {
	animationFlag = f;
}

	/**
	 * Ordered list of source path strings; duplicates are allowed, and removeSourcePath drops only
	 * the first equal entry.
	 */
	protected Vector sourcePath = new Vector();
public String[] getSourcePath() {
	// Returns the paths as a String array, so changing the array does not alter the stored list.
	return (String[])sourcePath.toArray(new String[0]);
}

public void addSourcePath(String path) {
	sourcePath.add(path);
}

public void removeAllSourcePath() {
	sourcePath.removeAllElements();
}

public void removeSourcePath(String path) {
	sourcePath.remove(path);
}

/**
 * Appends the subfolder name after a slash, e.g. directory "/work/p1" gives "/work/p1/components";
 * an unset directory yields "null/components".
 */
public String get_componentDirectory() {
	return (directory + '/' + COMPONENT_DIRECTORY);
}

public String get_generationDirectory() {
	return (directory + '/' + GENERATION_DIRECTORY);
}

public String get_classDirectory() {
	return (directory + '/' + CLASS_DIRECTORY);
}


/** Default constructor
*/
public CDEProject() {}

/** Constructor with parameters
*/
public CDEProject(String _name) { super(_name); }

/**
 * persistence: Return the persistent children objects
 */
public ModelCollection GetChildrenObjects() { return null;}

/**
 * persistence: Return the parent object
 */
public IPersistent GetParent() { return null;}

/**
 * persistence: Sets the parent object
 */
public void SetParent(IPersistent _parent) { }
/**
 * A key missing from data leaves its field as it was, so a partial set updates only what it holds.
 */
public void SetData(PropertySet data, boolean referenceFlag) {
	super.SetData(data, referenceFlag);
	// non-reference properties
	DataObject prop = data.getProperty("name");
	if(prop != null) this.name = (String)prop.GetObject();
	prop = data.getProperty("directory");
	if(prop != null) this.directory = (String)prop.GetObject();
	prop = data.getProperty("file");
	if(prop != null) this.file = (String)prop.GetObject();
	prop = data.getProperty("runtimePath");
	if(prop != null) this.runtimePath = (String)prop.GetObject();
	prop = data.getProperty("jdkPath");
	if(prop != null) this.jdkPath = (String)prop.GetObject();
	prop = data.getProperty("sourcePath");
	// The stored list becomes the Vector object held by the property, replacing the previous list
	// object.
	if(prop != null) this.sourcePath = (Vector)prop.GetObject();
	prop = data.getProperty("saveFormat");
	// The value must be an Integer here and a Boolean for animationFlag, as GetData writes them;
	// another type throws ClassCastException.
	if(prop != null) this.saveFormat = ((Integer)prop.GetObject()).intValue();
	prop = data.getProperty("animationFlag");
	if(prop != null) this.animationFlag = ((Boolean)prop.GetObject()).booleanValue();
	
	// reference/object properties
	if(referenceFlag) {
		// references
		prop = data.getProperty("components");
		// With referenceFlag set, the raw property is kept in references and the collection stays
		// unchanged until ResolveData runs.
		if(prop != null) this.references.add(prop);
		
		prop = data.getProperty("contracts");
		if(prop != null) this.references.add(prop);
		
	} else { // real objects
		prop = data.getProperty("components");
		// Without referenceFlag the property already holds the ModelCollection, which replaces the
		// current one.
		if(prop != null) this.components = (ModelCollection)prop.GetObject();
		
		prop = data.getProperty("contracts");
		if(prop != null) this.contracts = (ModelCollection)prop.GetObject();
		
	}
}

/**
 * Writes every field, null ones included, under the keys SetData reads; the two collections go in
 * as CollectionDataObject entries.
 */
public PropertySet GetData() { 
	PropertySet v = new PropertySet();

	// non-reference properties
	v.add(new PropertyDataObject("name", name));
	v.add(new PropertyDataObject("directory", directory));
	v.add(new PropertyDataObject("file", file));
	v.add(new PropertyDataObject("runtimePath", runtimePath));
	v.add(new PropertyDataObject("jdkPath", jdkPath));
	v.add(new PropertyDataObject("sourcePath", sourcePath));
	v.add(new PropertyDataObject("saveFormat", new Integer(saveFormat)));
	v.add(new PropertyDataObject("animationFlag", new Boolean(animationFlag)));
	
	// reference/object properties
	v.add(new CollectionDataObject("components", components));
	v.add(new CollectionDataObject("contracts", contracts));
	
	return v;
}

/**
 * Second step after SetData with referenceFlag set: each queued reference is resolved by key
 * through mapObjects, and an absent reference leaves its collection as is.
 */
public void ResolveData(Map mapObjects) {
	DataObject ref;
	ref = (DataObject)references.getProperty("components");
	if(ref != null) components = (ModelCollection)ref.ResolveByKey(mapObjects);
	ref = (DataObject)references.getProperty("contracts");
	if(ref != null) contracts = (ModelCollection)ref.ResolveByKey(mapObjects);
}

	/**
	 * Return a short class name for the object.
	 */
	public String GetModelClassName() { return "Project"; }

	/**
	 * Looks up a component by cName with a QueryByName filter over components and casts the match
	 * to CDEComponent.
	 */
	public CDEComponent getComponent(String cName) {
		return (CDEComponent)components.selectOne(new QueryByName(cName));
	}
	
	public CDEContract getContract(String cName) {
		return (CDEContract)contracts.selectOne(new QueryByName(cName));
	}
}
