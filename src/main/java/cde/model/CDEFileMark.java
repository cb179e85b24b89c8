/*
 * Marks a span of a file, from offset to endOffset, with a type string and a reference to the
 * model object it stands for. The file is the parent: SetParent and link_file add the mark to that
 * file's marks, while set_file only changes this side and removes the mark from its old file only
 * when cleared to null. SetData, GetData and ResolveData persist the span, the type and the two
 * references in the same two-phase way as the other items, and toString shows the type.
 */
package cde.model;

import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;

import java.util.Map;

public class CDEFileMark extends CDEItem implements IPersistent {


// attributes
	// start position
private int offset= 0;
public int get_offset() { return offset;}
public void set_offset(int _offset) { this.offset = _offset;}
	// end position
private int endOffset = 0;
public int get_endOffset() { return endOffset;}
public void set_endOffset(int _endOffset) { this.endOffset = _endOffset;}
	// type
String type;
public String get_type() { return type;}
public void set_type(String _type) { this.type = _type;}
// associattion links
private CDEFile file;
public CDEFile get_file() {return this.file; }
/**
 * Replacing one non-null file with another does not remove this mark from the old file's marks,
 * since set_file only removes when the new value is null.
 */
public void link_file(CDEFile _file) { this.set_file(_file); if (_file != null) _file.add_marks(this); }
public void set_file(cde.model.CDEFile _file) {
	if (_file == null && this.file != null)
		this.file.remove_marks(this);
	this.file = _file;
}
	
IPersistent object;
public IPersistent get_objet() {return object;}
public void set_object(IPersistent _object) { this.object = _object;}

public CDEFileMark () {
}

/**
 * super(_file) goes through CDEItem's parent constructor, which calls SetParent and thus
 * link_file, so the new mark is already in the file's marks.
 */
public CDEFileMark (CDEFile _file) { super(_file);
}

public CDEFileMark (CDEFile _file, IPersistent obj) { super(_file);
	this.set_object(obj);
}

public ModelCollection GetChildrenObjects() { return null;}
public IPersistent GetParent() { return file;}
public void SetParent(IPersistent _parent) {
	this.link_file((CDEFile) _parent);
}

/**
 * offset and endOffset must be stored as Integer values.
 */
public void SetData(PropertySet data, boolean referenceFlag)
{
	super.SetData(  data,  referenceFlag);
	DataObject prop;
	
	prop = data.getProperty("name");
	if (prop != null) this.name = (String)prop.GetObject();
	
	prop =  data.getProperty( "type");
	if (prop != null) this.type = (String) prop.GetObject();
	
	prop =  data.getProperty( "offset");
	if (prop != null) this.offset = ((Integer) data.getProperty( "offset").GetObject()).intValue();
	
	prop =  data.getProperty( "endOffset");
	if (prop != null) this.endOffset = ((Integer) data.getProperty( "endOffset").GetObject()).intValue();
	
	if (referenceFlag) {
		prop = data.getProperty("file");
		if (prop != null) this.references.add(prop);
		prop = data.getProperty("object");
		if (prop != null) this.references.add(prop);
	}
	else {
		prop =  data.getProperty("file");
		if (prop != null) this.file = (CDEFile) prop.GetObject();
		prop =  data.getProperty("object");
		if (prop != null) this.object = (IPersistent) prop.GetObject();
	}
}

/**
 * Starts from an empty set, so the line and column held by CDEItem are not written.
 */
public PropertySet GetData() {
	PropertySet v = new PropertySet();
	
	v.add(new PropertyDataObject("name",name));
	v.add(new PropertyDataObject("type",type));
	v.add(new PropertyDataObject("offset", new Integer(offset)));
	v.add(new PropertyDataObject("endOffset", new Integer(endOffset)));
	v.add(new ReferenceDataObject("file", file));
	v.add(new ReferenceDataObject("object", object));
	return v;
}

/**
 * Only file and object are resolved; super.ResolveData is not called.
 */
public void ResolveData(Map mapObjects)
{
	DataObject ref;
	
	ref = references.getProperty("file");
	if (ref != null) this.file = (cde.model.CDEFile) ref.ResolveByKey(mapObjects);
	ref = references.getProperty("object");
	if (ref != null) this.object = (IPersistent) ref.ResolveByKey(mapObjects);
}

public java.lang.String GetModelClassName() {
	return "FileMark";
}
/**
 * Returns the type, which may be null.
 */
public String toString() {
	return type;
}
}
