/*
 * Stores persistent objects one after another in a single file through Java object streams, and
 * reads them back in the same order. OpenWrite writes the control string REPID and a counted
 * header of string pairs. Each SaveObject call then appends three identifying strings, a count of
 * persistent properties and one tagged record per property. OpenRead checks REPID and returns the
 * header; GetNextObject and LoadObjectData must then alternate for each object, which
 * LoadAllObjects does until end of file. The two open streams are the shared state, and Close
 * resets both. Lookups by key, filters and removal are rejected with IOException.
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

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class FileRepository implements IRepository {

	private String file;
	/**
	 * Non-null only between a successful OpenWrite and Close; the save methods check it and fail
	 * with IOException when it is null.
	 */
	ObjectOutputStream ostream;
	/**
	 * Non-null from the first OpenRead until Close; further OpenRead calls while it is set return
	 * null without reading.
	 */
	ObjectInputStream istream;
	private String version;
	/**
	 * Written in place of a key or a collection class name to mark a null reference or a null
	 * collection; Deserialize compares the string it reads against it.
	 */
	final static String NULLOBJECT = "-";
	/**
	 * First object of the file; OpenRead rejects a file whose first object is not equal to it.
	 */
	final static String REPID = "FileRepository";
	/**
	 * Stored under the header key "version" by OpenWrite, on top of whatever header the caller
	 * passes.
	 */
	final static String VERSION= "100";

	// Serialize header information.
	public static final boolean useHeader = true;
	
	public FileRepository(String fileName) {
		this.file = fileName;
	}
	
	/**
	 * Creates or truncates the file and writes only the control string, with no header count, then
	 * closes it. The finally block also closes the underlying file stream, so the file is released
	 * when the ObjectOutputStream constructor or the write fails.
	 */
	public void initialize(String id, int version_msgform) {
	FileOutputStream fileStream = null;
	try {
		fileStream = new FileOutputStream(file);
		ObjectOutputStream stream = new ObjectOutputStream(fileStream);
		stream.writeObject(REPID);
		stream.close();
	} catch (IOException ex) {
		ex.printStackTrace();
		throw new IllegalStateException("Unable to create repository " + file + ": " + ex.getMessage());
	} finally {
		if (fileStream != null) {
			try {
				fileStream.close();
			} catch (IOException ex) {
			}
		}
	}
	}
	
	public Properties OpenRead() throws IOException {
		Object control;
	try {
		// Only the first call opens the file; the stream then stays open for GetNextObject and
		// LoadObjectData until Close.
		if (istream == null) {
				FileInputStream fileStream = new FileInputStream(file);
				try {
					istream = new ObjectInputStream(fileStream);
				} catch (IOException ex) {
					// Closes the raw file when the object stream header cannot be read, since
					// istream was never assigned and Close could not reach it.
					fileStream.close();
					throw ex;
				}
			// Read the control id, the header size and the header entries
			control = istream.readObject();
			if (control instanceof String && REPID.equals(control)) {
				int size = istream.readInt();
				// A zero count yields null rather than an empty Properties. A file written by
				// OpenWrite always holds at least the version entry, so its count is at least 1.
				if (size>0)
				 {
					Properties props = new Properties(); 
	        		for ( int n=0; n<size; n++) {
						String key = (String)istream.readObject();
						String value = (String) istream.readObject();
						props.setProperty (key, value);
					}
					return props;
				}
				return null;
			} else {
				throw new IOException("Invalid CDE File!");
			}
		} else {
			return null;
		}
	} catch (StreamCorruptedException ex) {
		throw new IOException ("Invalid File Contents!");
	} catch (IOException ex) {
		throw ex;
	} catch (Exception ex) {
		ex.printStackTrace();
		throw new IOException ("Invalid File Contents: "+ex.getMessage());
	}
	}

	public void OpenWrite(Properties header) throws IOException {
	try {
		// A second call while already open writes nothing, so the header is written once per open.
		if (ostream == null) {
			FileOutputStream fileStream = new FileOutputStream(file);
			ostream = new ObjectOutputStream(fileStream);
			// Write the control id, the header size and the header entries
			ostream.writeObject(REPID);
			if (header == null) {
				header = new Properties();
			}
			// Append the Version information.
			header.setProperty("version",VERSION);
			if (header != null)
			{
				  // The count includes the version entry. For example, a caller header of two
				  // entries gives 3, followed by three key/value object pairs.
				  ostream.writeInt(header.size());  // Write Number of entries
				  for (Iterator it = header.entrySet().iterator(); it.hasNext();) {
					  Map.Entry entry = (Map.Entry)it.next();
					  ostream.writeObject(entry.getKey());
					  ostream.writeObject(entry.getValue());
				  }
			}
		}
	} catch (IOException ex) {
		ex.printStackTrace();
		// Closing and clearing ostream lets a later OpenWrite start over; the exception is still
		// rethrown.
		if (ostream != null) {
			try {
				ostream.close();
			} catch (IOException e) {
			}
			ostream = null;
		}
		throw ex;
        }
	}

	public String GetName() {
		return file;
	}
	public void Close() throws IOException {
		if (ostream != null) {
			ostream.close();
		}
		if (istream != null) {
			istream.close();
		}
		// Clearing both streams lets the same instance be reopened for reading or writing.
		ostream = null;
		istream = null;
	}

	public void Rollback() throws IOException {
	}

	// Save Methods
	public void SaveObject(IPersistent obj) throws IOException {
		// Objects whose isPersistent is false are skipped without writing anything.
		if (obj!=null && !obj.isPersistent()) {
			return;
		}
		if (this.ostream == null) {
			throw new IOException("Invalid Repository State");
		}
		Class clazz = obj.getClass();
		// Writes the class name, the full key and the class name again. GetNextObject reads them
		// in this order, loads the class from the third string and uses the first only in error
		// messages.
		ostream.writeObject(clazz.getName());
		ostream.writeObject(obj.GetKey().getFullKey());
		ostream.writeObject(clazz.getName());
	}

	public void SaveObject(IPersistent obj, PropertySet properties)
		throws IOException {
		if (obj!=null && !obj.isPersistent()) {
			return;
		}
		// The three identifying strings must come before the property count, matching the order in
		// which GetNextObject and then LoadObjectData read them.
		SaveObject(obj);
		if (this.ostream == null) {
			throw new IOException("Invalid Repository State");
		}
		if (properties == null) {
			// A null set is written as count 0, which LoadObjectData reads back as an empty
			// PropertySet.
			ostream.writeInt(0);
		} else {
			// The count must equal the number of records written below, because LoadObjectData
			// reads exactly that many. For example, with three properties of which two are
			// persistent, 2 is written, followed by two records.
			int nprops = calcPersistentPropertiesSize(properties); 
			ostream.writeInt(nprops);
			for (Iterator it = properties.values().iterator(); it.hasNext();) {
				DataObject d = (DataObject) it.next();
				if (d.IsPersistent()) {
					Serialize(d, ostream);
				}
			}
		}
	}

	public void SaveObjects(DomainFilter filter) throws IOException {
	}
	private int calcPersistentPropertiesSize(PropertySet properties)
	{
		int n = 0;
		for (Iterator it = properties.values().iterator(); it.hasNext();) {
			if (((DataObject) it.next()).IsPersistent()) {
				++n;
			}
		}
		return n;
	}

	// Delete methods
	public void RemoveObject(IPersistent obj) throws IOException {
			throw new IOException(
				"Repository does not support direct access.");
	} 

	public void RemoveObject(DomainKey key) throws IOException {
		throw new IOException("Repository does not support direct access.");
	} 

	public void RemoveObjects(DomainFilter filter) throws IOException {
		throw new IOException("Repository does not support filter access.");
	} 

	public IPersistent LoadObject(DomainKey key) throws IOException {
		throw new IOException("Repository does not support access by key.");
	}
	/**
	 * Reads object headers and their data alternately until GetNextObject reaches end of file,
	 * which ends the loop normally. Each object receives its data through SetData with the true
	 * flag before it is added.
	 */
	public Collection LoadAllObjects(DomainFilter filter)
		throws IOException {
	    Vector objects = new Vector();
	    IPersistent p;
	    while (true) {
	    	DomainKey key = null;
	    	try {
		    	p = GetNextObject();
		    	key = p.GetKey();
		    	PropertySet data = LoadObjectData(p);
		    	p.SetData(data, true);
		    	objects.addElement(p);
	    	} catch (EOFException ex) {
	    		break;
	    	} catch (OptionalDataException ex) {
	    		throw new IOException("Error reading object "+((key!=null)?key.toString():"null")+":"+ex.getMessage());
	    	}
	    }
		return objects;
	}	

	public boolean IncludesObject(DomainKey key)
		throws IOException {
		throw new IOException("Repository does not support find methods.");
	}	
	
	public Collection GetObjectKeys(DomainFilter filter)
		throws IOException {
		throw new IOException("Repository does not support access by keys.");
	}
	
	/**
	 * Reads only the three identifying strings. The caller must read this object's properties with
	 * LoadObjectData before the next call, or the stream falls out of step.
	 */
	public IPersistent GetNextObject() throws IOException {
		if (istream == null) {
			throw new IOException("Invalid Repository State.");
		}
		String name  = "undefined";
		String id  = "undefined";
		String className  = "undefined";
		try {
			name = (String) istream.readObject();
			id = (String) istream.readObject();
			className = (String) istream.readObject();
			// The class is loaded without running its static initializer. It must implement
			// IPersistent and have an accessible no-argument constructor for newInstance.
			Class clazz = Class.forName(className, false, FileRepository.class.getClassLoader());
			if (!IPersistent.class.isAssignableFrom(clazz))
				throw new IOException ("Class of saved object not IPersistent:"+name);
			Object obj  = clazz.newInstance();
			if (obj instanceof IPersistent) { 
				IPersistent p = (IPersistent) obj;
				// The key is rebuilt from the new instance and the stored full key string.
				p.SetKey(new DomainKey (obj,id));
				return p;
			}
			throw new IOException ("Class of saved object not IPersistent:"+name);
		} catch (ClassNotFoundException ex) {
			throw new IOException ("Class of saved object not found:"+className);
		} catch (InstantiationException ex) {
			throw new IOException(
			 "Unable to create Object("+className+"/"+id+")."+
			 "\nProbably a default constructor is not defined.");
		} catch(IllegalAccessException ex) {
			throw new IOException(
			 "Unable to read Object("+className+"/"+id+"). "+
			 ex.getMessage());
		}
	}
	/**
	 * Reads the count written by SaveObject, then that many tagged records, and stores each under
	 * its property name.
	 */
	public PropertySet LoadObjectData(IPersistent obj)
		throws IOException {
		if (istream == null) {
			throw new IOException("Invalid Repository State");
		}
		int size = istream.readInt();
		PropertySet dataset = new PropertySet();
		for (int n = 0; n < size; n++) {
			DataObject data = Deserialize(istream);
			dataset.put (data.GetName(), data);
		}
		return dataset;
	}
	
	/**
	 * Reads a header count and that many name/value string pairs from the current read position,
	 * so the control string must already have been consumed.
	 */
	protected Properties loadHeader() throws IOException
	{
		Properties props = new Properties();
		int size = istream.readInt();
		try {
		for ( int n=0; n<size; n++) {
			String name = (String)istream.readObject();
			String value = (String) istream.readObject();
			props.setProperty(name, value);
		} } 
		catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			throw new IOException ( "Missing Class "+ex.getMessage()+"!");
		} 		
		return props;
	}
	  /**
	   * Each record starts with an int tag that Deserialize switches on: 0 for null, 1 for a plain
	   * property value, 2 for a reference and 3 for a collection. A null writes only the tag.
	   */
	  public void Serialize(DataObject data, ObjectOutputStream out) throws IOException {
			if (data==null)
			{
				out.writeInt(0);
			}
			else if (data instanceof ReferenceDataObject) {
				Serialize((ReferenceDataObject) data, out);
			} else if (data instanceof CollectionDataObject) {
				Serialize((CollectionDataObject) data, out);
			}
			if (data instanceof PropertyDataObject) {
				Serialize((PropertyDataObject) data, out);
			}
		}

		public void Serialize(PropertyDataObject data, ObjectOutputStream out) throws IOException {
			try {
				out.writeInt(1);
				out.writeObject(data.GetName());
				try {
					// A trial write to a discarded buffer detects an unserializable value before
					// any of it reaches the file. In that case null is written in its place, so
					// the record still has a tag, a name and a value, and the outer catch only
					// prints a message.
					new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(data.object);
				} catch (NotSerializableException ex) {
					out.writeObject(null);
					throw ex;
				}
				out.writeObject(data.object);
			} catch (NotSerializableException ex) {
				System.out.println("Object not Serializable : "+data.object.toString());				
			}
		}

		public void Serialize(ReferenceDataObject data, ObjectOutputStream out) throws IOException {
			try {
				out.writeInt(2);
				out.writeObject(data.GetName());
				
				// A live reference is stored as its full key and its key class name, and a null
				// one as the marker alone. Deserialize therefore reads a third string only when
				// the second is not the marker.
				if (!data.IsNull())
				{
					out.writeObject(data.GetReferenceObject().GetKey().getFullKey());
					out.writeObject(data.GetReferenceObject().GetKey().GetKeyClassName());
				}
				else
				{
					out.writeObject (NULLOBJECT);
				}
			} catch (NotSerializableException ex) {
				System.out.println(("Object not Serializable : "+data.GetReferenceObject())!=null?data.GetReferenceObject().toString():"NULL");				
			}
		}

		public void Serialize(CollectionDataObject data, ObjectOutputStream out) throws IOException {
			try {
				out.writeInt(3);
				out.writeObject(data.GetName());
				Object obj = data.GetCollectionObject();
				if (obj!=null) {
					// Stores the collection's class name and size, then each element inline. An
					// IPersistent element becomes a tag 2 record and any other element a tag 1
					// record, each repeating the collection's property name, so Deserialize can
					// read them through its own recursion.
					if (obj instanceof Collection) {
						out.writeObject(obj.getClass().getName());
						out.writeInt(data.GetCollectionObject().size());
						for (Iterator it = data.GetCollectionObject().iterator(); it.hasNext();) {
							obj = it.next();
							if (obj instanceof IPersistent)
							{
								out.writeInt(2);
								out.writeObject(data.GetName());
								out.writeObject(((IPersistent) obj).GetKey().getFullKey());
								out.writeObject(((IPersistent) obj).GetKey().GetKeyClassName());
							} else {
								out.writeInt(1);
								out.writeObject(data.GetName());
								out.writeObject(obj);
							}
						}
					} else {
						throw new NotSerializableException();
					}
				} else {
					out.writeObject(NULLOBJECT);
				}
			} catch (NotSerializableException ex) {
				System.out.println(
					"Object not Serializable : "+((data.GetCollectionObject()!=null)?data.GetCollectionObject().toString():"NULL"));
			}
		}
		/**
		 * Tag 0 and any unknown tag return null without reading further.
		 */
		public DataObject Deserialize(ObjectInputStream in) throws IOException {
			try {
				int code = in.readInt();
				if (code==0)
				{
					return null;
				}
				if (code==1) {	// PropertyDataObject
					String property = (String) in.readObject();
					Object obj = in.readObject();
					DataObject data = new PropertyDataObject(property, obj);
					return data;
				} else if (code==2) {	// ReferenceDataObject
					String property = (String) in.readObject();
					String id = (String) in.readObject();
					if (id.equals(NULLOBJECT)) {
						return new ReferenceDataObject(property, (IPersistent) null);
					} else {
						String className = (String) in.readObject();
						DomainKey key = null;
						key = new DomainKey(className, id);
						ReferenceDataObject data =
							new ReferenceDataObject(property, key);
						return data;
					}
				} else if (code==3) {	// CollectionDataObject
					String property = (String) in.readObject();
					Object obj = in.readObject();
					// The second object is either the null marker or the collection class name.
					// The class must implement Collection and have a no-argument constructor.
					if (obj.equals(NULLOBJECT)) {
						// Null collection
						return new CollectionDataObject(property, null);
					} else { 
						String name = (String) obj;
						Class clazz = Class.forName(name, false, FileRepository.class.getClassLoader());
						if (!Collection.class.isAssignableFrom(clazz))
							throw new IOException ("Property "+property+" is not a Collection: "+name);
						try {
							Collection coll = (Collection) clazz.newInstance();
							int size = in.readInt();
							// Each element is added as the DataObject the recursive call returns,
							// so a collection of references comes back as ReferenceDataObjects
							// that hold keys rather than the referenced objects.
							for (int n=0; n<size; n++) {
								DataObject data = Deserialize(in);
								coll.add(data);
							}
							CollectionDataObject colldata =
								new CollectionDataObject(property, coll);
							return colldata;
						} catch (IllegalAccessException e) {
							e.printStackTrace();
							throw new IOException ("Unable to create collection "+name+"!");
						} catch (InstantiationException e) {
							e.printStackTrace();
							throw new IOException ("Unable to create collection "+name+"!");
						}
					}	
				} 
				return null;
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
				throw new IOException ("Missing Class "+ex.getMessage()+"!");
			}				
		}

}
