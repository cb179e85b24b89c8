/*
 * Registers six actions with the action model: edit the project classpath, pick and reload classes
 * from it, reset the project, open a population view, raise a trace event for an instance, and
 * open an interface to execute a class or instance. Loading always goes through loadClass, which
 * passes the project classpath to the class loader of CDA, loads the class there and hands it to
 * addClass. addClass wraps the class as a CDAContract or a CDAClass and registers it in the
 * domain. Both the load and reset actions delete a class's existing hierarchy before loading it
 * again.
 */
package cde.animator;

import cde.animator.model.CDAClass;
import cde.animator.model.CDAContract;
import cde.animator.model.CDAInstance;
import cde.animator.model.CDAProject;
import cde.runtime.ActionTraceEvent;

import com.qualador.afc.AbstractActionContainer;
import com.qualador.afc.AbstractObjectAction;
import com.qualador.afc.ActionModel;
import com.qualador.afc.Application;
import com.qualador.afc.MessageEvent;
import com.qualador.afc.ViewContainer;
import com.qualador.afc.model.AbstractModelObject;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.util.CheckSelectionDialog;
import com.qualador.util.Utilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Application Actions */
public class AnimatorActions extends AbstractActionContainer {
  /**
   * Read when the container is constructed, so a ClassCastException results if the current
   * application is not a CDA; the nested actions reach the current domain and project through this
   * field.
   */
  CDA myApp = (CDA) Application.getCurrent();
  /**
   * Class objects resolved by lookupClass on first use and then reused; null means not yet looked
   * up.
   */
  static Class crdContractClass;
  static Class cdaClass;

  public AnimatorActions(ActionModel parent) {
    super(parent);
  }

  /**
   * Each action is created once here; three take this container as owner so they can reach myApp
   * and loadClass, while the other three are inner classes built with no argument.
   */
  protected void initActionModel() {
    ActionModel actionModel = getActionModel();
    actionModel.AddAction(new ProjectPropertiesAction(this));
    actionModel.AddAction(new LoadClassesAction(this));
    actionModel.AddAction(new ExecuteAction());
    actionModel.AddAction(new AddToDiagramAction());
    actionModel.AddAction(new ShowPopulationAction());
    actionModel.AddAction(new ResetProjectAction(this));
  }

  /**
   * Loads the named class through the loader that loaded CDA, after handing the project's
   * classpath string to Utilities.addClassPath for that loader, and registers it under the name
   * the loaded Class reports. A missing class or missing dependency shows a dialog and registers
   * nothing.
   */
  void loadClass(IObjectDomain domain, String name, CDAProject project) {
    try {
      // The conditional both stores and returns the cached CDA class, so the lookup happens only
      // on the first call.
      ClassLoader loader = (cdaClass == null ? cdaClass = lookupClass("cde.animator.CDA") : cdaClass).getClassLoader();
      String classpath = project.getClasspathString();
      Utilities.addClassPath(loader, classpath);
      Class c = loader.loadClass(name);
      String cName = c.getName();
      addClass(domain, cName, c);
    } catch (ClassNotFoundException ex) {
      JOptionPane.showMessageDialog(null, "Unable to load class " + name);
    } catch (NoClassDefFoundError ex) {
      JOptionPane.showMessageDialog(null, "Unable to load class " + name);
    }
  }

  /**
   * Failures to register are reported by firing a MessageEvent rather than thrown, so callers such
   * as reset carry on with the next class.
   */
  void addClass(IObjectDomain domain, String name, Class jClass) {
    try {
      AbstractModelObject cClass = null;
      // Uses isAssignableFrom, so the contract type itself and any subtype of it become
      // CDAContract; every other class becomes CDAClass.
      if ((crdContractClass == null ? crdContractClass = lookupClass("cde.runtime.CrdContract") : crdContractClass).isAssignableFrom(jClass))
        cClass = new CDAContract(jClass);
      else
        cClass = new CDAClass(jClass);
      domain.RegistObject(cClass);
    } catch (ObjectDomainException ex) {
      new MessageEvent("Unable to create class: " + ex.getMessage()).fireEvent();
    }
  }

  /** Loads a class by name, turning a missing class into a NoClassDefFoundError */
  static Class lookupClass(String className) {
    // Turning the checked exception into an Error lets the caching conditionals call this without
    // a try block; loadClass catches NoClassDefFoundError, which also covers a failed lookup here.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /* Add/replace a class to the domain */
  static class LoadClassesAction extends AbstractAction {
    static final String id = "loadClasses";

    private final AnimatorActions owner;

    LoadClassesAction(AnimatorActions owner) {
      super(id);
      this.owner = owner;
    }

    /**
     * Lists every .class file found under the project's classpath directories, shows them in a
     * selection dialog, then makes two passes over the same list: the first deletes the existing
     * model hierarchy of each ticked class, the second loads each ticked class again. Running the
     * passes in this order means all deletions finish before any load starts.
     */
    public void actionPerformed(ActionEvent e) {
      // Kept in a field rather than a local, so it holds the last domain read, and it is assigned
      // before the null check.
      domain = owner.myApp.getCurrentDomain();
      CDAProject project = owner.myApp.getCurrentAnimationProject();
      if ((domain == null) || (project == null)) {
        JOptionPane.showMessageDialog(null, "No projected selected.");
        return;
      }
      // Only directory entries of the classpath are scanned; jar or other file entries add nothing
      // to the dialog.
      Vector allClassFiles = getAllClassFilesOnClasspath(project);
      // Display dialog with all the class names
      CheckSelectionDialog diag = new CheckSelectionDialog(owner.myApp.mainFrame, "Select classes", true);
      diag.addElements(allClassFiles, false);
      diag.show();
      // Delete all selected classes
      Iterator it = allClassFiles.iterator();
      while (it.hasNext()) {
        ClassFile file = (ClassFile) it.next();
        // Unticked classes are left untouched, neither deleted nor reloaded.
        if (diag.isSelected(file)) {
          // Lookup is by fully qualified name; a class that has no model object yet is simply
          // loaded in the second pass.
          CDAClass modelClass = ObjectManager.getCDAClass(file.getName());
          if (modelClass != null) {
            try {
              domain.DeleteHierarchy(modelClass);
            } catch (ObjectDomainException ex) {
              // A failed deletion is only printed, and the class is still reloaded in the second
              // pass.
              ex.printStackTrace();
            }
          }
        }
      }
      // Load all selected classes
      it = allClassFiles.iterator();
      while (it.hasNext()) {
        ClassFile file = (ClassFile) it.next();
        if (diag.isSelected(file))
          owner.loadClass(domain, file.getName(), project);
      }
    }

    private IObjectDomain domain;

    private Vector getAllClassFilesOnClasspath(CDAProject proj) {
      Vector files = new Vector();
      Iterator it = proj.getClasspath().iterator();
      while (it.hasNext()) {
        String path = (String) it.next();
        File f = new File(path);
        if (f.isDirectory())
          getAllClassFilesOnDirectory(f, f, files);
      }
      return files;
    }

    /**
     * Recurses into subdirectories while keeping the classpath root fixed, so every ClassFile can
     * derive its package-qualified name relative to that root.
     */
    private void getAllClassFilesOnDirectory(File dir, File classpath, Vector files) {
      File[] dirFiles = dir.listFiles();
      for (int n = 0; n < dirFiles.length; n++) {
        File f = dirFiles[n];
        if (f.isDirectory())
          getAllClassFilesOnDirectory(f, classpath, files);
        else if (f.getName().endsWith(".class")) {
          ClassFile cf = new ClassFile();
          cf.file = f;
          cf.classpath = classpath;
          files.add(cf);
        }
      }
    }

    /**
     * Pairs a class file with the classpath root it was found under; toString returns getName, so
     * the dialog lists qualified class names.
     */
    class ClassFile {
      public File file;
      public File classpath;

      public String toString() {
        return getName();
      }

      public String getPath() {
        return file.getPath();
      }

      /**
       * Gives the path below the root with its suffix kept, e.g. a/b/C.class for root /cp and file
       * /cp/a/b/C.class.
       */
      public String getPathFromRoot() {
        String s = file.getPath().substring(classpath.getPath().length() + 1);
        return s;
      }

      /**
       * Strips the root path and the separator after it, drops the .class suffix, then turns
       * separators into dots: with / as separator, root /cp and file /cp/a/b/C.class give
       * a/b/C.class, then a/b/C, then a.b.C.
       */
      public String getName() {
        String s = file.getPath().substring(classpath.getPath().length() + 1);
        if (s == null)
          return file.toString();
        if (s.endsWith(".class"))
          s = s.substring(0, s.length() - 6);
        return s.replace(File.separatorChar, '.');
      }
    }
  }

  /** Configure Project classpath */
  static class ProjectPropertiesAction extends AbstractAction {
    static final String id = "projectProperties";

    private final AnimatorActions owner;

    ProjectPropertiesAction(AnimatorActions owner) {
      super(id);
      this.owner = owner;
    }

    /**
     * With no current project an error dialog is shown instead of the properties dialog.
     */
    public void actionPerformed(ActionEvent e) {
      CDAProject project = owner.myApp.getCurrentAnimationProject();
      if (project == null) {
        JOptionPane.showMessageDialog(owner.myApp.mainFrame,
            "No project open!",
            "Error",
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      ProjectDialog dialog = new ProjectDialog(owner.myApp.mainFrame, project);
      dialog.setVisible(true);
    }
  }

  static class ResetProjectAction extends AbstractObjectAction {
    static final String id = "resetProject";

    private final AnimatorActions owner;

    ResetProjectAction(AnimatorActions owner) {
      super(id);
      this.owner = owner;
    }

    /**
     * Resets the project the action was invoked on when its source is a CDAProject; otherwise it
     * falls back to the current animation project, which reset ignores if null.
     */
    public void actionPerformed(ActionEvent e) {
      Object obj = getSourceObject();
      if (obj instanceof CDAProject)
        reset((CDAProject) obj);
      else {
        CDAProject prj = owner.myApp.getCurrentAnimationProject();
        reset(prj);
      }
    }

    /**
     * Does nothing without a project, a domain and an explicit Yes. Class names are recorded in
     * the same loop that deletes each hierarchy, so the reload list no longer depends on the
     * domain after deletion; a class whose deletion fails is still reloaded, in the original
     * order.
     */
    public void reset(CDAProject project) {
      if (project == null)
        return;
      IObjectDomain domain = owner.myApp.getCurrentDomain();
      if (domain == null)
        return;
      int option = JOptionPane.showConfirmDialog(null, "Reset will delete all the instances and reload all the classes.\nDo you want to proceed ?", "Confirm", JOptionPane.YES_NO_OPTION);
      // Anything but an explicit Yes, including closing the dialog, cancels the reset.
      if (option != JOptionPane.YES_OPTION)
        return;
      Collection classes = project.getClasses(domain);
      String[] existing = new String[classes.size()];
      Iterator it = classes.iterator();
      int n = 0;
      while (it.hasNext()) {
        CDAClass mClass = (CDAClass) it.next();
        existing[n++] = mClass.getJavaClass().getName();
        try {
          domain.DeleteHierarchy(mClass);
        } catch (ObjectDomainException ex) {
          System.out.println("Unable to delete object " + mClass);
        }
      }
      // The reloaded message is fired after each loadClass call, whatever that call's outcome.
      for (int i = 0; i < existing.length; i++) {
        owner.loadClass(domain, existing[i], project);
        new MessageEvent("Class " + existing[i] + " reloaded.").fireEvent();
      }
    }
  }

  class ShowPopulationAction extends AbstractObjectAction {
    static final String id = "showPopulation";

    ShowPopulationAction() {
      super(id);
    }

    /**
     * Only a CDAClass source opens a view; its tab is titled Population(short name), and nothing
     * is added when the main frame has no editor board.
     */
    public void actionPerformed(ActionEvent e) {
      Object obj = getSourceObject();
      if (obj instanceof CDAClass) {
        CDAClass c = (CDAClass) obj;
        PopulationView view = new PopulationView(c);
        ViewContainer vc = Application.getCurrent().mainFrame.getEditorBoard();
        if (vc != null)
          vc.addView("Population(" + c.getShortName() + ")", view);
      }
    }
  }

  class AddToDiagramAction extends AbstractObjectAction {
    static final String id = "addToDiagram";

    AddToDiagramAction() {
      super(id);
    }

    /**
     * Only a CDAInstance source raises the event; it carries the instance's Java object and the
     * fixed type value 7.
     */
    public void actionPerformed(ActionEvent e) {
      Object obj = getSourceObject();
      if (obj instanceof CDAInstance) {
        CDAInstance instance = (CDAInstance) obj;
        int type = 7;
        new ActionTraceEvent(instance.getJavaObject(), type).fireEvent();
      }
    }
  }

  /** Execute object or class */
  class ExecuteAction extends AbstractObjectAction {
    static final String id = "execute";

    ExecuteAction() {
      super(id);
    }

    /**
     * A CDAClass opens ClassInterface on its Java class and a CDAInstance opens it on its Java
     * object; the two checks are independent, and any other source does nothing.
     */
    public void actionPerformed(ActionEvent e) {
      Object object = getSourceObject();
      if (object instanceof CDAClass) {
        CDAClass jClass = (CDAClass) object;
        ClassInterface frame = new ClassInterface();
        frame.open(jClass.getJavaClass());
      }
      if (object instanceof CDAInstance) {
        CDAInstance instance = (CDAInstance) object;
        ClassInterface frame = new ClassInterface();
        frame.open(instance.getJavaObject());
      }
    }
  }
}
