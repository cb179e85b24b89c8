/*
 * Serializes persistent domain objects to XML through an XMLWriter: each object becomes an OBJECT
 * element carrying its class and full key. The object's data appears as nested PROPERTY elements,
 * and when the tree option is on its children appear as nested OBJECT elements. Callers call init
 * first, then write HEADER elements and objects, then call end to close the CONTENTS element and
 * close to release the writer. writeProperty picks a format from the DataObject kind: plain data
 * becomes DATA or DATA_COLLECTION, references become REFERENCE with refKey and refClass, and
 * collection properties become COLLECTION with REFERENCE or VALUE children. One Properties
 * instance is reused as the attribute set for every tag.
 */
package com.qualador.afc.persistency;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;
import com.qualador.xml.XMLWriter;

import java.io.File;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

public class XMLObjectWriter {
	
	public static final String HEADER_TAG = "HEADER";	
	public static final String OBJECT_TAG = "OBJECT";
	public static final String PROPERTY_TAG = "PROPERTY";
	public static final String VALUE_TAG = "VALUE";        
    public static final String REFERENCE_TAG = "REFERENCE";    
    
    /**
     * Receives all output; the constructor creates it from either a file or a stream.
     */
    private XMLWriter writer;
    /**
     * When true, writeObject recurses into GetChildrenObjects, so children are nested inside their
     * parent's OBJECT element.
     */
    private boolean includeTree = false;
    private boolean includePersistentOnly = true;

	public XMLObjectWriter(File file) throws IOException {
		writer = new XMLWriter(file);
	}
    
	public XMLObjectWriter(OutputStream out) throws IOException {
		writer = new XMLWriter(out);
	}

	public void setIncludeTree(boolean include) {
		this.includeTree = include;
	}
	
	public void setIncludePersistentOnly(boolean persistentOnly) {
		this.includePersistentOnly = persistentOnly;
	}
	
    /**
     * Must run before any header or object is written, because it emits the XML header and opens
     * the CONTENTS element that end closes.
     */
    public void init() {
        writer.writeHeader();        
        writer.openTag("CONTENTS");
    }

    public void end() {
        writer.closeTag("CONTENTS");
    }
    
    public void close() {
        writer.close();
    }

	/**
	 * Each write method clears this buffer first; recursion is still correct because the caller's
	 * tag is already written before a nested call overwrites the buffer.
	 */
	private Properties props = new Properties();

	public void writeHeader(String name, String value) throws IOException {
        props.clear();
        props.setProperty("name",name);
        props.setProperty("value",value);
        writer.writeTag(HEADER_TAG, props);
	}
    	
	public void writeObject(IPersistent obj) throws IOException {
		
		// Null objects and objects whose isPersistent is false produce no output at all.
		if(obj == null)
			return;
		if(obj != null && !obj.isPersistent())
			return;

		props.clear();
		props.setProperty("class", obj.getClass().getName());
		props.setProperty("key", obj.GetKey().getFullKey());
		
		PropertySet data = obj.GetData();
		// An object without a data set is written as one empty element, so its children are not
		// written even when includeTree is on.
		if(data == null)
			writer.writeTag(OBJECT_TAG, props);
		else {
			writer.openTag(OBJECT_TAG, props);
			Iterator it = data.values().iterator();
			while(it.hasNext()) {
				DataObject dataObject = (DataObject)it.next();
				writeProperty(dataObject);
			}
			
			if(includeTree) {
				Collection children = obj.GetChildrenObjects();
				if(children != null) {
					Iterator itChildren = children.iterator();
					while(itChildren.hasNext())
						writeObject((IPersistent)itChildren.next());
				}
			}
			
			writer.closeTag(OBJECT_TAG);
			
		}
		
	}
	
	public void writeProperty(DataObject data) throws IOException {
	
		props.clear();
		
		// A null entry goes to the PropertyDataObject overload, which writes it as a DATA property
		// with value NULL.
		if(data == null || data instanceof PropertyDataObject)
			writeProperty((PropertyDataObject)data);
		else if(data instanceof ReferenceDataObject)
			writeProperty((ReferenceDataObject)data);
			
		// This check is made separately from the if/else above, so the collection overload runs
		// for any CollectionDataObject whatever the earlier branches did.
		if(data instanceof CollectionDataObject)
			writeProperty((CollectionDataObject)data);
	}
	
	public void writeProperty(PropertyDataObject data) throws IOException {
		
		props.clear();
		if(data != null)
			props.setProperty("name", data.GetName());
				
        // Example: a property whose object is null becomes a PROPERTY tag with its name, kind DATA
        // and value NULL, and no type attribute.
        if(data == null || data.object == null) {
            props.setProperty("kind", "DATA");
            props.setProperty("value", "NULL");
            writer.writeTag(PROPERTY_TAG, props);
            return;
        } else            
            props.setProperty("type", data.object.getClass().getName());
        
		// A Collection value is written element by element as VALUE children; any other value is
		// flattened with toString, so reading it back relies on the type attribute set above.
		if(data.object instanceof Collection) {
			
			props.setProperty("kind", "DATA_COLLECTION");
			writer.openTag(PROPERTY_TAG, props);

			Collection coll = (Collection)data.object;
			Iterator it = coll.iterator();
			while(it.hasNext()) {
				Object obj = it.next();
				writeValue(obj);
			}
			writer.closeTag(PROPERTY_TAG);
		}
		else {
		
			String value = data.object.toString();
			
			props.setProperty("kind", "DATA");
			props.setProperty("value", value);
			writer.writeTag(PROPERTY_TAG, props);
		}
	}

	public void writeProperty(ReferenceDataObject data) throws IOException {
		
		props.clear();
		props.setProperty("kind", "REFERENCE");
		props.setProperty("name", data.GetName());

		String ref = null;
		String refClass = null;
		
		IPersistent obj = data.GetReferenceObject();
		// A reference to a non-persistent object writes nothing, so the property is absent from
		// the output.
		if(obj != null && !obj.isPersistent())
			return;      
		
		if(obj != null) {
			ref = obj.GetKey().getFullKey();
			refClass = obj.GetKey().GetKeyClassName();
		}
		else {
			// A null reference is written with empty refKey and refClass, which the reader turns
			// back into a reference to null.
			ref = "";
			refClass = "";
		}
		
		props.setProperty("refKey", ref);
		props.setProperty("refClass", refClass);
		writer.writeTag(PROPERTY_TAG, props);
		
	}

	public void writeProperty(CollectionDataObject data) throws IOException {
		
		props.clear();
		props.setProperty("kind", "COLLECTION");
		props.setProperty("name", data.GetName());
		
		Object obj = data.GetCollectionObject();
		if(obj == null) {
            props.setProperty("value", "NULL");
			writer.writeTag(PROPERTY_TAG, props);
			return;
		}
		
		if(!(obj instanceof Collection)) 
			throw new NotSerializableException("Property " + data.GetName()  + " is not a Collection");

		props.setProperty("type", obj.getClass().getName());
		writer.openTag(PROPERTY_TAG, props);
		
		Iterator it = data.GetCollectionObject().iterator();
		while(it.hasNext()) {
			Object elem = it.next();
			// Persistent elements are stored only by key, as REFERENCE tags, never as nested
			// objects; all other elements go through writeValue.
			if(elem instanceof IPersistent)
				writeReference(data.GetName(), (IPersistent)elem);
			else 
				writeValue(elem);			
		}

		writer.closeTag(PROPERTY_TAG);
		
	}

	public void writeValue(Object obj) throws IOException {
		
		// Null elements are skipped, so a collection containing nulls is written with fewer
		// entries.
		if(obj == null)
			return;

		props.clear();
		props.setProperty("type", obj.getClass().getName());
		if(obj instanceof Collection) {
			
			// Marks a nested collection so the reader rebuilds it from its VALUE children.
			props.setProperty("multiple", "true");
			writer.openTag(VALUE_TAG, props);
			Collection coll = (Collection)obj;
			Iterator it = coll.iterator();
			while(it.hasNext()) {
				Object elem = it.next();
				writeValue(elem);
			}
			writer.closeTag(VALUE_TAG);
			
		}
		else {
			props.setProperty("value", obj.toString());
			writer.writeTag(VALUE_TAG, props);
		}

	}

	public void writeReference(String name, IPersistent obj) throws IOException {
	
		// As in writeObject, a non-persistent target produces no output.
		if(obj != null && !obj.isPersistent())
			return;

		props.clear();
		props.setProperty("refKey", obj.GetKey().getFullKey());
		props.setProperty("refClass", obj.GetKey().GetKeyClassName());
		writer.writeTag(REFERENCE_TAG, props);
	}

}
