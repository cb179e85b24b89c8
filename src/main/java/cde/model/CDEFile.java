/*
 * Represents a file inside a project as a persistent model item that owns a collection of marks.
 * The path is kept relative to the project directory where it can be: updatePath rewrites a path
 * that starts with the project directory into a "$"-prefixed form, and get_path expands the "$"
 * again using the project's current directory. SetData reads either plain values or pending
 * references, depending on referenceFlag. GetData writes the same fields back, and ResolveData
 * swaps the pending references for the real objects once the key map exists. Equality compares
 * expanded paths, ignoring case, against another CDEFile or a java.io.File.
 */
package cde.model;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.io.File;
import java.util.Map;

public class CDEFile extends CDEItem {
	
	/**
	 * These are the values of fileType; both constructors that take a path start a file as SOURCE.
	 */
	public static final short SOURCE = 1;	// = 0x0001;
	public static final short GENERATED = 2;

	private short fileType ;
	public void setFileType(short type) {fileType = type; }
	public short getFileType() { return fileType;} 
	
	// path
	String path;
	public void set_path(String _path) {path = _path;}
	public String get_path() {
		// A "$" prefix is replaced by the project directory, so directory "/work/app" and stored
		// path "$/src/A.java" give "/work/app/src/A.java". Without a project, the "$" form is
		// returned as stored.
		if (path != null && path.startsWith("$") && project != null) {
			return project.get_directory() + path.substring(1);
		}
		else return path;} 
	
	// pointer to enclosing project
	protected CDEProject project=null;
	public CDEProject getProject() {return project; }
	/**
	 * The path must already be non-null when a non-null project is set, because updatePath calls
	 * path.length() at once.
	 */
	public void setProject(CDEProject obj) { project =  obj; updatePath(); }
	
	private void updatePath() {
		if (project == null) {
			return;
		}
		String dir = project.get_directory();
		// Only a path strictly longer than the directory is rewritten, and the prefix test ignores
		// case. For example, directory "C:\proj" and path "c:\proj\a.txt" become "$\a.txt". The
		// separator after the directory stays in the stored path.
		if (path.length()> dir.length()) {
			if (path.substring(0, dir.length()).equalsIgnoreCase(dir)) {
				path = "$" + path.substring(dir.length());
			}
		}
	}
	
	/**
	 * @element-type CDEFileMark
	 */
	protected com.qualador.afc.model.ModelCollection marks = new com.qualador.afc.model.ModelCollection();
	public com.qualador.afc.model.ModelCollection get_marks() {return marks;}
	  /**
	 * @element-type cde.model.CDEFileMark
	 * @supplierCardinality 1..1 
	 * @supplierQualifier file
	 */
	public void link_marks (cde.model.CDEFileMark obj) { add_marks(obj); obj.set_file(this);}
	public void add_marks (cde.model.CDEFileMark obj)	{ marks.add(obj); } 
	public void remove_marks (cde.model.CDEFileMark obj) { marks.remove(obj); }
	
public CDEFile () {
}

/**
 * The name is the last path element as java.io.File sees it. The field initializer resets project
 * to null after super(owner) returns, so the path is stored exactly as given here.
 */
public CDEFile ( String _path, IPersistent owner) {
	super(owner);
	File file = new File(_path);
	this.SetName(file.getName());
	this.set_path(_path);
	setFileType(SOURCE);
}

public CDEFile ( File file, IPersistent owner) {
	super(owner);
	this.SetName(file.getName());
	this.set_path(file.getPath());
	setFileType(SOURCE);
}

public IPersistent getOwner() {return GetParent();}

/**
 * A file's children are its marks.
 */
public ModelCollection GetChildrenObjects() {
	return get_marks();
}

/**
 * Name, path and fileType are read directly. In reference mode the project is not assigned here
 * and ResolveData does not call updatePath, so this final updatePath only relativizes when a
 * project is already set or was read directly.
 */
public void SetData(PropertySet data, boolean referenceFlag)
{
	super.SetData(  data,  referenceFlag);
	DataObject prop;
	
	prop = data.getProperty("name");
	if (prop != null) this.name = (String)prop.GetObject();
	
	prop =  data.getProperty("path");
	if (prop != null) this.path = (String) prop.GetObject();
	
	prop = data.getProperty("fileType");
	// fileType must be stored as a Short.
	if (prop != null) fileType = ((Short)prop.GetObject()).shortValue();
	
	if (referenceFlag) {	
		prop = data.getProperty("marks");
		if (prop != null) this.references.add(prop);
		prop = data.getProperty("project");
		if (prop != null) this.references.add(prop);
	}
	else {
		prop =  data.getProperty("marks");
		if (prop != null) this.marks = (ModelCollection) prop.GetObject();
		prop =  data.getProperty("project");
		if (prop != null) this.project = (CDEProject) prop.GetObject();
	}
	updatePath();
}

/**
 * Starts from an empty set instead of super.GetData(), so line and column are not written; the
 * path is written in its stored, possibly "$"-prefixed, form.
 */
public PropertySet GetData() {
	PropertySet v = new PropertySet();
	
	v.add(new PropertyDataObject("name",name));
	v.add(new PropertyDataObject("path",path));
	v.add(new PropertyDataObject("fileType", new Short(fileType)));
	
	v.add(new CollectionDataObject("marks",marks));
	v.add(new ReferenceDataObject("project", project));
	return v;
}

public void ResolveData(Map mapObjects)
{
	DataObject ref ;
	
	ref  = references.getProperty("marks");
	if (ref != null) this.marks = (ModelCollection) ref.ResolveByKey(mapObjects);
	ref = references.getProperty("project");
	if (ref != null) this.project = (CDEProject) ref.ResolveByKey(mapObjects);
}

public java.lang.String GetModelClassName() {
	return "File";
	}

public String toString() {
	return "File:" + GetName();
}
/**
 * Both sides use the expanded path; a java.io.File is compared through getPath(), so a relative
 * File never equals an absolute stored path.
 */
public boolean equals(Object other) {
	
	if (other instanceof java.io.File) {
		java.io.File f = (java.io.File)other;
		String path = f.getPath();
		if (path != null && path.equalsIgnoreCase(this.get_path())) return true;
	}
	if (other instanceof cde.model.CDEFile) {
		cde.model.CDEFile f = (cde.model.CDEFile)other;
		String path = f.get_path();
		if (path != null && path.equalsIgnoreCase(this.get_path())) return true;
	}
	return false;
}

/**
 * Built from the expanded path, not the stored "$" form.
 */
public java.io.File getFile() {
	return new java.io.File(this.get_path());
}
}
