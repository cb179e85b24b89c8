/*
 * Stores persistent objects in a relational database over JDBC, using three tables keyed by
 * repository id: OBJECT holds one row per object (key, class name, timestamp, parent key),
 * PROPERTY holds one row per object property, and COLLECTIONELEMENT holds ordered rows for each
 * collection-valued property. Saving checks whether the object row exists, then inserts or updates
 * it, then deletes the object's properties and collection elements and writes them again. Loading
 * runs the reverse path: each OBJECT row is instantiated by class name through its no-argument
 * constructor, then its properties, and any collections, are rebuilt as DataObjects and handed to
 * the object. All methods share one lazily opened connection. OpenWrite turns auto-commit off so
 * that Close commits the whole batch, and failed saves roll it back.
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

import java.io.IOException;
import java.io.NotSerializableException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class DBRepository implements IRepository {

 	/**
 	 * JDBC-ODBC bridge driver class, loaded by name in DBConnect; it matches the "jdbc:odbc:"
 	 * prefix that the constructor puts on the connection string.
 	 */
 	static String Driver = "sun.jdbc.odbc.JdbcOdbcDriver" ;
	String connectionString ;
	String login="login";
	String pwd ="pwd";
	/**
	 * Every query filters on rep_id and every insert writes it, so several repositories can share
	 * the same tables without seeing each other's rows.
	 */
	int repositoryId ;
	static long baseTime = SetBaseTime();
 	/**
 	 * Marker that the loaders compare against svalue to restore a null reference or a null
 	 * collection; String.valueOf(null) in EscapeSql also produces this same text.
 	 */
 	static final String NULLOBJECT = "null";


	/**
	 * Calendar months are zero-based, so this gives February 1 of 2000 at the current time of day,
	 * returned as epoch milliseconds; the value is computed once when the class loads.
	 */
	static long SetBaseTime(){
	    Calendar c;	
		c = new GregorianCalendar();
		c.set(2000,1,1);
		return c.getTime().getTime();
	}
		
 /**
  * The name is the ODBC data source name, so a name of "afc" gives the URL "jdbc:odbc:afc"; no
  * connection is opened until DBConnect.
  */
 public DBRepository(int id, String name, String login, String pwd){
 	connectionString = "jdbc:odbc:" + name;
 	this.login=login;
 	this.pwd =pwd;
	this.repositoryId = id;
	}	 
		
/**
 * Returns whole seconds since the epoch, truncated by integer division (5,999 ms gives 5); this is
 * the value written to every tstamp column.
 */
private long currentTime() { 
  Date date = new Date();
  long now = date.getTime();
  return now/1000;
  }

// escapes a value for use inside a quoted SQL string literal
private static String EscapeSql(Object value) {
	return String.valueOf(value).replace("'", "''");
}


/**
 * Returns the full JDBC URL, not the bare data source name passed to the constructor.
 */
public String GetName(){
     return connectionString;
 }

/**
 * Does nothing when the connection is already open, so callers may call it repeatedly; loading the
 * driver class registers it with DriverManager before getConnection. SQL and class-loading errors
 * are both turned into IOException, so callers handle a single exception type.
 */
public void DBConnect() throws IOException{

 try {
    if (connection !=null && !connection.isClosed()) 
        return; 

	    Class.forName(Driver);
		connection = DriverManager.getConnection (connectionString, login, pwd);
		connection.getTransactionIsolation();
	    System.err.println ("Connected to " + connectionString + "...");
	    } catch (SQLException ex) {
                	throw new IOException("Unable to open Database: " + ex.getMessage());
		} catch (ClassNotFoundException cx) {
                	throw new IOException("Database Driver Not Found...");
			}
 }

/**
 * Setting the field to null after closing lets a later DBConnect open a new connection instead of
 * reusing a closed one.
 */
public void DBClose() throws IOException {
	if (connection == null)
		return;
    
    try { 
    	connection.close();
    	connection = null ;
	  	System.out.println("Closed connection to " + this.connectionString);
    	} catch (SQLException ex) {
                	throw new IOException("Unable to open Database: " + ex.getMessage());
	}

}

/**
 * Public methods that touch the database call this first, so the connection opens on first use.
 */
protected void CheckConnection() throws IOException {

  DBConnect(); // does nothing if already open
}


/**
 * Needs an open connection; the caller reads the returned ResultSet row by row.
 */
protected ResultSet ExecuteQuery(String query) throws IOException{
	try {
		Statement stmt;		
		stmt = connection.createStatement();
		ResultSet rs = stmt.executeQuery(query);
		return rs;
	} catch (SQLException ex) {
		throw new IOException("Unable to execute query: " + ex.getMessage());
		}	
}

protected void ExecuteUpdate(String query) throws IOException{
	try {
		Statement stmt;		
		stmt = connection.createStatement();
		stmt.executeUpdate(query);
	} catch (SQLException ex) {
		throw new IOException("Unable to execute query: " + ex.getMessage());
		}	
}


/* IRepository Interface */

public Properties OpenRead() throws IOException {
       // Connect, no header info
	DBConnect();
    
	return null ;
	}
	

/**
 * With auto-commit off, every later insert, update and delete becomes part of one transaction that
 * ends only when Close commits or Rollback undoes it.
 */
public void OpenWrite(Properties header) throws IOException{
// Connect + Prepare for Write.  	
    	try {
	    	DBConnect();
    	    connection.setAutoCommit (false);    	    
    	    } catch (SQLException ex) {
    	    throw new IOException("Unable to open repository : " + ex.getMessage());
    	    }
}

/**
 * Commit must run before DBClose, because committing needs the connection and DBClose sets it to
 * null.
 */
public void Close() throws IOException {
		// Commit() + Disconnect	
		Commit();
	 	DBClose();
}


/**
 * Does nothing if the repository was never opened, or in auto-commit mode where each statement is
 * already committed. If the commit fails, it rolls back before rethrowing.
 */
private void Commit() throws IOException {
 	try {
 		if (connection == null)
  		 	return;
        
        boolean autoCommit = connection.getAutoCommit ();
        if (!autoCommit) {
            connection.commit ();
        }
    } catch (SQLException ex) 	{
         	Rollback();
     	throw new IOException("Unable to commit : " + ex.getMessage());
    	}
}
      
  
// code to deal with application level exception
public void Rollback() throws IOException {
 	  
 	// Only undoes work in manual-commit mode; in auto-commit mode earlier statements are already
 	// permanent. It needs a non-null connection.
 	try {
 	
    	boolean autoCommit = connection.getAutoCommit ();
        if (!autoCommit) {
            connection.rollback ();
        }
    
    } catch (SQLException ex) {
        throw new IOException("Unable to rollback : " + ex.getMessage());
    	}
	
}

public void SaveObjects(DomainFilter filter) throws IOException {
	
}

/**
 * Upserts only the OBJECT row: IncludesObject decides between insert and update, and property rows
 * are left untouched. On failure it rolls back and reports the key in the message.
 */
public void SaveObject(IPersistent obj) throws IOException{
	CheckConnection();
	
	try { 
	    boolean exists = IncludesObject(obj.GetKey());
	    
		if (exists)  UpdateOBJECT(obj);
	    else  CreateOBJECT(obj);
	
	} catch (IOException ex) {
		Rollback();
		throw new IOException("Unable to save object (" + obj.GetKey() + "). Rollbacked. : " + ex.getMessage());
	}
}
	    

/**
 * Order of writes: object row, then removal of every property of the owner, then one insert per
 * property. A property left out of the set is therefore removed from the database.
 */
public void SaveObject(IPersistent obj, PropertySet properties)throws IOException{
	CheckConnection();
	try{
		boolean exists = IncludesObject(obj.GetKey());
		String buffer = "";
		if (exists)  UpdateOBJECT(obj);
		else  CreateOBJECT(obj);
		
		Iterator itProp = properties.values().iterator();
	    // delete previously existing properties, later load them again
 	    DeleteAllPROPERTY(obj.GetKey());
	   	
				 	
		while(itProp.hasNext()){
 			DataObject data = (DataObject) itProp.next();
		    CreatePROPERTY(obj, data);
			
			// for collection, delete collection elements and create again  
			if(data.Type() == 3){ // collection
				Object collObj = data.GetObject();
				// A null collection gets no element rows. A non-collection value throws
				// NotSerializableException, which is an IOException, so it reaches the rollback
				// below.
				if (collObj != null ) { //for null object avoid
				 	if( !(collObj instanceof Collection) )
				 		throw new NotSerializableException();
			 		// Only this property's elements are deleted, so other collection properties of
			 		// the same owner keep their rows until their own turn in the loop.
			 		DeleteAllCOLLECTION_ELEMENT(obj.GetKey(), data.GetName());
			 		
			 		// loop in collection and create all the elements
			 		Iterator it = ((Collection) collObj).iterator();

					// Order numbers start at 1 and follow the iterator, so a list [a, b, c] is
					// stored as 1, 2, 3, and LoadCollection's ascending sort restores that
					// sequence.
					int count = 1;     
					while (it.hasNext()){
	    			 	// persistent elements are stored by their key
				    	Object elem = it.next();
				    	// Persistent elements are written with element type 2 and their key
				    	// string, which LoadCollection turns back into a reference. Other elements
				    	// are written with type 1 and their toString text plus class name, which
				    	// ParseValue can rebuild only for the wrapper types it knows.
				    	if (elem instanceof IPersistent ){
				    		// If object is persistent
					    	CreateCOLLECTION_ELEMENT(obj, data.GetName(), ((IPersistent) elem).GetKey().toString(),
													 elem.getClass().getName(), 
													 2, count); // object reference
				    	} else { //elements stored according to their toString().
				    	CreateCOLLECTION_ELEMENT(obj, data.GetName(), elem.toString(),
												 elem.getClass().getName(), 
												 1, count); // plain value
				    	}
		    		count++;
		    

		}}}		
	}} catch (IOException ex){
	   // Rolls back everything written since the last commit, including rows from earlier saves in
	   // the same transaction, then rethrows the original exception.
	   Rollback();
	   throw ex;
	
	}
}


public void RemoveObject(IPersistent obj) throws IOException{
	RemoveObject(obj.GetKey());
}

/**
 * Removes the object row, all its property rows and all its collection element rows; with
 * auto-commit off, all three deletes share the caller's transaction.
 */
public void RemoveObject(DomainKey key) throws IOException {
	CheckConnection();
	
	String query = "Delete from OBJECT where rep_id = " + repositoryId + " AND id = '" + EscapeSql(key.toString()) + "'" ;
	ExecuteUpdate(query);
	
	DeleteAllPROPERTY(key);
	DeleteAllCOLLECTION_ELEMENT(key);	

}


public void RemoveObjects(DomainFilter filter) throws IOException {
	CheckConnection();
}



/**
 * Does not open the connection itself; LoadObjectsByQuery throws "Repository not open!" when no
 * connection exists. Returns the first match, or null when none is found.
 */
public IPersistent LoadObject(DomainKey key) throws IOException {
  
	String query;
	query = "Select * from OBJECT where rep_id = " + repositoryId + " AND id = '" + EscapeSql(key.toString()) + "'" ;

	Collection coll = LoadObjectsByQuery(query);
		

	Iterator it = coll.iterator();
	if(it.hasNext())
		return (IPersistent)it.next();
	else
		return null;
	
}




public Collection LoadAllObjects(DomainFilter filter) throws IOException {
  // the filter is not applied
	String query =  null ;
	query = "Select * from OBJECT where rep_id = " + repositoryId;

	return LoadObjectsByQuery(query);
	
}


/**
 * Runs a nested PROPERTY query for each OBJECT row while the outer result set is still open. The
 * id column holds the composed key string, and only its id part is passed to the new DomainKey,
 * together with the new instance. Every stored class needs an accessible no-argument constructor.
 */
private Collection LoadObjectsByQuery(String query) throws IOException {
 
// Loads all Objects from a "select * from OBJECT " query into a new vector
  IPersistent obj = null;
  // Holds the key of the row being read, so construction errors can name the failing object.
  String fullId = "undefined"; // to identify error messages.
  Vector objects = new Vector();
  
  // A null query yields an empty collection instead of an error.
  if (query == null)
	return objects;

  if (connection == null)
   	throw new IOException("Repository not open!");
  	
  try {
	   Statement stmt;		
	   stmt = connection.createStatement();
	   ResultSet rs = stmt.executeQuery(query);
		
	   while (rs.next()) {
	   		fullId = rs.getString("id");
	   		String shortId = DomainKey.getIdFromComposedKey(fullId); 
	   		String className = rs.getString("class");
	   		rs.getString("name");
	   		long tstamp =  rs.getLong("tstamp");
	   		/// all objects must have a non parametrized constructor.
	   		Class c = Class.forName(className);
	   		obj = (IPersistent) c.newInstance();
	   		obj.SetTimestamp(tstamp);
	   		obj.SetKey(new DomainKey(obj, shortId ));
			
			// Saves write owner_id from the owner's full key string, so matching on the composed
			// id read from OBJECT finds that object's properties.
			String propertyQuery = "Select * from PROPERTY where rep_id = " + repositoryId + " AND owner_id = '" + EscapeSql(fullId) + "'" ;
	   
			PropertySet properties = LoadPropertiesByQuery(propertyQuery);
	   		// An object with no property rows is returned as the constructor left it, without a
	   		// SetData call.
	   		if (properties.size() > 0) {
			 	obj.SetData(properties, true); // full load = true
	     	}
	     
		 	objects.add(obj);
	   	}
	   	
	   	rs.close();
	   	return objects;
    	} catch (ClassNotFoundException ex) {
    	    throw new IOException("Class of saved object not found:" + ex.getMessage());
    	    } catch (java.lang.InstantiationException ex) {
    	    throw new IOException("Unable to create saved Object(" + fullId + "). Unavailable default constructor. " + ex.getMessage());
    	    } catch (java.lang.IllegalAccessException ex) {
    	    throw new IOException("Unable to read Object(" + fullId + "). " + ex.getMessage() );
    	    } catch (SQLException ex) {
			throw new IOException("Unable to read Object. " + ex.getMessage());
		}    		

} 


/**
 * Builds a map from property name to DataObject, chosen by the propertyType code written at save
 * time: 0 null, 1 plain value parsed by ParseValue, 2 reference rebuilt as a key from the class in
 * valueType and the id part of svalue, and 3 collection. A row with any other code is stored with
 * a null DataObject.
 */
private PropertySet LoadPropertiesByQuery(String query) throws IOException {
	
  PropertySet properties = new PropertySet();
	try {
		if ( connection == null )
	   		throw new IOException("Repository not open!");
	   
	   Statement stmt;		
	   stmt = connection.createStatement();
	   ResultSet rs = stmt.executeQuery(query);
	
	   while (rs.next()) {
			String propId = rs.getString("id");
			String ownerId =rs.getString("owner_id");			
			String svalue = rs.getString("svalue");
			String valueType = rs.getString("valueType");
			int code = rs.getInt("propertyType");
			rs.getLong("tstamp");

			DataObject data = null;	
			
			if 	( code == 0)	// null value
			   data = new PropertyDataObject(propId, null);
			else if (code == 1) // plain value
			   	{
			   	// ParseValue returns null for any type outside the String and wrapper classes it
			   	// lists, so such values load as null.
			   	Object objValue = ParseValue(svalue, valueType);
			   	data = new PropertyDataObject(propId, objValue);
			   	} 
			   else if (code == 2) // object reference
			    	{
			    	// the key of the referenced object, as its class and its id; none for a null
			    	// reference
			    	DomainKey key = svalue.equals(NULLOBJECT) ? null
			    			: new DomainKey(valueType, DomainKey.getIdFromComposedKey(svalue));
			    	data = new ReferenceDataObject(propId, key);
			    	}   
			    else if (code == 3){ // collection
			    	// Check for NULL!
			    	if (svalue.equals(NULLOBJECT))
			    		data = new CollectionDataObject(propId, null);
			    	else{
						// For a collection property, valueType holds the collection's class name,
						// which LoadCollection instantiates and fills.
						Collection coll = LoadCollection(ownerId, propId, valueType);
				    	data = new CollectionDataObject(propId, coll);
						}
			    }				
		properties.put(propId, data);	    
	    }

	    rs.close();
	    return properties;
	    
	    } catch (SQLException ex) {
		throw new IOException("Unable to read . " + ex.getMessage());
    }
}

/**
 * Fills a new instance of the named collection class with one DataObject per element row, not with
 * the raw values, in ascending elementOrder. Element codes follow the property codes 0 to 2; a row
 * with any other code adds a null.
 */
private Collection LoadCollection(String ownerId, String propId, String collType) throws IOException {
    
   
    try {
    
    	String query = "Select * from COLLECTIONELEMENT where rep_id = " + repositoryId + " AND owner_id = '" + EscapeSql(ownerId) + "' AND id = '" + EscapeSql(propId) +"' order by elementOrder asc";
    	Statement stmt = connection.createStatement();
	    ResultSet rs = stmt.executeQuery(query);
	    Class c = Class.forName(collType); //use the implying collection type
	    
 		Collection coll = (Collection) c.newInstance(); 
 		
	   while (rs.next()) {
	   	   String svalue = rs.getString("svalue");
	   	   String valueType = rs.getString("valueType");
	   	   int code = rs.getInt("elementType");
	        DataObject data = null;	

			   if 	( code == 0)	// null value
			   data = new PropertyDataObject(propId, null);
			   else if (code == 1) // plain value
			   	{
			     Object objValue = ParseValue(svalue, valueType);
			     data = new PropertyDataObject(propId, objValue);
			     }
			     else if (code == 2) // object reference
			     {
			     data = new ReferenceDataObject(propId, new DomainKey(valueType, DomainKey.getIdFromComposedKey(svalue)));
	            	}
	            	coll.add(data);
	     }
	     
	     return coll;
	     
	  } catch (SQLException ex) {
	   throw new IOException("Unable to read Collection (" + propId + "," + ownerId + "): " + ex.getMessage());
	   } catch (java.lang.InstantiationException | java.lang.IllegalAccessException e) {
	       e.printStackTrace();
	       throw new IOException("Unable to create Collection " + collType + " for (" + propId + "," + ownerId + ")");
	   } catch (java.lang.ClassNotFoundException e) {
	       e.printStackTrace();
	       throw new IOException("Collection class not found: " + collType);
	   } 
	   
}


/**
 * The filter is applied in Java to each key rather than in SQL, so it must not be null; each key
 * is rebuilt from the class column and the id part of the stored composed key.
 */
public Collection GetObjectKeys(DomainFilter filter) throws IOException{

	CheckConnection();
	Vector keys = new Vector();
	String query = "" ;
	query = "Select id, class from OBJECT where rep_id = " + repositoryId;
	 
	 
try {       
 	    ResultSet rs = ExecuteQuery(query);
	    while (rs.next()) {
	    	String str = rs.getString("id");
	    	String id = DomainKey.getIdFromComposedKey(str);
	    	String sclass = rs.getString("class");
	    	DomainKey key = new DomainKey(sclass, id);
	    	if (filter.Includes(key))
	        	keys.add(key);
		}

	    return keys;
	    } catch (SQLException ex) {
	    throw new IOException("Error accesing repository : " + ex.getMessage());
	}  
	
	
}

/**
 * Always throws: this repository has no sequential cursor, so callers must use LoadAllObjects or
 * LoadObject.
 */
public IPersistent GetNextObject() throws IOException {
// read the next instance of Objects. 

	throw new IOException("Repository does not support sequential access");		
}

public PropertySet LoadObjectData(IPersistent obj) throws IOException {
	return null;
}

/**
 * True when at least one row matches; an SQLException while reading returns false, which makes
 * SaveObject take the insert path.
 */
public boolean IncludesObject(DomainKey key) throws IOException {

    String query = "" ;
    CheckConnection();
    query = "Select id from OBJECT where rep_id = " + repositoryId + " AND id = '" + EscapeSql(key.toString()) + "'" ;
    ResultSet rs = ExecuteQuery(query);
    try {
    	if (rs.next())
    		return true;
    	else 
    		return false;
    	} catch (SQLException e){
    		return false;
    	}
}

/**
 * True when a PROPERTY row exists for this owner and property name in this repository.
 */
private boolean ExistProperty(String ownerKey, String propKey) throws IOException {
	String query = "" ;
	query = "Select * from PROPERTY where rep_id = " + repositoryId 
			+ " AND id = '" + EscapeSql(propKey) + "' and owner_id = '" + EscapeSql(ownerKey) + "'";
	ResultSet rs = ExecuteQuery(query);
    
    try {
        if (rs.next())
        	return true;
        else 
        	return false;
    } catch (SQLException e){
    	return false;
    }
}



/**
 * The name column is always written as an empty string. parent_id holds the parent's key string,
 * or SQL NULL when there is no parent; tstamp is the current time in seconds.
 */
private void CreateOBJECT(IPersistent obj) throws IOException{
	String query;
	if (obj.GetParent() != null)
		query = "Insert into OBJECT (rep_id, id,name,tstamp, class, parent_id) values ( " 
    	    			 	+ repositoryId + ",'" 
                        	+ EscapeSql(obj.GetKey().toString())+ "','"
                        	+ "" + "'," 
                        	+ currentTime()+ "," 
			                + "'" + obj.getClass().getName()+ "','" 
                			+ EscapeSql(obj.GetParent().GetKey().toString())+ "')" ;

	else
	query = "Insert into OBJECT (rep_id, id,name,tstamp, class, parent_id) values ( " 
			 	+ repositoryId + ",'" 
            	+ EscapeSql(obj.GetKey().toString()) + "','" 
            	+ "" + "'," 
            	+  currentTime()   + "," 
                + "'" + obj.getClass().getName()+ "',NULL" // no parent
    			+ ")" ;

	System.out.println("Creating Object " + obj.GetKey());
	ExecuteUpdate(query);
}
     	    			


/**
 * Only refreshes the timestamp; the class and parent columns keep the values written at insert
 * time.
 */
private void UpdateOBJECT(IPersistent obj) throws IOException{
	
	String query = "Update OBJECT set "
				+ " tstamp = " + currentTime()
				+ " where id = '" + EscapeSql(obj.GetKey().toString())+ "'" ;	
	System.out.println("Updating Object " + obj.GetKey()); 
	ExecuteUpdate(query);	
}


/**
 * Rewrites the value, type code and value type of an existing property row in place, instead of
 * deleting and inserting it.
 */
private void UpdatePROPERTY (IPersistent obj, DataObject data) throws IOException{
	
	String query = "Update PROPERTY set " 
				+ "  tstamp = " + currentTime()
				+ ", svalue = '" + EscapeSql(data.Value())
				+ "', propertyType = " + data.Type()
    	        + ", valueType = '" + data.ValueType() + "'"
				+ " where rep_id = " + repositoryId 
				+ " AND id = '" 	 + EscapeSql(data.GetName())+ "'"
    	    	+ "AND owner_id = '" + EscapeSql(obj.GetKey()) + "'" ;

    ExecuteUpdate(query);
}


/**
 * svalue comes from data.Value() and propertyType from data.Type(), the same codes
 * LoadPropertiesByQuery switches on. EscapeSql calls toString on the key, so owner_id matches the
 * key strings used in the delete queries.
 */
private void CreatePROPERTY (IPersistent obj, DataObject data) throws IOException{
	
	String query = "Insert into PROPERTY (rep_id, id, owner_id, tstamp, svalue, valueType, propertyType)"
						+ " values ( " + repositoryId
						+ ",'" + EscapeSql(data.GetName()) 
						+ "','" + EscapeSql(obj.GetKey()) 
						+ "'," + currentTime() 
						+ ",'" + EscapeSql(data.Value()) 
						+ "','" + data.ValueType() + "'," 
						+ data.Type() + ")" ;

    ExecuteUpdate(query);
}



/**
 * Removes every property row of the owner in this repository; SaveObject then recreates them.
 */
private void DeleteAllPROPERTY (DomainKey key) throws IOException{
	
	String query = "Delete * from PROPERTY";
	          	query += " where rep_id = " + repositoryId 
	          	+ " AND owner_id ='" + EscapeSql(key.toString()) + "'" ;
                   
    ExecuteUpdate(query);
}


/**
 * Deletes only the elements of one named collection property, so the owner's other collections
 * keep their rows.
 */
private void DeleteAllCOLLECTION_ELEMENT (DomainKey key, String propName) throws IOException{
	
	String query = "Delete * from COLLECTIONELEMENT";
	          		query += " where rep_id = " + repositoryId 
	          		 	+ " AND id ='" + EscapeSql(propName) +"'"
	          	 		+ " AND owner_id ='" + EscapeSql(key.toString()) + "'" ;
                  	
    ExecuteUpdate(query);
}

/**
 * Deletes the element rows of every collection property of the owner; used when the whole object
 * is removed.
 */
private void DeleteAllCOLLECTION_ELEMENT (DomainKey key) throws IOException{
	
	String query = "Delete * from COLLECTIONELEMENT";
	          		query += " where rep_id = " + repositoryId 
	          		 	+ " AND owner_id ='" + EscapeSql(key.toString()) + "'" ;
                  	
    ExecuteUpdate(query);
}


/**
 * Writes one element row; order becomes elementOrder, and elementType uses 1 for plain values and
 * 2 for references.
 */
private void CreateCOLLECTION_ELEMENT (IPersistent obj, String propName, String svalue, String valueType, int elementType, int order) throws IOException{
	
	String query = "Insert into COLLECTIONELEMENT (rep_id, id, owner_id, svalue, valueType, elementType, elementOrder)"
						+ " values ( " + repositoryId
						+ ",'" + EscapeSql(propName) 
						+ "','" + EscapeSql(obj.GetKey().toString()) 
						+ "','" + EscapeSql(svalue) 
						+ "','" + valueType + "'," 
						+ elementType + ","
						+ order + ")" ;

      ExecuteUpdate(query);
}


// Data Management
	
Object ParseValue(String str, String type){
// parse value according to its class name

		if (type.equals("java.lang.String")) return str ; 
		else if (type.equals("java.lang.Integer")) return Integer.valueOf(str) ;
		else if (type.equals("java.lang.Boolean")) return Boolean.valueOf(str) ;
		else if (type.equals("java.lang.Short")) return Short.valueOf(str) ;
		else if (type.equals("java.lang.Long")) return Long.valueOf(str) ;
		else if (type.equals("java.lang.Double")) return Double.valueOf(str) ;
		else if (type.equals("java.lang.Float")) return Float.valueOf(str) ;
		else if (type.equals("java.lang.Byte")) return Byte.valueOf(str) ;
		else return null ;
}


/**
 * Always returns a new empty Vector, whatever the input string.
 */
Collection ParseCollection(String str){
	return new Vector();
}


/* PRIVATE MEMBERS */

	private Connection connection ;
}
