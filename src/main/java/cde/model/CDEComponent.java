/*
 * Models a component: its project, features, superclass, interfaces, imports, source file,
 * generated files, type and load time. It is saved as a property set through GetData and loaded
 * through SetData. With referenceFlag, links to other model objects are held in references until
 * ResolveData maps their keys to objects; otherwise they are assigned at once. getFeature finds a
 * feature by name and walks up the superclass chain through the project's components.
 */
package cde.model;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.DomainKey;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CDEComponent extends CDEItem
{

	
	
	// Definition of relationship project
	protected CDEProject project;
	public CDEProject get_project()
	{
		return project;
	}	
	/**
	 * Sets both sides of the link, so obj must not be null.
	 */
	public void link_project(CDEProject obj)
	{
		set_project(obj);
		
		obj.add_components(this);
	}
	public void set_project(CDEProject obj)
	{
		project = obj;
	}
	/**
	 * Removes this component from the project's list but leaves the project field set.
	 */
	public void unlink_project()
	{
		if (project != null)
		{
			project.remove_components(this);
		}
	}
	protected ModelCollection features = new ModelCollection();
	
	// Definiton of relationship features
	public ModelCollection get_features()
	{
		return features;
	}	
	/**
	 * Adds the feature and points it back at this component.
	 */
	public void link_features(CDEFeature obj)
	{
		add_features(obj);
		obj.set_component(this);
	}
	public void add_features(CDEFeature obj)
	{
		features.add(obj);
	}
	public void remove_features(CDEFeature obj)
	{
		features.remove(obj);
	}
	protected String superclass;
	
	public void setSuperclass(String name)
	{
		superclass = name;
	}
	public String getSuperclass()
	{
		return superclass;
	}
	protected Vector interfaces = new Vector();
	public String[] getInterfaces()
	{
		// Returns a fresh array each call, so changing it leaves the component unchanged. Every
		// element must be a String for the cast to work.
		return (String[])interfaces.toArray(new String[0]);
	}
	public  void addInterfaces(String name)
	{
		interfaces.add(name);
	}
	public void removeInterfaces(String name)
	{
		interfaces.remove(name);
	}
	protected Vector imports = new Vector();
	public String[] getImports()
	{
		return (String[])imports.toArray(new String[0]);
	}
	public  void addImports(String name)
	{
		imports.add(name);
	}
	public void removeImports(String name)
	{
		imports.remove(name);
	}
	protected CDEFile sourceFile;
	public void set_sourceFile(CDEFile _sourceFile)
	{
		sourceFile = _sourceFile;
	}
	public CDEFile get_sourceFile()
	{
		return sourceFile;
	}
	
	protected String originalSourceFile;
	public void set_originalSourceFile(String path)
	{
		originalSourceFile = path;
	}
	public String get_originalSourceFile()
	{
		return originalSourceFile;
	}
	
	protected ModelCollection generatedFiles = new ModelCollection();
	public ModelCollection getGeneratedFiles()
	{
		return generatedFiles;
	}
	private void addGeneratedFile(CDEFile file)
	{
		generatedFiles.add(file);
	}
	public void removeGeneratedFile(CDEFile file)
	{
		generatedFiles.remove(file);
	}
	/**
	 * Returns the existing entry when one matches, so adding the same file twice yields the same
	 * CDEFile. Otherwise it creates, stores and registers a new entry. Matching is decided by
	 * CDEFile.equals against the File.
	 */
	public CDEFile addGeneratedFile(File file)
	{
		CDEFile f = getGeneratedFile(file);
		if (f == null)
		{
			f = new CDEFile(file, this);
			f.setFileType((short) 2);
			addGeneratedFile(f);
			registObject(f);
		}
		return f;
	}
	public CDEFile getGeneratedFile(File file)
	{
		Iterator it = generatedFiles.iterator();
		while (it.hasNext())
		{
			CDEFile mFile = (CDEFile)it.next();
			if (mFile.equals(file))
				return mFile;
		}
		
		return null;
	}
	protected long loadTime;
	public void setLoadTime(long _time)
	{
		loadTime = _time;
	}
	public long getLoadTime()
	{
		return loadTime;
	}	
	protected int type;
	public void setType(int _type)
	{
		type = _type;
	}
	public int getType()
	{
		return type;
	}
	protected String location;
	public void setLocation(String _location)
	{
		location = _location;
	}
	public String getLocation()
	{
		return location;
	}
	public static final int JAVA_SOURCE = 1;
	public static final int JAVA_CLASS = 2;
	
	public CDEComponent(String _name)
	{
		super(_name);
	}
	
	public CDEComponent()
	{
	}
	
	/**
	 * Deleting also removes the component from its project.
	 */
	public void delete()
	{
		super.delete();
		
		unlink_project();
	}
	
	public ModelCollection GetChildrenObjects()
	{
		ModelCollection children = new ModelCollection();
		children.addAll(get_features());
		children.addAll(getGeneratedFiles());
		children.add(sourceFile);
		return children;
	}	
	
	public IPersistent GetParent()
	{
		return null;
	}	
	
	public void SetParent(IPersistent _parent)
	{
	}
	
	/**
	 * Each scalar property is optional; one that is absent, or a null type or loadTime, leaves the
	 * field unchanged. The interfaces and imports Vectors are taken exactly as stored.
	 */
	public void SetData(PropertySet data, boolean referenceFlag)
	{
		super.SetData(data, referenceFlag);
		
		DataObject prop = data.getProperty("name");
		if (prop != null)
			name = (String)prop.GetObject();
		prop = data.getProperty("type");
		if (prop != null)
		{
			Integer i = (Integer)prop.GetObject();
			if (i != null)
				type = i.intValue();
		}
		prop = data.getProperty("loadTime");
		if (prop != null)
		{
			Long l = (Long)prop.GetObject();
			if (l != null)
				loadTime = l.longValue();
		}	
		prop = data.getProperty("location");
		if (prop != null)
			location = (String)prop.GetObject();
		prop = data.getProperty("interfaces");
		if (prop != null)
			interfaces =(Vector)prop.GetObject();
		prop = data.getProperty("imports");
		if (prop != null)
			imports =(Vector)prop.GetObject();
		prop = data.getProperty("superclass");
		if (prop != null)
			superclass =(String)prop.GetObject();
		prop = data.getProperty("originalSourceFile");
		if (prop != null)
			originalSourceFile = (String)prop.GetObject();
			
		// With referenceFlag, the link properties are only collected into references, and
		// ResolveData turns them into objects later.
		if (referenceFlag)
		{
			prop = data.getProperty("features");
			if (prop != null)
				references.add(prop);
			prop = data.getProperty("sourceFile");
			if (prop != null)
				references.add(prop);
			prop = data.getProperty("generatedFiles");
			if (prop != null)
				references.add(prop);
			prop = data.getProperty("project");
			if (prop != null)
				references.add(prop);
		}
		else
		{
			prop = data.getProperty("features");
			if (prop != null)
				features = (ModelCollection)prop.GetObject();
			prop = data.getProperty("sourceFile");
			if (prop != null)
				sourceFile = (CDEFile)prop.GetObject();
			prop = data.getProperty("generatedFiles");
			if (prop != null)
				generatedFiles = (ModelCollection)prop.GetObject();
			prop = data.getProperty("project");
			if (prop != null)
				project = (CDEProject)prop.GetObject();
		}
	}

	/**
	 * Starts from a new set rather than the parent's data. Links are written as reference objects
	 * and collections as collection objects, which lets SetData defer them.
	 */
	public PropertySet GetData()
	{
		PropertySet v = new PropertySet();
		v.add(new PropertyDataObject("name", name));
		v.add(new PropertyDataObject("type", new Integer(type)));
		v.add(new PropertyDataObject("loadTime", new Long(loadTime)));
		v.add(new PropertyDataObject("location", location)); 
		v.add(new PropertyDataObject("interfaces", interfaces)); 
		v.add(new PropertyDataObject("imports", imports)); 
		v.add(new PropertyDataObject("originalSourceFile", originalSourceFile)); 
		v.add(new ReferenceDataObject("sourceFile", sourceFile));
		v.add(new ReferenceDataObject("project", project));
		v.add(new CollectionDataObject("features", features));
		v.add(new CollectionDataObject("generatedFiles", generatedFiles));
		v.add(new PropertyDataObject("superclass", superclass));
		return v;
	}
	
	/**
	 * Only references that SetData collected are resolved; any link missing from references keeps
	 * its current value.
	 */
	public void ResolveData(Map mapObjects)
	{
		DataObject ref = references.getProperty("features");
		if (ref != null)
			features = (ModelCollection)ref.ResolveByKey(mapObjects);
		ref = references.getProperty("sourceFile");
		if (ref != null)
			sourceFile = (CDEFile)ref.ResolveByKey(mapObjects);
		ref = references.getProperty("generatedFiles");
		if (ref != null)
			generatedFiles = (ModelCollection)ref.ResolveByKey(mapObjects);
		ref = references.getProperty("project");
		if (ref != null)
			project = (CDEProject)ref.ResolveByKey(mapObjects);
	}
	
	public String GetModelClassName()
	{
		return "Component";
	}	
	
	/**
	 * For example, name "Account" and location "bank" give "Account [bank]".
	 */
	public String displayString()
	{
		String txt = GetName();
		
		if (location != null)
			txt += " ["+location+"]";
		return txt;
	}
	
	public CDEFeature getDeclaredFeature(String featureName)
	{
		return (CDEFeature)features.selectOne(new QueryByName(featureName));
	}
	
	/**
	 * A declared feature wins over an inherited one. With a superclass set, a project is required.
	 * For example, if B extends A and only A declares x, getFeature("x") on B returns A's x. A
	 * superclass not found in the project gives null.
	 */
	public CDEFeature getFeature(String name)
	{
		CDEFeature f = getDeclaredFeature(name);
		if (f != null)
			return f;
		
		if (superclass == null)
			return null;
		else
		{
			CDEComponent parent = get_project().getComponent(superclass);
			if (parent != null)
			{
				f = parent.getFeature(name);
				if (f != null)
					return f;
			}
		}
		return null;
	}
	public static CDEComponent findComponent(IObjectDomain domain, String name)
	{
		// The lookup key pairs the component class name with the component name. The cast needs
		// the stored object to be a CDEComponent.
		DomainKey key = new DomainKey("cde.model.CDEComponent", name);
		return (CDEComponent)domain.GetObject(key);
	}	
}
