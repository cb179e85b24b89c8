/*
 * Holds the settings of an animator project: a name, a file, a directory and an ordered classpath
 * of directory strings. getClasspathString joins the classpath into one path string, and
 * getClasses queries an object domain for every CDAClass. Persistence saves the four settings as
 * plain properties, so ResolveData has nothing to resolve.
 */
package cde.animator.model;

import com.qualador.afc.model.AbstractModelObject;
import com.qualador.afc.model.DataObject;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.PropertyDataObject;
import com.qualador.afc.model.PropertySet;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * Class of the model
 */
 public class CDAProject extends AbstractModelObject {
  private String name;
  private String file;
  private String directory;
  /**
   * Entries are stored as given, so their order and any duplicates are kept; getClasspathString
   * casts each element to String.
   */
  protected Vector classpath = new Vector();
   public void setName (String s) {
    name = s;
  }
   public String getName () {
    return name;
  }
  public String getFile () {
    return file;
  }
  public void setFile (String _file) {
    file = _file;
  }
   public String getDirectory () {
    return directory;
  }
  public void setDirectory (String _directory) {
    directory = _directory;
  }
   public Vector getClasspath () {
    return classpath;
  }
  public void addToClasspath (String dir) {
    classpath.add(dir);
  }  

  public void removeAllClasspath () {
    classpath.removeAllElements();
  }
  public CDAProject () {}
  
  public CDAProject (String _name) {
    name = _name;
  }
  
  /**
   * Every entry is followed by the platform's path separator, the last included: {"a","b"} gives
   * "a:b:" on Unix, and an empty list gives "".
   */
  public String getClasspathString () {
    String path = "";
    for (int n=0;n<classpath.size();n++) {
      path = path.concat(String.valueOf((String)classpath.elementAt(n))).concat(File.pathSeparator);
    }
    return path;
  }
  
  //* Interface IPersistent, ICompositeObject, IObject implementation
  public ModelCollection GetChildrenObjects () { return null; }
  public IPersistent GetParent () { return null; }
  public void SetParent (IPersistent _parent) { }
  //* Interface IObject implementation
  public String GetModelClassName() { return "Animator Project"; }

  //* Interface IData implementation
  public void SetData (PropertySet data, boolean referenceFlag) {
    DataObject prop;

    // Each property is applied only when present, so absent keys leave the current values.
    // classpath is replaced by the stored Vector object, not merged into the existing one.
    prop = data.getProperty("name");
    if (prop != null) name = (String) prop.GetObject();
    prop = data.getProperty("file");
    if (prop != null) file = (String) prop.GetObject();
    prop = data.getProperty("directory");
    if (prop != null) directory = (String) prop.GetObject();
    prop = data.getProperty("classpath");
    if (prop != null) classpath = (Vector) prop.GetObject();
  }

  public PropertySet GetData () {
    PropertySet v = new PropertySet();

    v.add(new PropertyDataObject("name",name));
    v.add(new PropertyDataObject("file",file));
    v.add(new PropertyDataObject("directory",directory));
    v.add(new PropertyDataObject("classpath",classpath));

    return v;
  }

  /**
   * Nothing to do here, because GetData stores only values, never references.
   */
  public void ResolveData (Map mapObjects) {
  }

  /**
   * Caches the Class that loadClass finds on the first getClasses call; later calls reuse it.
   */
  static Class cdaClassRef;
  /**
   * Every CDAClass of the domain, contracts included. A domain failure yields an empty Vector
   * instead of an exception.
   */
  public java.util.Collection getClasses (IObjectDomain domain) {
    try {
      DomainFilterByClass filter = new DomainFilterByClass( cdaClassRef == null ? (cdaClassRef=loadClass("cde.animator.model.CDAClass")) : cdaClassRef);
      filter.setIsA(true);
      return domain.GetObjects(filter);
    } catch (ObjectDomainException e) { return new Vector(); }
  }
  
  /**
   * ClassNotFoundException is rethrown as a NoClassDefFoundError with the same message, an Error
   * that getClasses does not catch.
   */
  static Class loadClass (String className) {
    try { return Class.forName(className); }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
