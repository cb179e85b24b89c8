/*
 * Model object for a contract type that holds coordination rules, participants, features, a source
 * file and generated files, along with imports, a location and a load time. link_project,
 * link_features and link_coordRules set both sides of an association. The add_/remove_ methods and
 * link_rparticipants touch only this side. Persistence has two phases: SetData with referenceFlag
 * true queues the collection and sourceFile properties in references, and ResolveData later
 * replaces them with objects from the key map; with the flag false they are taken directly.
 * GetData writes the attributes and collections back under the same names.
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
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CDEContract extends CDEItem
{
	protected CDEProject project;
	public CDEProject get_project()
	{
		return project;
	}

	/**
	 * Two-sided link: the project also adds this contract to its contract list. A null obj throws
	 * on that second call.
	 */
	public void link_project(CDEProject obj)
	{
		set_project(obj);
		obj.add_contracts(this);
	}

	public void set_project(CDEProject obj)
	{
		this.project = obj;
	}
	//end association _project
	
	protected ModelCollection features = new ModelCollection();//association _features
	public ModelCollection get_features()
	{
		return features;
	}

	/**
	 * Adds the feature here and sets its component through set_component rather than
	 * link_component, because link_component would call add_features and put the feature in this
	 * collection a second time.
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
	//end association _features
	
	protected ModelCollection coordRules = new ModelCollection();//aggregation _coordRules
	public ModelCollection get_coordRules()
	{
		return coordRules;
	}

	/**
	 * Uses the rule's plain setter, because the rule's link_ccontract calls add_coordRules and
	 * would add the rule to this list again.
	 */
	public void link_coordRules(CDECoordinationRule obj)
	{
		add_coordRules(obj);
		obj.set_ccontract(this);
	}

	public void add_coordRules(CDECoordinationRule obj)
	{
		coordRules.add(obj);
	}

	public void remove_coordRules(CDECoordinationRule obj)
	{
		coordRules.remove(obj);
	}
	//end aggregation _coordRules
	
	protected ModelCollection rparticipants = new ModelCollection();//aggregation _rparticipants
	/**
	 * The contract's single source file, persisted as a reference and reported as a child by
	 * GetChildrenObjects.
	 */
	protected CDEFile sourceFile;  // aggregation single
	
	public ModelCollection get_rparticipants()
	{
		return rparticipants;
	}

	/**
	 * Only adds to the list; the participant is not given any link back to this contract.
	 */
	public void link_rparticipants(CDEParticipant obj)
	{
		add_rparticipants(obj);
	}

	public void add_rparticipants(CDEParticipant obj)
	{
		rparticipants.add(obj);
	}

	public void remove_rparticipants(CDEParticipant obj)
	{
		rparticipants.remove(obj);
	}
	//end aggregation _rparticipants
	
	//begin _sourceFile role sourceFile
	public CDEFile get_sourceFile()
	{
		return sourceFile;
	}
	
	public void set_sourceFile(CDEFile _sourceFile)
	{
		sourceFile = _sourceFile;
	}
	//end _sourceFile role sourceFile
	
	protected ModelCollection generatedFiles = new ModelCollection(); //aggregation _generatedFiles
	public ModelCollection getGeneratedFiles()
	{
		return generatedFiles;
	}

	/**
	 * Raw add with no duplicate check; from outside, entries come through addGeneratedFile(File),
	 * which looks for an existing entry first.
	 */
	private void addGeneratedFile(CDEFile obj)
	{
		generatedFiles.add(obj);
	}

	public void removeGeneratedFile(CDEFile obj)
	{
		generatedFiles.remove(obj);
	}
	
	/**
	 * Returns the entry for file and creates one only when getGeneratedFile finds none, so
	 * repeated calls with the same file return the same object. A new entry gets file type 2, is
	 * added to generatedFiles and is passed to registObject.
	 */
	public CDEFile addGeneratedFile(File file)
	{
		CDEFile f = getGeneratedFile(file);
		if(f == null)
		{
			f = new CDEFile(file, this);
			f.setFileType((short) 2);
			addGeneratedFile(f);
			registObject(f);
		}
		return f;
	}
	
	/**
	 * Linear search that compares each CDEFile with the File argument through CDEFile.equals. It
	 * returns null when nothing matches or the list is empty.
	 */
	public CDEFile getGeneratedFile(File file)
	{
		Iterator it = generatedFiles.iterator();
		while(it.hasNext()) {
			CDEFile mFile = (CDEFile)it.next(); 
			if(mFile.equals(file)) return mFile;
		}
		return null;
	}
	
	//end generatedFiles record
	
	//begin attribute loadTime
	protected long loadTime;
	
	public void setLoadTime(long _time)
	{
		loadTime = _time;
	}
	
	public long getLoadTime()
	{
		return loadTime;
	}
	//end attribute loadTime
	
	protected Vector imports = new Vector();
	/**
	 * The result is a new array, so changing it does not change the imports vector.
	 */
	public String[] getImports()
	{
		return (String[])imports.toArray(new String[0]);
	}
	
	public void addImport(String name)
	{
		imports.add(name);
	}
	
	/**
	 * Vector.remove drops only the first equal name when the same import was added twice.
	 */
	public void removeImport(String name)
	{
		imports.remove(name);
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
	
	/**
	 * Package-private boolean that is persisted under "flag"; SetData and GetData are the only
	 * code shown that uses it.
	 */
	boolean flag;

	public CDEContract(String _name)
	{
		super(_name);
	}
	
	public CDEContract()
	{
		super();
	}
	//end generated methods
	
	public void ResolveData(Map mapObjects)
	{
		// Replaces each queued property with its resolved object; project is neither queued nor
		// restored here.
		DataObject ref = references.getProperty("coordRules");
		if(ref != null)
			coordRules = (ModelCollection)ref.ResolveByKey(mapObjects);
		ref = references.getProperty("rparticipants");
		if(ref != null)
			rparticipants = (ModelCollection)ref.ResolveByKey(mapObjects);
		
		//begin custom code _sourceFile ResolveData
		ref = references.getProperty("sourceFile");
		if(ref != null)
			sourceFile = (CDEFile)ref.ResolveByKey(mapObjects);
		//end custom code _sourceFile ResolveData
		
		ref = references.getProperty("features");
		if(ref != null)
			features = (ModelCollection)ref.ResolveByKey(mapObjects);
		ref = references.getProperty("generatedFiles");
		if(ref != null)
			generatedFiles = (ModelCollection)ref.ResolveByKey(mapObjects);
	}
	
	public void SetData(PropertySet data,boolean referenceFlag)
	{
		super.SetData(data, referenceFlag);
		DataObject prop = data.getProperty("name");
		if(prop != null)
			name = (String)prop.GetObject();
		prop = data.getProperty("flag");
		if(prop != null)
			flag = (Boolean) prop.GetObject();
		prop = data.getProperty("location");
		if(prop != null)
			location = (String)prop.GetObject();
		prop = data.getProperty("imports");
		// The field is replaced by the stored Vector itself rather than filled from it.
		if(prop != null)
			imports = (Vector)prop.GetObject();
		//begin custom code attribute loadTime SetData
		prop = data.getProperty("loadTime");
		// loadTime is a primitive, so a missing or null Long leaves the previous value in place.
		if(prop != null)
		{
			Long time = (Long) prop.GetObject();
			if(time != null) loadTime = time.longValue();
		}	
		//end custom code attribute loadTime SetData
		if(referenceFlag)
		{
			// In reference mode, the collections and sourceFile keep their current values until
			// ResolveData runs.
			prop = data.getProperty("coordRules");
			if(prop != null)
				references.add(prop);
			prop = data.getProperty("rparticipants");
			if(prop != null)
				references.add(prop);
			
			//begin custom code _sourceFile SetData
			prop = data.getProperty("sourceFile");
			if(prop != null)
				references.add(prop);
			//end custom code _sourceFile SetData
			
			prop = data.getProperty("features");
			if(prop != null)
				references.add(prop);
			prop = data.getProperty("generatedFiles");
			if(prop != null)
				references.add(prop);
		}else{
			prop = data.getProperty("coordRules");
			if(prop != null)
				coordRules = (ModelCollection)prop.GetObject();
			prop = data.getProperty("rparticipants");
			if(prop != null)
				rparticipants = (ModelCollection)prop.GetObject();
			
			//begin custom code _sourceFile ResolveData
			prop = data.getProperty("sourceFile");
			if(prop != null)
				sourceFile = (CDEFile)prop.GetObject();
			//end custom code _sourceFile ResolveData
			
			prop = data.getProperty("features");
			if(prop != null)
				features = (ModelCollection)prop.GetObject();
			prop = data.getProperty("generatedFiles");
			if(prop != null)
				generatedFiles = (ModelCollection)prop.GetObject();
		}
	}

	public PropertySet GetData()
	{
		PropertySet properties = new PropertySet();
		properties.add(new PropertyDataObject("name",name));
		properties.add(new PropertyDataObject("flag",new Boolean(flag)));
		
		//begin custom code attribute loadTime PropertySet
		properties.add(new PropertyDataObject("loadTime",new Long(loadTime)));
		//end custom code attribute loadTime PropertySet
		
		//begin custom code _sourceFile PropertySet
		properties.add(new ReferenceDataObject("sourceFile",sourceFile));
		//end custom code _sourceFile PropertySet
		
		properties.add(new CollectionDataObject("coordRules",coordRules));
		properties.add(new CollectionDataObject("rparticipants",rparticipants));
		properties.add(new CollectionDataObject("features",features));
		properties.add(new CollectionDataObject("generatedFiles",generatedFiles));
		properties.add(new PropertyDataObject("location",location));
		// imports is stored as the Vector object, matching the Vector cast in SetData.
		properties.add(new PropertyDataObject("imports",imports));
		return properties;
	}

	/**
	 * Children are the rules, then the participants and features, then the source file. Generated
	 * files are not included, and sourceFile is added even when it is null.
	 */
	public ModelCollection GetChildrenObjects()
	{
		ModelCollection children = new ModelCollection();
		children.addAll(coordRules);
		children.addAll(rparticipants);
		children.addAll(features);
		//begin custom code getChildrenObjects _sourceFile
		children.add(sourceFile);
		//end custom code getChildrenObjects _sourceFile
		return children;
	}
	
	/**
	 * GetParent returns null and SetParent ignores its argument, even though a project can be
	 * linked.
	 */
	public IPersistent GetParent() {
		return null;
	}
	public void SetParent(IPersistent _parent) {
	}
	
	
	public String GetModelClassName() {
		return "Contract Type";
	}
	
	/**
	 * Looks up a participant by name with a CDEItem.QueryByName query through selectOne; the
	 * result for zero or several matches depends on selectOne.
	 */
	public CDEParticipant getParticipant(String partName)
	{
		return (CDEParticipant)rparticipants.selectOne(new CDEItem.QueryByName(partName));
	}

	public CDECoordinationRule getCoordinationRule(String ruleName) {
		return (CDECoordinationRule)coordRules.selectOne(new CDEItem.QueryByName(ruleName));
	}
}
