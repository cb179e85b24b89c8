/*
 * Lets the user pick a Java class by scanning class-path directories for .class files and offering
 * their names in a single-choice CheckSelectionDialog. selectValue builds that list from
 * classpath, filtered by packageFilter, and returns the chosen ClassFile or null. setValue then
 * loads the name with Class.forName and passes the class to the checkClass hook; on success it
 * shows the name and keeps the Class that getValue returns. A Class passed directly to setValue is
 * stored without calling the hook.
 */
package com.qualador.util;

import java.awt.BorderLayout;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class ClassField extends SelectionField implements Cloneable {
  private Class javaClass;
  private String[] classpath;
  private String[] packageFilter;
  private boolean multipleSelection;

  /**
   * Creates a new ClassField object.
   */
  public ClassField(String label) {
    this(label, 0);
  }

  /**
   * Creates a new ClassField object.
   */
  public ClassField(String label, int orientation) {
    super(label, orientation);
    initValuePanel();
  }

  public Class getJavaClass(){
    return javaClass;
  }

  public void setClasspath(String[] cp) {
    classpath = cp;
  }

  public void setClasspath(String cp) {
    if (cp == null) {
      return;
    }

    // Entries are split on ';' and trimmed, so "a ; b" gives {"a","b"}; StringTokenizer skips
    // empty pieces between separators.
    StringTokenizer tk = new StringTokenizer(cp, ";");
    Vector v = new Vector();

    while (tk.hasMoreTokens()) {
      String path = tk.nextToken().trim();
      v.add(path);
    }

    classpath = (String[]) v.toArray(new String[0]);
  }

  public void setPackageFilter(String[] pkg) {
    packageFilter = pkg;
  }
  
  /**
   * Hook for subclasses: throwing here makes setValue reject the class and show the exception's
   * message; this version accepts every class.
   */
  public void checkClass(Class c) throws Exception{
    //do nothing
  }

  public void setMultipleSelection(boolean b) {
    multipleSelection = b;
  }

  public Object selectValue() {
    if (classpath == null) {
      // Without a set classpath the JVM class path is used, with its platform separator turned
      // into ';' so that setClasspath(String) can split it; on a ':' platform, "lib:out" becomes
      // "lib;out".
      setClasspath(System.getProperty("java.class.path").replace(File.pathSeparatorChar, ';'));
    }

    Vector allClassFiles = getAllClassFilesOnClasspath(classpath);
    CheckSelectionDialog diag = new CheckSelectionDialog(null, "Select class", true);
    // Only one row may be picked; a cancelled dialog or no tick gives null, and otherwise the
    // result is the first ticked ClassFile.
    diag.setMultipleSelection(false);
    diag.addElements(allClassFiles, false);
    diag.show();
    Object[] selected = diag.getSelectedObjects();
    return (selected.length > 0) ? selected[0] : null;
  }

  /**
   * The old value is ignored; editing always opens a new selection.
   */
  public Object editValue(Object old) {
    return selectValue();
  }
  
  protected void initValuePanel(){    
    fieldValuePanel.setLayout(new BorderLayout());
    fieldValuePanel.add(fieldValue, BorderLayout.CENTER);

    JButton selectButton = createSelectionButton("Select");    
    fieldValuePanel.add(selectButton,BorderLayout.EAST);
  }
  
  public Object getValue(){
    return javaClass;
  }

  public void setValue(Object obj){    
    if (obj==null) return;
    if (obj instanceof ClassFile){
      ClassFile cf=(ClassFile)obj;
      try{
        // Class.forName resolves the name through the loader of ClassField itself; a name it
        // cannot load shows an error and leaves javaClass null.
        javaClass=Class.forName(cf.className);
      }catch (ClassNotFoundException ex){
        JOptionPane.showMessageDialog(null,"Class not found!","Error",JOptionPane.ERROR_MESSAGE);
        javaClass=null;
        return;
      }
      try{
        checkClass(javaClass);  //throw any errors if not ok
      }catch(Exception ex){
          JOptionPane.showMessageDialog(null,"Class cannot be accepted\n"+ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
        javaClass=null;
      }
      // After either failure javaClass is null and the text field keeps its previous text.
      if (javaClass!=null){
        fieldValue.setText(cf.className);
      }
    }
    // A Class object is shown and stored directly, without calling checkClass.
    if (obj instanceof Class){
      fieldValue.setText(((Class)obj).getName());
      javaClass=(Class)obj;
    }
  }

  public JComponent getValueComponent(){
    return fieldValuePanel;
  }

  private Vector getAllClassFilesOnClasspath(String[] classpath) {
    Vector files = new Vector();

    if (classpath == null) {
      return files;
    }

    for (int n = 0; n < classpath.length; n++) {
      String path = classpath[n];
      File f = new File(path);

      // Only directory entries are scanned; jar or zip entries and paths that do not exist yield
      // no classes.
      if (f.isDirectory()) {
        getAllClassFilesOnDirectory(f, f, files);
      }
    }

    return files;
  }

  private void getAllClassFilesOnDirectory(File dir, File classpath, Vector files) {
    File[] dirFiles = dir.listFiles();

    for (int n = 0; n < dirFiles.length; n++) {
      File f = dirFiles[n];
      // The name is the path relative to the class-path root with separators turned into dots, so
      // root /cp and file /cp/com/x/A.class give com.x.A.class.
      String fullClassName = f.getPath().substring(classpath.getPath().length() + 1);
      fullClassName = fullClassName.replace(File.separatorChar, '.');

      if (f.isDirectory()) {
        // Descends only into directories that are a prefix of some filter, e.g. filter
        // com.qualador.util allows com and com.qualador.
        if (dirMatchPackage(fullClassName)) {
          // A deeper package such as com.qualador.util.gui is not a prefix of the filter
          // com.qualador.util, so its directory is not entered.
          getAllClassFilesOnDirectory(f, classpath, files);
        }
      } else if (fileMatchPackage(fullClassName) && f.getName().endsWith(".class")) {
        // The package filter is tested on the dotted name, which still includes the .class suffix.
        ClassFile cf = new ClassFile();
        cf.file = f;
        cf.classpath = classpath;
        // Cutting at the last dot drops the suffix, so com.x.A.class becomes com.x.A.
        cf.className = fullClassName.substring(0, fullClassName.lastIndexOf("."));
        files.add(cf);
      }
    }
  }

  /**
   * No filter accepts everything. Matching is a plain string prefix, so filter com.ob also accepts
   * com.qualador.X.
   */
  private boolean fileMatchPackage(String fullName) {
    if (packageFilter == null) {
      return true;
    }

    for (int n = 0; n < packageFilter.length; n++) {
      if (fullName.startsWith(packageFilter[n])) {
        return true;
      }
    }

    return false;
  }

  /**
   * Works in reverse of fileMatchPackage: here the directory name must be a prefix of a filter,
   * not the other way round.
   */
  private boolean dirMatchPackage(String fullName) {
    if (packageFilter == null) {
      return true;
    }

    for (int n = 0; n < packageFilter.length; n++) {
      if (packageFilter[n].startsWith(fullName)) {
        return true;
      }
    }

    return false;
  }

  class ClassFile {
    public File file;
    public File classpath;
    public String className;

    public String toString() {
      return getName();
    }

    public String getPath() {
      return file.getPath();
    }

    /**
     * Returns the path below the root with its file separators and .class suffix kept.
     */
    public String getPathFromRoot() {
      String s = file.getPath().substring(classpath.getPath().length() + 1);

      return s;
    }

    /**
     * Takes the same relative path as getPathFromRoot, removes the 6-character .class suffix and
     * turns separators into dots; toString uses this as the text each dialog row shows.
     */
    public String getName() {
      String s = file.getPath().substring(classpath.getPath().length() + 1);

      if (s == null) {
        return file.toString();
      }

      if (s.endsWith(".class")) {
        s = s.substring(0, s.length() - 6);
      }

      return s.replace(File.separatorChar, '.');
    }
  }
}
