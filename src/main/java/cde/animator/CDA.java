/*
 * Configures the animator application: passes its name and resource name to Application, supplies
 * a CDAApplicationFrame as main frame, registers text editor tools and CDAExplorerView as the
 * default view, and maps domain and model types to icons for list rendering.
 * getCurrentAnimationProject lets other code fetch the project stored in the current domain. Class
 * objects needed for icons and for the project filter are looked up on first use and kept in
 * static fields shared by every instance.
 */
package cde.animator;

import cde.animator.model.CDAProject;

import com.qualador.afc.Application;
import com.qualador.afc.ApplicationException;
import com.qualador.afc.ApplicationFrame;
import com.qualador.afc.DefaultObjectListCellRenderer;
import com.qualador.afc.Splash;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/* Main Application for CDA project */
public class CDA extends Application {
  URL imageUrl;
  Splash splash;
  static String resources[] = {"cde.animator.resources.cda"};

  public CDA() {
    super("CDA", resources);
  }

  protected ApplicationFrame createMainFrame() {
    return new CDAApplicationFrame(this);
  }

  /**
   * defineIcons runs only after super.initialize has returned without throwing an
   * ApplicationException.
   */
  protected void initialize() throws ApplicationException {
    super.initialize();
    defineIcons();
  }

  /**
   * Publishes the imageLocation resource as the util.imageLocationUrl system property, then
   * registers the same TextEditor class under both editor/text and editor/default with the same
   * icon.
   */
  protected void registTools() {
    URL imageUrl = getResource("imageLocation");
    System.setProperty("util.imageLocationUrl", imageUrl.toExternalForm());
    Icon iText = getResourceIcon(imageUrl, "textfile.gif");
    Icon iProperties = getResourceIcon(imageUrl, "properties.gif");
    registTool("editor/text", "Text Editor", "com.qualador.afc.TextEditor", iText);
    registTool("editor/default", "Text Editor", "com.qualador.afc.TextEditor", iText);
  }

  protected void registViews() {
    registView("default", "cde.animator.CDAExplorerView", null);
  }

  protected void defineIcons() {
    try {
      // If FileReferenceEvent cannot be loaded, the stack trace is printed and no icons are
      // defined; failures inside lookupClass instead escape as NoClassDefFoundError.
      Class.forName("com.qualador.afc.FileReferenceEvent");
      URL imageUrl2 = getResource("imageLocation");
      ImageIcon iApplication = getResourceIcon(imageUrl2, "animator.gif");
      ImageIcon iDomain = getResourceIcon(imageUrl2, "domain.gif");
      ImageIcon iTDomain = getResourceIcon(imageUrl2, "tdomain.gif");
      ImageIcon iPDomain = getResourceIcon(imageUrl2, "pdomain.gif");
      ImageIcon iProject = getResourceIcon(imageUrl2, "project.gif");
      ImageIcon iClass = getResourceIcon(imageUrl2, "class.gif");
      ImageIcon iContract = getResourceIcon(imageUrl2, "contract.gif");
      ImageIcon iInstance = getResourceIcon(imageUrl2, "instance.gif");
      ImageIcon iTrace = getResourceIcon(imageUrl2, "trace.gif");
      ImageIcon iExecution = getResourceIcon(imageUrl2, "execution.gif");
      // IObjectDomain and CDAProject share the project icon; each conditional stores its Class in
      // the matching static field on first use and returns it.
      addIcon(objectDomainClass == null ? objectDomainClass = lookupClass("com.qualador.afc.model.IObjectDomain") : objectDomainClass, iProject);
      addIcon(cdaProjectClass == null ? cdaProjectClass = lookupClass("cde.animator.model.CDAProject") : cdaProjectClass, iProject);
      addIcon(transientDomainClass == null ? transientDomainClass = lookupClass("com.qualador.afc.model.TransientObjectDomain") : transientDomainClass, iTDomain);
      addIcon(persistentDomainClass == null ? persistentDomainClass = lookupClass("com.qualador.afc.model.PersistentObjectDomain") : persistentDomainClass, iPDomain);
      addIcon(cdaClassClass == null ? cdaClassClass = lookupClass("cde.animator.model.CDAClass") : cdaClassClass, iClass);
      addIcon(cdaContractClass == null ? cdaContractClass = lookupClass("cde.animator.model.CDAContract") : cdaContractClass, iContract);
      addIcon(cdaInstanceClass == null ? cdaInstanceClass = lookupClass("cde.animator.model.CDAInstance") : cdaInstanceClass, iInstance);
      addIcon(cdaTraceClass == null ? cdaTraceClass = lookupClass("cde.animator.model.CDATrace") : cdaTraceClass, iTrace);
      addIcon(cdaExecutionClass == null ? cdaExecutionClass = lookupClass("cde.animator.model.CDAExecution") : cdaExecutionClass, iExecution);
      // The application's own runtime class gets the application icon.
      addIcon(getClass(), iApplication);
      // Hands the accumulated icon map to the list renderer, so lists can show these icons by
      // object class.
      DefaultObjectListCellRenderer.setIconMap(iconMap);
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Caches filled by lookupClass on first use; null means not yet resolved.
   */
  static Class cdaProjectClass;
  static Class persistentDomainClass;
  static Class transientDomainClass;
  static Class objectDomainClass;
  static Class cdaInstanceClass;
  static Class cdaExecutionClass;
  static Class cdaTraceClass;
  static Class cdaContractClass;
  static Class cdaClassClass;

  /**
   * Returns the first CDAProject in the current domain. It returns null when there is no domain or
   * no project, or when the domain throws, after printing that exception's stack trace.
   */
  public CDAProject getCurrentAnimationProject() {
    IObjectDomain domain = getCurrentDomain();
    CDAProject project = null;
    if (domain == null)
      return project;
    try {
      // Asks the domain for a single object matching the CDAProject class filter; a null result is
      // also reported on standard output.
      IPersistent object = domain.GetObject(new DomainFilterByClass(cdaProjectClass == null ? cdaProjectClass = lookupClass("cde.animator.model.CDAProject") : cdaProjectClass));
      if (object == null)
        System.out.println("Error: Bad project definition");
      else
        project = (CDAProject) object;
    } catch (ObjectDomainException e) {
      e.printStackTrace();
    }

    return project;
  }

  /**
   * main only constructs a CDA and keeps no reference to it.
   */
  static public void main(String[] args) {
    CDA animator = new CDA();
  }

  /** Loads a class by name, turning a missing class into a NoClassDefFoundError */
  static Class lookupClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
