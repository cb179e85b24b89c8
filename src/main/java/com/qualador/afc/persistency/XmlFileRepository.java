/*
 * Implements IRepository over a single XML file. Writing goes through an XMLObjectWriter that
 * OpenWrite creates. Reading parses the whole file into a DOM in OpenRead, and LoadAllObjects
 * later rebuilds objects from that DOM. The expected sequences are OpenWrite, SaveObject for each
 * root object, then Close; or OpenRead, LoadAllObjects, then Close. The inner LoadVisitor
 * instantiates each OBJECT element's class through its no-argument constructor and fills its
 * PropertySet with readProperty. Removal, lookup by key, find and key listing throw IOException.
 * GetNextObject, LoadObjectData and Deserialize read a binary record format from an object stream
 * instead of the DOM.
 */
package com.qualador.afc.persistency;

import com.qualador.afc.model.CollectionDataObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.DomainKey;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;
import com.qualador.afc.model.ReferenceDataObject;
import com.qualador.util.ObjectFactory;
import com.qualador.xml.DOMUtilities;
import com.qualador.xml.DOMVisitor;
import com.qualador.xml.XMLParser;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlFileRepository implements IRepository {

	private File file;
	/**
	 * GetNextObject and LoadObjectData throw "Invalid Repository State" while this stream is null.
	 */
	ObjectInputStream istream;
	/**
	 * OpenRead sets this parsed DOM and LoadAllObjects reads from it; Close releases it.
	 */
	Document fileDocument;
	private XMLObjectWriter writer;
	/**
	 * Deserialize reads this string as null for values, reference ids and collection class names.
	 */
	static final String NULLOBJECT = "-";
	static final String REPID = "XmlFileRepository";
	/**
	 * OpenWrite stores this as the "version" header.
	 */
	static final String VERSION = "100";

	
	public XmlFileRepository(String filePath) {
		file = new File(filePath);
	}
	
	/**
	 * The writer is reused until Close clears it; tree inclusion makes each root's descendants
	 * appear inside its OBJECT element.
	 */
	private void createWriter() throws IOException {
		if(writer == null) {
			writer = new XMLObjectWriter(file);
			writer.setIncludeTree(true);
			writer.setIncludePersistentOnly(true);
		}
	}

	public void initialize(String branchId, int branchVersion) {
	}

	/**
	 * Opens the repository for reading and returns the header properties
	 * found in the file.
	 */
	@Override
	public Properties OpenRead() throws IOException {
		
		Properties header = new Properties();
		XMLParser parser = new XMLParser();
		try {
			fileDocument = parser.parse(file);
			Node top  = fileDocument.getDocumentElement();
			Node child = top.getFirstChild();
			while(child != null) {
				// Only direct children of the document element are scanned, with the tag name
				// matched ignoring case; each HEADER contributes one name/value pair.
				if(child.getNodeName().equalsIgnoreCase("header")) {
						Element h = (Element)child;
						header.setProperty(h.getAttribute("name"), (h.getAttribute("value")));
				}
				child = child.getNextSibling();
			}
			
		} catch(Exception ex) {
			// IOExceptions propagate unchanged; parser and other failures are wrapped with the
			// file path and keep the original cause.
			if(ex instanceof IOException)
				throw (IOException)ex;
			throw new IOException("Unable to read repository " + file.getPath() + ": " + ex.getMessage(), ex);
		}
		
		return header;

	}

	/**
	 * Opens the repository for writing and writes the given header
	 * properties together with the repository version.
	 */
	@Override
	public void OpenWrite(Properties properties) throws IOException {
		try {
			createWriter();
			// init has to come before the headers so that they are written inside CONTENTS.
			writer.init();
			
			if(properties == null)
				properties = new Properties();
			// The caller's Properties object is modified and any version key it had is
			// overwritten. Example: {author=x} yields two HEADER tags, author=x and version=100,
			// in hash-table order.
			properties.setProperty("version", VERSION);
			if(properties != null) {
				Iterator it = properties.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry e = (Map.Entry)it.next();
					writer.writeHeader((String)e.getKey(), (String)e.getValue());
				}
			}
		} catch(Exception e) {
			if(e instanceof IOException)
				throw (IOException)e;
			throw new IOException("Unable to write repository " + file.getPath() + ": " + e.getMessage(), e);
		}
	}

	@Override
	public String GetName() {
		return file.getPath();
	}
	
	@Override
	public void Close() throws IOException {
		if(istream != null)
			istream.close();
		istream = null;
		
		// end closes CONTENTS before the file is closed; clearing the field makes a later
		// OpenWrite build a new writer.
		if(writer != null) {
			writer.end();
			writer.close();
			writer = null;
		}
		
		DOMUtilities.deleteDocument(fileDocument);
		fileDocument = null;
	}

	@Override
	public void Rollback() throws IOException {
	}

	@Override
	public void SaveObject(IPersistent obj) throws IOException {
		
		if(obj != null && !obj.isPersistent())
			return;
		
		// Objects with a parent are skipped because the writer already nests them under their
		// root. OpenWrite must be called first, since only OpenWrite creates the writer.
		if(obj != null && obj.GetParent()==null)
			writer.writeObject(obj);
	}

	@Override
	public void SaveObject(IPersistent obj, PropertySet dataset) throws IOException {

		if(obj != null && !obj.isPersistent())
			return;
		
		// Same as the single-argument overload: the written data comes from obj.GetData, not from
		// dataset.
		if(obj != null && obj.GetParent()==null)
			writer.writeObject(obj);

	}

	@Override
	public void SaveObjects(DomainFilter filter) throws IOException {
	}

	@Override
	public void RemoveObject(IPersistent obj) throws IOException {
		throw new IOException("Repository does not support direct access.");
	}

	@Override
	public void RemoveObject(DomainKey objectId) throws IOException {
		throw new IOException("Repository does not support direct access.");
	}

	@Override
	public void RemoveObjects(DomainFilter filter) throws IOException {
		throw new IOException("Repository does not support filter access.");
	}

	@Override
	public IPersistent LoadObject(DomainKey objectId) throws IOException {
		throw new IOException("Repository does not support access by key.");
	}

	@Override
	public Collection LoadAllObjects(DomainFilter filter) throws IOException {
		Vector objects = new Vector();

		try {
			// Without a prior OpenRead there is no document, so an empty Vector is returned;
			// filter is not consulted.
			if(fileDocument != null) {
				LoadVisitor visitor = new LoadVisitor();
				visitor.visit(fileDocument, objects);
			}
		} catch(Exception ex) {
			if(ex instanceof IOException)
				throw (IOException)ex;
			throw new IOException("Unable to load objects from " + file.getPath() + ": " + ex.getMessage(), ex);
		}
		
		return objects;
	}
	
	/**
	 * Walks the DOM with a data argument that changes by level: a Vector of loaded objects at
	 * OBJECT level, and the current object's PropertySet at PROPERTY level.
	 */
	class LoadVisitor extends DOMVisitor {

		/**
		 * Attributes are read directly from their elements, so attribute nodes need no handling.
		 */
		public void visit(Attr node, Object data) throws Exception {
		}

		public void visit(Element node, Object data) throws Exception {
			
			String nodeName = node.getNodeName();
			if(nodeName.equals(XMLObjectWriter.OBJECT_TAG)) {
				Vector objects = (Vector)data;
				String className = node.getAttribute("class");
				String key = node.getAttribute("key");
				
				try {
					// The class is loaded without initialization, and the IPersistent check comes
					// before newInstance, so a class of another type is rejected before its
					// constructor runs.
					Class c = Class.forName(className, false, XmlFileRepository.class.getClassLoader());
					if(!IPersistent.class.isAssignableFrom(c))
						throw new IOException("Class of saved object not IPersistent:" + className);
		            Object obj = c.newInstance();
		            if(!(obj instanceof IPersistent))
		            	throw new IOException("Class of saved object not IPersistent:" + className);
		            IPersistent p = (IPersistent)obj;
		            p.SetKey(new DomainKey(obj,key));
		            // The object is added before its children, so the Vector is in document
		            // preorder: a root precedes its nested objects.
		            objects.add(p);
		            
		            PropertySet dataset = new PropertySet();
		            // Only PROPERTY children are visited, with the new PropertySet as data, which
		            // sends them to the PROPERTY branch below.
		            visitChildren(node, XMLObjectWriter.PROPERTY_TAG, dataset);
					p.SetData(dataset,true);
		            
				} catch(ClassNotFoundException ex) {
					throw new IOException("Class of saved object not found:" + className);				
				} catch(InstantiationException ex) {
					throw new IOException("Unable to create Object(" + className + "/" + key + ")." + "\nProbably a default constructor is not defined.");				
				} catch(IllegalAccessException ex) {
					throw new IOException("Unable to read Object(" + className + "/" + key + "). " + ex.getMessage());				
				}
				
				// Nested objects go into the same flat Vector; this visitor sets no parent-child
				// links.
				visitChildren(node, XMLObjectWriter.OBJECT_TAG, data);
				
			} else if(nodeName.equals(XMLObjectWriter.PROPERTY_TAG)) {
				PropertySet properties = (PropertySet)data;
				DataObject prop = readProperty(node);
				// A property that readProperty cannot read (null) is dropped.
				if(prop!=null)
					properties.put(prop.GetName(), prop);
			} else {
				// Other elements, such as CONTENTS, are passed through so that OBJECT elements
				// inside them are still found.
				visitChildren(node, data);
			}
		}

	}

	@Override
	public boolean IncludesObject(DomainKey objectId) throws IOException {
		throw new IOException("Repository does not support find methods.");
	}

	@Override
	public Collection GetObjectKeys(DomainFilter filter) throws IOException {
		throw new IOException("Repository does not support access by keys.");
	}

	@Override
	public IPersistent GetNextObject() throws IOException {
		if (istream == null)
			throw new IOException("Invalid Repository State.");

		String name = "undefined";
		String id = "undefined";
		String className = "undefined";
		try {
			name = (String) istream.readObject();
			id = (String) istream.readObject();
			className = (String) istream.readObject();

			Class c = Class.forName(className, false, XmlFileRepository.class.getClassLoader());
			if (!IPersistent.class.isAssignableFrom(c))
				throw new IOException("Class of saved object not IPersistent:" + name);
			Object obj = c.newInstance();
			if (!(obj instanceof IPersistent))
				throw new IOException("Class of saved object not IPersistent:" + name);
			IPersistent p = (IPersistent) obj;
			p.SetKey(new DomainKey(obj, id));
			return p;
		} catch (ClassNotFoundException ex) {
			throw new IOException("Class of saved object not found:" + className);

		} catch (InstantiationException ex) {
			throw new IOException("Unable to create Object(" + className + "/" + id + ")." + "\nProbably a default constructor is not defined.");

		} catch (IllegalAccessException ex) {
			throw new IOException("Unable to read Object(" + className + "/" + id + "). " + ex.getMessage());
		}
	}

	@Override
	public PropertySet LoadObjectData(IPersistent obj) throws IOException {
		if (istream == null)
			throw new IOException("Invalid Repository State");

		// Object data is an int count followed by that many records read by Deserialize.
		int size = istream.readInt();
		PropertySet dataset = new PropertySet();
		for (int n = 0; n < size; n++) {
			DataObject data = Deserialize(istream);
			dataset.put(data.GetName(), data);
		}

		return dataset;
	}

	public Object readValue(Element node) throws Exception {
		String value = node.getAttribute("value");
		String type = node.getAttribute("type");
		
		// ObjectFactory builds the value from its type name and string value; for a multiple
		// element that result must be a Collection, which is then filled by reading the child
		// elements recursively.
		Object obj = ObjectFactory.getObject(type, value);
		// a nested collection holds its values as child elements
		if ("true".equals(node.getAttribute("multiple")))
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
				if (child instanceof Element)
					((Collection) obj).add(readValue((Element) child));
		return obj;
	}

	public DataObject readProperty(Element node) throws Exception {

		String kind = node.getAttribute("kind");
		String name = node.getAttribute("name");
		
		if (kind.length() == 0) {

		}

		// REFERENCE tags inside a COLLECTION property carry no kind attribute, so their tag name
		// also selects this branch.
		if (kind.equals("REFERENCE") || node.getNodeName().equals(XMLObjectWriter.REFERENCE_TAG)) {

			String refKey = node.getAttribute("refKey");
			// An empty refKey, as written for a null reference, yields a reference to null.
			if (refKey == null || refKey.length() == 0)
				return new ReferenceDataObject(name, (IPersistent) null);

			String refClass = node.getAttribute("refClass");
			DomainKey key = null;
			// Only a DomainKey is stored; the referenced object is not loaded here.
			key = new DomainKey(refClass, refKey);
			ReferenceDataObject data = new ReferenceDataObject(name, key);
			return data;
		} else if (kind.equals("COLLECTION")) {

			String className = node.getAttribute("type");
			// A COLLECTION written with value NULL has no type attribute and comes back as a
			// collection property holding null.
			if (className.length() == 0)
				return new CollectionDataObject(name, null);
			Class c = Class.forName(className, false, XmlFileRepository.class.getClassLoader());
			if (!Collection.class.isAssignableFrom(c))
				throw new IOException("Property " + name + " is not a Collection: " + className);
			try {
				Collection coll = (Collection) c.newInstance();
				Node child = node.getFirstChild();
				while(child != null) {
					if(child instanceof Element) {
						// Each REFERENCE or VALUE child is read recursively as a DataObject, so
						// the collection holds ReferenceDataObject and PropertyDataObject
						// wrappers, not raw values.
						DataObject data = readProperty((Element)child);
						coll.add(data);
					}
					child = child.getNextSibling();
				}
				CollectionDataObject colldata = new CollectionDataObject(name, coll);
				return colldata;
			} catch (IllegalAccessException e) {
				throw new IOException("Unable to create Collection " + className + " for property " + name + ": " + e.getMessage(), e);
			} catch (InstantiationException e) {
				throw new IOException("Unable to create Collection " + className + " for property " + name + ": " + e.getMessage(), e);
			}
		} else if (kind.equals("DATA") || node.getNodeName().equals(XMLObjectWriter.VALUE_TAG)) {
			
			Object obj = readValue(node);
			return new PropertyDataObject(name, obj);
			
		} else if (kind.equals("DATA_COLLECTION")) {

			String className = node.getAttribute("type");
			Class c = Class.forName(className, false, XmlFileRepository.class.getClassLoader());
			if (!Collection.class.isAssignableFrom(c))
				throw new IOException("Property " + name + " is not a Collection: " + className);
			try {
				Collection coll = (Collection) c.newInstance();
				Node child = node.getFirstChild();
				while(child != null) {
					if(child instanceof Element) {
						// DATA_COLLECTION children are read with readValue, so this collection
						// holds raw values.
						Object obj = readValue((Element)child);
						coll.add(obj);
					}
					child = child.getNextSibling();
				}
				CollectionDataObject colldata = new CollectionDataObject(name, coll);
				return colldata;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			// If the collection cannot be instantiated, null is returned and the visitor drops the
			// property.
			return null;
			
		}
		else {
			// For an unrecognized kind, a message is printed and null is returned.
			System.out.println("Unable to create value for property " + name);
		}
		
		return null;
	}

	public DataObject Deserialize(ObjectInputStream in) throws IOException {

		try {
			// The leading int chooses the record type: 0 is null; 1 is a plain value; 2 is a
			// reference, with a class name only when the id is not NULLOBJECT; 3 is a collection,
			// with a class name, a count and nested records.
			int code = in.readInt();
			if (code == 0) {
				return null;
			} else if (code == 1) {
				String property = (String) in.readObject();
				Object obj = in.readObject();
				if (obj == null || obj.equals(NULLOBJECT))
					obj = null;
				DataObject data = new PropertyDataObject(property, obj);
				return data;
			} else if (code == 2) {
				String property = (String) in.readObject();
				String id = (String) in.readObject();
				if (id.equals(NULLOBJECT))
					return new ReferenceDataObject(property, (IPersistent) null);

				String className = (String) in.readObject();
				DomainKey key = null;
				key = new DomainKey(className, id);
				ReferenceDataObject data = new ReferenceDataObject(property, key);
				return data;
			} else if (code == 3) {
				String property = (String) in.readObject();
				Object obj = in.readObject();
				if (obj.equals(NULLOBJECT))
					return new CollectionDataObject(property, null);
				String name = (String) obj;
				// The class is loaded without initialization and checked to be a Collection before
				// instantiation.
				Class c = Class.forName(name, false, XmlFileRepository.class.getClassLoader());
				if (!Collection.class.isAssignableFrom(c))
					throw new IOException("Property " + property + " is not a Collection: " + name);
				try {
					Collection coll = (Collection) c.newInstance();
					int size = in.readInt();
					for (int n = 0; n < size; n++) {
						// Nested records are read recursively, so the collection holds DataObject
						// wrappers.
						DataObject data = Deserialize(in);
						coll.add(data);
					}
					CollectionDataObject colldata = new CollectionDataObject(property, coll);
					return colldata;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			// A missing class is reported as IOException after its stack trace is printed.
			throw new IOException("Missing Class " + ex.getMessage() + "!");
		}

		return null;
	}

}
