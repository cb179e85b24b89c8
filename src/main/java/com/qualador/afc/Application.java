package com.qualador.afc;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.util.Utilities;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * This is the superclass of all applications in charge
 * of setting new application names, adding new services
 * to them and create new views.<BR>
 * For example adding a different property manager or
 * adding a new tool for special purporse, etc.
 */
public abstract class Application {

// - access to all application resources
protected ResourceBundle allResources[];

// - current instance of application
private static Application theApplication;

// - application strings
public Font MENU_FONT;
public Font EXPLORER_FONT;
public String APPLICATION_TITLE;

// - Here goes all global GUI objects

// - Splash window
protected Splash splash;

//- image presented in about window and Splash
protected Icon applicationImage;

// - Main Browser window
public ApplicationFrame    mainFrame;

// - application name
String appName;

String appDatafile;

String appPropertiesFile;

private Properties appProperties = new java.util.Properties();

// - Manages the threads used from internal and external plug-ins
private TaskManager taskManager;

// - These class-objects ajust the object model-browser
// - interface
protected DomainFilter  mainObjectFilter;

private static ActionEvent     actionEvent = new ActionEvent("Application",0,"generalEvent");

// - stores the version number of application
protected int version;

// - License Key information
private boolean hasLicenseKey = false;

// - Store all opened application persistent data objects
Hashtable applicationDataObjects = new Hashtable();

// - map icons to class-objects
protected Map iconMap = new Hashtable();

// - These store the implemented views
Hashtable registedViews = new Hashtable();
Hashtable registedTools = new Hashtable();

// - This is the last open/save directory
private File lastDirectory;

// - This the default file view used in file chooser
private ExampleFileView defaultFileView;

// - these are the suffixes used in resources for
// - the various type of descriptions

public final static String imageSuffix = "Image";
public final static String labelSuffix = "Label";
public final static String actionSuffix = "Action";
public final static String tipSuffix = "Tooltip";
public final static String keySuffix = "Key";

// - this is the key for the image folder retrieval
final static String imageLocation = "imageLocation";

// - cached event classes used as icon keys
static Class errorMessageEventClass;
static Class messageEventClass;
static Class fileReferenceEventClass;

public static Application getCurrent()
{
    return theApplication;
}

public static JFrame getFrame()
{
    // Null until createMainFrame has run, or when it returned null.
    return theApplication == null ? null : theApplication.mainFrame;
}

// - loads every resource bundle; a missing one ends the program
private void loadResources(String[] locations)
{
    // With no locations, allResources stays null and every resource lookup returns null. A missing
    // bundle ends the process with status 1.
    if (locations == null) return;
    allResources = new ResourceBundle[locations.length];
    for (int i=0;i<locations.length;i++)
    {
        String location = locations[i];
        try
        {
            ResourceBundle resources = ResourceBundle.getBundle(location,Locale.getDefault());
            allResources[i] = resources;
        }
        catch (MissingResourceException mre)
        {
            System.err.println(location+".properties not found");
            System.exit(1);
        }
    }
}

public Application(String name,String resources)
{
    this(name,new String[] {resources});
}

public Application(String name,String[] resources)
{
    // - save application name
    appName = name;

    // - register instance
    theApplication = this;

    // - load resources
    loadResources(resources);

    // - initialize defaults
    setUIDefaults();

    // - start showing Splash
    splash = initSplash();
    if (splash != null)
        splash.start();

    loadApplicationData();

    // - Read Resources and use as defaults

    // - menu font
    MENU_FONT = getResourceFont("menu");
    // - explorer font
    EXPLORER_FONT = getResourceFont("explorer");
    // - Application Title
    APPLICATION_TITLE = getResourceString("Title");

    // - use the cross-platform look and feel
    try
    {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
    catch (Exception exc)
    {
        System.err.println("Error loading L&F: " + exc);
    }

    // - register tools
    registTools();

    // - register views
    registViews();

    try
    {
        // - initialize application
        initialize();

        // - must be called after initialize in order
        // - to set correct menus
        mainFrame = createMainFrame();
        if (mainFrame != null)
        {
            mainFrame.initialize();
        }

        // - let internal/external plugins setup environment
        taskManager = new TaskManager(this);

        // - hide Splash window
        if (splash != null)
            splash.hide();

        // - show main frame and Tabs if loaded
        if (mainFrame != null)
            mainFrame.show();

    }
    catch (ApplicationException ex)
    {
        JOptionPane.showMessageDialog(null,ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
        System.exit(1);
    }
}

public void exit()
{
    // - Notify all windows
    // - Let all managers finish descent (notify user to stop active
    // - processes and then return here.
    if (mainFrame != null)
        mainFrame.exit();

    // Order matters: windows finish first, then the saveData hook, then data and properties are
    // written. This method does not end the process.
    saveData();
    // - save application data
    saveApplicationData();
}

public String getApplicationName()
{
    return appName;
}

public ActionModel getActionModel()
{
    if (mainFrame == null) return null;
    return mainFrame.getActionModel();
}

public void processAction(ExternalActionEvent ev)
{
    ActionModel model = getActionModel();
    Action action = model.GetAction(ev.getActionCommand());
    // Only actions that implement ExternalActionListener receive the event; others are ignored.
    if (action instanceof com.qualador.afc.ExternalActionListener)
        ((ExternalActionListener)action).externalActionPerformed(ev);
}

// - with action id as parameter, only no object actions can be used
public void processAction(String id)
{
    ActionModel model = getActionModel();
    Action action = model.GetAction(id);
    if (action == null) return;
    // Every call shares one static event. An unknown id is ignored. A main frame must exist,
    // because getActionModel returns null without one.
    action.actionPerformed(actionEvent);
}

// - available only for ObjectActions
public void processAction(String id,Object object)
{
    processAction(id,object,getCurrentDomain());
}

public void processAction(String id,Object object,IObjectDomain domain)
{
    ActionModel model = getActionModel();
    Action action = model.GetAction(id);
    if (action == null) return;
    // Non-object actions are ignored here. The generated action gets its domain and a disabled
    // selector before it runs.
    if (action instanceof AbstractObjectAction)
    {
        AbstractObjectAction objAction = ((AbstractObjectAction)action).generateObjectAction(object);
        objAction.setSelectorEnabled(false);
        objAction.setDomain(domain);
        objAction.actionPerformed(actionEvent);
    }
}

public Icon getApplicationImage()
{
    return applicationImage;
}

public void setProperty(String key,String value)
{
    appProperties.put(key,value);
}

public String getProperty(String key)
{
    return appProperties.getProperty(key);
}

public Enumeration getAllPropertyKeys()
{
    return appProperties.keys();
}

public String[] getArrayProperty(String key)
{
    java.util.Vector p = new java.util.Vector();
    String text = getProperty(key);
    if (text == null) return null;
    // Commas and square brackets are all separators and each piece is trimmed, so "[a, b ,c]"
    // gives {"a","b","c"}. Returns null when the property is absent.
    java.util.StringTokenizer tk = new java.util.StringTokenizer(text,",[]");
    while (tk.hasMoreElements())
    {
        String s = (String)tk.nextElement();
        s = s.trim();
        p.add(s);
    }
    return (String[])p.toArray(new String[0]);
}

public TaskManager getTaskManager()
{
    return taskManager;
}

/**
 *  Allows to show SplashScreen while the applications
 *  is loading or doing some initialization.
 *  If returns null the Splash screen is not used.
 */
protected Splash initSplash()
{
    // - default implementation
    Icon splashImage;
    // getResourceIcon only builds ImageIcon objects, so the cast holds. No icon means no splash
    // and no applicationImage.
    splashImage = (ImageIcon)getResourceIcon("splash");

    if (splashImage == null) return null;
    applicationImage = splashImage;
    return new Splash(splashImage);
}

public int getVersion()
{
    return version;
}

protected void setHasLicenseKey(boolean licensed)
{
    hasLicenseKey = licensed;
}

private void checkLicense() throws ApplicationException
{
    if (!hasLicenseKey) return;
    LicenseManager licm = new LicenseManager(getApplicationName());
    if (!licm.checkLicense())
    {
        throw new ApplicationException("License Verification Error");
    }
}

/**
 *  This method if overriden will be called after the Splashg screen
 *  is ready and before the MainFrame is created.
 *  Here we can load/convert/create data and this way we can
 *  show errors.
 */
protected void initialize() throws ApplicationException
{
    // Because initialize runs inside the superclass constructor, a subclass must call
    // setHasLicenseKey before super.initialize(), for example at the start of its initialize
    // override; setting it in the subclass constructor comes too late. A failed check throws
    // ApplicationException, which the constructor turns into an error dialog and exit status 1.
    checkLicense();

    // - create and register icons for the UIManager global icon list
    // - these will be used as default in case of no provided icons
    URL imageUrl = getResource(imageLocation);
    final String errorMessage = "error.gif";
    if (imageUrl != null)
    {
        ImageIcon iError  = getResourceIcon(imageUrl,errorMessage);
        ImageIcon iWarn = getResourceIcon(imageUrl,errorMessage);
        ImageIcon iMessage = getResourceIcon(imageUrl,"message.gif");

        // Each event class is resolved once and kept in a static field. loadClass turns a missing
        // class into NoClassDefFoundError.
        Class cFileError = fileReferenceEventClass != null ? fileReferenceEventClass : (fileReferenceEventClass = loadClass("com.qualador.afc.FileReferenceEvent"));
        Class cMessage = messageEventClass != null ? messageEventClass : (messageEventClass = loadClass("com.qualador.afc.MessageEvent"));
        Class cError = errorMessageEventClass != null ? errorMessageEventClass : (errorMessageEventClass = loadClass("com.qualador.afc.ErrorMessageEvent"));

        // File-reference events share the error icon.
        addIcon(cFileError,iError);
        addIcon(cError,iError);
        addIcon(cMessage,iMessage);
    }
}

/**
 *  Allows to specify a different Main Frame if needed.
 *  In case the returned value is not null, it is used
 *  the created window frame as the application main frame.
 */
protected abstract ApplicationFrame createMainFrame();

/**
 * Override this method to add custom tools
 */
protected abstract void registTools();

/**
 * Override this method to add custom views
 */
protected abstract void registViews();

public void addRecentFile(File file,AbstractOpenAction action)
{
    addRecentFile(file,action,0);
}

public void addRecentFile(File file,AbstractOpenAction action,int type)
{
    // Only recorded when a "RecentFiles" data object is registered, as the default
    // createApplicationData does; otherwise nothing happens.
    ApplicationRecentFiles data = (ApplicationRecentFiles)getApplicationData("RecentFiles");
    if (data != null)
    {
        data.registOpenFile(file,action,type);
    }
}

/**
 * Adds a new application-user data object.
 * Application-user-data are stored and retrieved to/from
 * a file.
 */
public void addApplicationData(String key,ApplicationData data)
{
    applicationDataObjects.put(key,data);
}

public void addApplicationData(ApplicationData data)
{
    // Registered under the object's own key; an existing entry with that key is replaced.
    applicationDataObjects.put(data.key,data);
}

public ApplicationData getApplicationData(String key)
{
    return (ApplicationData)applicationDataObjects.get(key);
}

public Object getApplicationData(String key1,String key2)
{
    ApplicationData data = (ApplicationData)applicationDataObjects.get(key1);
    // key1 must name a registered data object.
    return data.getData(key2);
}

/**
 * Override this method to create necessary data objects.
 * The user can add numerous legal data objects and the
 * application will call the persistency manager setup
 * to store and load themn.
 */
protected void createApplicationData()
{
    // - add a recent-file-list object
    addApplicationData(new ApplicationRecentFiles());
}

/**
 * Override this method to create new application properties
 */
protected void createApplicationProperties()
{

}

/**
 * We can add here a list of the objects which are
 * registered in application properties file.
 * As persistent objects we consider any object which
 * implements Serializable.
 */
private void loadApplicationData()
{
    // Paths are derived only when appDatafile is unset, and both files are set together. Example:
    // appName "Editor" gives "<home>/.qualador/Editor.options" and "<home>/.qualador/Editor.properties".
    // If user.home is undefined, "/" is used.
    if (appDatafile == null)
    {
        // - make the appData.xx file
        String userDir = System.getProperty("user.home","/");
        // - make sure that this directory exists
        File appDir = new File(userDir+"/.qualador");
        if (!appDir.exists())
            appDir.mkdir();
        appDatafile = new StringBuffer(userDir).append("/.qualador/").append(appName).append(".options").toString();
		appPropertiesFile = new StringBuffer(userDir).append("/.qualador/").append(appName).append(".properties").toString();
    }
    File file = new File(appDatafile);
    // With no data file, createApplicationData supplies the defaults, including the recent-file
    // list.
    if (!file.exists())
    {
        // - create empty
        createApplicationData();
    }
    else
    {
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(file);
            ObjectInputStream stream = new ObjectInputStream(in);
            ApplicationData appData;
            // - loadObjects from file
            try
            {
                while (true)
                {
                    appData = (ApplicationData)stream.readObject();
                    addApplicationData(appData);
                }
            }
            catch (java.io.EOFException eof)
            {
            }
            in.close();
        }
        catch (Exception ex)
        {
            createApplicationData();
            // A file that opened but could not be read is deleted so the next start does not fail
            // the same way. If opening itself failed, the file is kept.
            if (in != null)
            {
           	    try
   	 	        {
	                in.close();
					boolean res = file.delete();
	if (res) System.out.println("Invalid application data found! Deleted.");
				}
                catch (IOException e)
				{
				}
            }
        }
    }

    // - load properties
	File propfile = new File(appPropertiesFile);
    // createApplicationProperties runs only when no properties file exists. Otherwise the stored
    // values are used as they are.
    if (!propfile.exists())
    {
        // - call virtual application properties creator
        createApplicationProperties();
    }
    else
    {
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(propfile);
            appProperties.load(in);
        }
        catch (IOException ex)
        {
            System.out.println("Invalid application properties file.");
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

	// - load special values

    // - last open directory of the application
    String userDir = appProperties.getProperty("application.currentDirectory");
    if (userDir != null)
    {
        lastDirectory = new File(userDir);
    }

}

protected void saveData()
{

}

/**
 * By default this method stores all the loaded data in the system.
 */
private void saveApplicationData()
{
    FileOutputStream dataOut = null;
    try
    {
        File file = new File(appDatafile);
        dataOut = new FileOutputStream(file);
        ObjectOutputStream stream = new ObjectOutputStream(dataOut);

        // Every registered data object is written into one stream, replacing the previous file.
        Iterator it = applicationDataObjects.values().iterator();
        ApplicationData appData;

        while (it.hasNext())
        {
            appData = (ApplicationData)it.next();
            stream.writeObject(appData);
        }
        dataOut.close();
    }
    catch (IOException ex)
    {
        ex.printStackTrace();
    }
    finally
    {
        if (dataOut != null)
        {
            try
            {
                dataOut.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    // - write file properties
    if (lastDirectory != null)
    {
		String lastDir = lastDirectory.getPath();
        appProperties.setProperty("application.currentDirectory",lastDir);
    }
    try
    {
        File file = new File(appPropertiesFile);
        FileOutputStream out = new FileOutputStream(file);
        appProperties.store(out,appName+"application Properties");
        out.close();
    }
    catch (IOException ex)
    {
        ex.printStackTrace();
    }
}

/**
 * Returns the linked icon for the parameter object. In case of no
 * appropriate icon the method return null.
 */
public Icon getIcon(Object c)
{
    if (c == null) return null;
    return (Icon)iconMap.get(c);
}

public Icon getClassIcon(String className)
{
   // - locate class from this name
   Class c;
    try
    {
        // Icons are keyed by Class objects. An unknown class name yields null.
        c = Class.forName(className);
    }
    catch (Exception ex)
    {
        return null;
    }
    return getIcon(c);
}

/**
 * Adds one icon to the global UIManeger icon list.
 */
public void addIcon(Object obj,Icon icon)
{
    if (icon == null) return;
    iconMap.put(obj,icon);
    // Besides the map, the icon is published under "icon." plus the key's toString(); for a Class
    // key that gives, for example, "icon.class com.qualador.afc.MessageEvent". A null icon is ignored
    // and leaves any earlier mapping in place.
    UIManager.put("icon."+obj.toString(),icon);
}

/**
 * Sets the application icon Map.
 */
public void setIconMap(Map map)
{
    // - use map
    iconMap = map;
}

/**
 * Retrieves the application linked icon Map
 */
public Map getIconMap()
{
    return iconMap;
}

/**
 * This registers a new view in the global registy
 */
public void registView(String type,String cname,Icon icon)
{
    registedViews.put(type,new ViewDescriptor(type,cname,icon));
}

/**
 * Returns the view corresponding to the key.
 */
public ExplorerView getView(String key)
{
    ViewDescriptor viewdesc = (ViewDescriptor)registedViews.get(key);
    if (viewdesc != null)
    {
        // Each call builds a fresh view tagged with the key it was registered under.
        ExplorerView view = viewdesc.createInstance();
        if (view != null)
            view.setType(key);
        return view;
    }
    return null;
}

/**
 * This registers a new tool in the global registy
 */
public void registTool(String type,String label,String cname,Icon icon)
{
    registedTools.put(type,new ToolDescriptor(label,cname,icon));
}

/**
 * This registers a new tool in the global registy and has data too
 */
public void registTool(String type,String label,String cname,Icon icon,Object data)
{
    registedTools.put(type,new ToolDescriptor(label,cname,icon,data));
}

/**
 * Creates a new Tool object based on the key provided
 */
public Object getTool(String key)
{
    ToolDescriptor tooldesc = (ToolDescriptor)registedTools.get(key);
    if (tooldesc != null)
        return tooldesc.createInstance();
    else
        return null;
}

/**
 * Returns the tools registered for the object's class name or,
 * for a file, its extension.
 */
public Tool[] getTools(Object obj)
{
    String cname;
    if (obj == null) return new Tool[0];

    Set allTools = registedTools.entrySet();
    Iterator it = allTools.iterator();

    // - use vector to preserve order
    Vector toolDescriptors = new Vector();

    while (it.hasNext())
    {
        Map.Entry entry = (Map.Entry)it.next();
        String key = (String)entry.getKey();
        if (obj instanceof File)
        {
            String ext = Utilities.getFileExtension((File)obj);
            // Tool keys have the form "type/.ext" for files and "type/fully.qualified.ClassName"
            // for other objects. Matching is on the exact runtime class name, so a tool registered
            // for a superclass does not match. Example: a file "notes.txt" matches a key ending in
            // "/.txt".
            if (!key.endsWith("/"+ext)) continue;
        }
        else
        {
            cname = obj.getClass().getName();
            if (!key.endsWith("/"+cname)) continue;
        }
        ToolDescriptor desc = (ToolDescriptor)entry.getValue();
        // ToolDescriptor.equals compares class names only, so the same tool class registered under
        // several matching keys is instantiated once. The resulting order follows Hashtable
        // iteration, not registration.
        if (!toolDescriptors.contains(desc))
            toolDescriptors.add(desc);
    }

    Vector tools = new Vector();
    it = toolDescriptors.iterator();

    int i=0; Tool tool;
    while (it.hasNext())
    {
        ToolDescriptor desc = (ToolDescriptor)it.next();
        tool = desc.createInstance();
        if (tool != null)
            tools.add(tool);
    }
    return (Tool[])tools.toArray(new Tool[0]);
}

/**
 * Returns the tools registered under the given type, or all tools
 * if the type is null
 */
public Tool[] getToolsByType(String type)
{
    Set allTools = registedTools.entrySet();
    Iterator it = allTools.iterator();

    // - use vector to preserve order
    Vector toolDescriptors = new Vector();

    while (it.hasNext())
    {
        Map.Entry entry = (Map.Entry)it.next();
        String key = (String)entry.getKey();
        boolean accept = false;
        if (type == null) accept = true;
        if (type != null)
        {
            // Keys are compared by the "type/" prefix, so type "edit" matches "edit/x" but not
            // "editor/x".
            if (key.startsWith(type+"/"))
                accept = true;
        }
        if (!accept) continue;
        ToolDescriptor desc = (ToolDescriptor)entry.getValue();
        if (!toolDescriptors.contains(desc))
            toolDescriptors.add(desc);
    }

    Vector tools = new Vector();
    it = toolDescriptors.iterator();

    int i=0; Tool tool;
    while (it.hasNext())
    {
        ToolDescriptor desc = (ToolDescriptor)it.next();
        tool = desc.createInstance();
        if (tool != null)
            tools.add(tool);
    }
    return (Tool[])tools.toArray(new Tool[0]);
}

/**
 * Returns tool's icon
 */
public Icon getToolIcon(String key)
{
    ToolDescriptor tooldesc = (ToolDescriptor)registedTools.get(key);
    if (tooldesc != null)
        return tooldesc.icon;
    else
        return null;
}

/**
 * Returns the current selected object domain
 */
public IObjectDomain getCurrentDomain()
{
    if (mainFrame == null) return null;
    return mainFrame.explorer.getCurrentDomain();
}

/**
 * Because applications can use main objects to display
 * in perspectives, we define here an utility method for grabing
 * the main-object of the application.
 */
public Object getMainObject()
{
    return getMainObject(getCurrentDomain());
}

public Object getMainObject(IObjectDomain domain)
{
    if (mainObjectFilter == null) return null;
    if (domain == null) return null;
    try
    {
        Collection objects = domain.GetObjects(mainObjectFilter);
        // The domain must hold at most one object matching mainObjectFilter. More than one, none,
        // or an ObjectDomainException all yield null.
        if (objects.size() > 1)
        {
            System.out.println("Error: Bad main object definition");
            return null;
        }
        Iterator it = objects.iterator();
        if (it.hasNext())
        {
            return it.next();
        }
    }
    catch (ObjectDomainException e)
    {
    }
    return null;
}

// - Returns the first value found for the key, searching the
// - resource bundles in order
public String getResourceString(String nm)
{
    if (allResources == null) return null;
    String value = null;
    // The first bundle that defines the key wins, so earlier locations override later ones. A
    // bundle that lacks the key throws MissingResourceException, which only moves the search on.
    for (int i=0;i<allResources.length;i++)
    {
      try
      {
        value = allResources[i].getString(nm);
        if (value != null) break;
      }
      catch (MissingResourceException mre)
      {
      }
    }
    return value;
}

public int getResourceInt(String nm)
{
    int i = 0;
    try
    {
        String text = getResourceString(nm);
        // A missing key reaches parseInt as null and throws NumberFormatException. Missing and
        // non-numeric values therefore both yield 0.
        i = Integer.parseInt(text);
    }
    catch (MissingResourceException e){}
    catch (NumberFormatException ne){}
    return i;
}

public URL getResource(String key)
{
    String name = getResourceString(key);
    // The resource value is a path for Class.getResource. If the key is not defined, the key
    // itself is used as the path. Relative names resolve against the package of the runtime
    // subclass.
    if (name == null) name = key;

    URL url = getClass().getResource(name);
    return url;
}

public URL getResource(URL path,String file)
{
    if (path != null)
    {
        try
        {
            URL urlFile = new URL(path,file);
            return urlFile;
        }
        catch (MalformedURLException e) {}
    }
    return null;
}

public Font getResourceFont(String key)
{
    String name = getResourceString(key+"FontName");
    int style = getResourceInt(key+"FontStyle");
    int size = getResourceInt(key+"FontSize");

    // An absent font name passes null to Font, which then uses the "Default" family. An absent
    // size gives 0.
    return new Font(name,style,size);
}

public Icon getResourceIcon(String key)
{
    // Lookup order: the resource "<key>Image", then a file named key under the imageLocation
    // folder, then the "emptyImage" resource, then null. new URL never yields null, so once
    // imageLocation resolves an icon is returned even if that file is absent, and emptyImage is
    // only reached when imageLocation is missing.
    URL url = getResource(key+imageSuffix);
    ImageIcon icon = null;
    if (url == null)
    {
        URL location = getResource(imageLocation);
        if (location != null)
        {
            icon = getResourceIcon(location,key);
        }
        if (icon != null) return icon;
    }
    final String emptyImage = "emptyImage";
    URL emptyUrl = getResource(emptyImage);

    // - When we have not found one resource icon, use an Empty image
    // - as the default icon
    if (url == null && (emptyUrl != null))
        url = emptyUrl;

    if (url != null)
        return new ImageIcon(url);

    return null;
}

public ImageIcon getResourceIcon(URL path,String file)
{
    if (path != null)
    {
        try
        {
            URL urlFile = new URL(path,file);
            if (urlFile != null)
                return new ImageIcon(urlFile);
        }
        catch (MalformedURLException e) {}
    }
    return null;
}

// - adds a file description
public void addFileView(String desc,Icon icon)
{
    if (defaultFileView == null)
    {
        // - make it
        defaultFileView = new ExampleFileView();
    }
    defaultFileView.putIcon(desc,icon);
}

public ExampleFileView getFileView()
{
    return defaultFileView;
}

public File chooseDirectory(File openDir,String title)
{
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.setMultiSelectionEnabled(false);
    if (openDir != null)
        fc.setCurrentDirectory(openDir);
    else
    if (lastDirectory != null)
        fc.setCurrentDirectory(lastDirectory);
    fc.setDialogTitle(title);
    int result = fc.showDialog(mainFrame,"Select");
    if (result != JFileChooser.APPROVE_OPTION) return null;
    // Only an approved dialog updates lastDirectory. The selected directory must exist, otherwise
    // the user is told and null is returned.
    lastDirectory = fc.getCurrentDirectory();
    File dir = fc.getSelectedFile();
    if (!dir.exists())
    {
        JOptionPane.showMessageDialog(null,"Directory does not exist!","Error",JOptionPane.ERROR_MESSAGE);
        return null;
    }
    return dir;
}

/**
 * Method for file opening for known file types defined in
 * description resource file.
 * If no file is chosen, then it returns null otherwise
 * it returns the selected file
 */
public File chooseFile()
{
    return chooseFile(null,null,null,defaultFileView);
}

public File chooseFile(String title,String buttonText,FileFilter[] filters)
{
    return chooseFile(title,buttonText,filters,defaultFileView);
}

public File chooseFile(String title,String buttonText,FileFilter[] filters,FileView view)
{
    return chooseFile(title,buttonText,filters,view,null);
}

public File chooseFile(String title,String buttonText,FileFilter[] filters,FileView view,String initFile)
{
    JFileChooser fc = new JFileChooser();
    fc.setMultiSelectionEnabled(false);
    if (view != null)
        fc.setFileView(view);
    if (filters != null)
    {
        for (int n=0;n<filters.length;n++)
            fc.addChoosableFileFilter(filters[n]);
    }
    if (lastDirectory != null)
    {
        fc.setCurrentDirectory(lastDirectory);
    }

    if (initFile != null)
    {
        // Resolved after lastDirectory is applied, so the suggested name lands in that folder.
        fc.setSelectedFile(new File(fc.getCurrentDirectory(),initFile));
    }

    int result;
    // With a title the dialog uses buttonText. Without one it is a plain open dialog, and
    // buttonText is ignored.
    if (title != null)
    {
        fc.setDialogTitle(title);
        result = fc.showDialog(mainFrame,buttonText);
    }
    else
        result = fc.showOpenDialog(mainFrame);
    if (result != JFileChooser.APPROVE_OPTION) return null;
    lastDirectory = fc.getCurrentDirectory();
    return fc.getSelectedFile();
}

public File[] chooseMultipleFiles()
{
    return chooseMultipleFiles(null,null,null,null);
}

public File[] chooseMultipleFiles(String title,String buttonText,FileFilter[] filters,FileView view)
{
    JFileChooser fc = new JFileChooser();
    if (view != null)
        fc.setFileView(view);
    if (filters != null)
    {
        for (int n=0;n<filters.length;n++)
            fc.addChoosableFileFilter(filters[n]);
    }
    fc.setMultiSelectionEnabled(true);
    if (lastDirectory != null)
    {
        fc.setCurrentDirectory(lastDirectory);
    }

    int result;
    if (title != null)
    {
        fc.setDialogTitle(title);
        result = fc.showDialog(mainFrame,buttonText);
    }
    else
        result = fc.showOpenDialog(mainFrame);
    if (result != JFileChooser.APPROVE_OPTION) return null;
    lastDirectory = fc.getCurrentDirectory();
    return fc.getSelectedFiles();
}

protected Object[] tokenize(String input)
{
    if (input == null) return new Object[0];
    StringTokenizer t = new StringTokenizer(input);
    return tokenize(t);
}

protected Object[] tokenize(StringTokenizer t)
{
    Vector v = new Vector();
    while (t.hasMoreTokens())
    {
        String tk = t.nextToken();
        // Tokens are whitespace-separated, so brackets and dashes need spaces around them. "["
        // opens a nested array, "]" closes the current one, "-" becomes null. Example: "a [ b - ]
        // c" gives {"a", {"b", null}, "c"}.
        if (tk.equals("]")) break;
        if (tk.equals("["))
            v.addElement(tokenize(t));
        else
        if (tk.equals("-"))
        {
            v.addElement(null);
        }
        else
            v.addElement(tk);
    }
    return v.toArray();
}

/**
 * Sets the default fonts used to show the GUI.
 */
private void setUIDefaults()
{
    // - Add statusBar font
    Font f = new Font("Arial",Font.PLAIN,11);
    Font fb = new Font("Arial",Font.BOLD,12);
    Font fs = new Font("Arial",Font.PLAIN,11);

    // Values put into UIManager override those of any look and feel, so these fonts survive the
    // setLookAndFeel call made later in the constructor.
    UIManager.put("CheckBoxMenuItem.font",f);
    UIManager.put("MenuItem.font",f);
    UIManager.put("Menu.font",f);
    UIManager.put("StatusBar.font",fs);

}

public void gc()
{
Runtime run = Runtime.getRuntime();
run.gc();
}

public void update(IPersistent object)
{
    // Without a current domain nothing is updated. Any failure while updating is silently dropped.
    IObjectDomain domain = getCurrentDomain();
    if (domain != null)
    {
        try
        {
            domain.UpdateObject(object);
        }
        catch (Exception e){}
    }
}

/**
 * Each call returns a new writer.
 */
public PrintWriter getMessageWriter()
{
  return new MessageWriter();
}

static Class loadClass(String className)
{
    try
    {
        return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

// - Classes used to hold view descriptions
class ViewDescriptor
{
    public String executingClassName;
    Class executingClass;
    public Icon icon;
    String type;

    public ViewDescriptor(String aType,String aName,Icon aicon)
    {
        type = aType;
        executingClassName = aName;
        icon = aicon;
    }

    public boolean equals(Object obj)
    {
        // Descriptors with the same class name are equal, whatever their type, label, icon or
        // data.
        if (obj.getClass() != getClass()) return false;
        ViewDescriptor other = (ViewDescriptor)obj;
        return executingClassName.equals(other.executingClassName);
    }

    public ExplorerView createInstance()
    {
        if (executingClassName == null) return null;
        // The class is looked up once and cached. A failed lookup leaves it null, so the
        // newInstance below ends in the catch and the caller gets null.
        if (executingClass == null)
        {
            try
            {
                executingClass = Class.forName(executingClassName);
            }
            catch (Exception ex)
            {
                new MessageEvent("View class doesn't exist:"+executingClassName).fireEvent();
            }
        }
        try
        {
            // Requires an accessible no-argument constructor. A created object that is not an
            // ExplorerView is reported and null is returned.
            Object view = executingClass.newInstance();
            if (view instanceof ExplorerView)
                return (ExplorerView)view;
            new MessageEvent("View is not an ExplorerView").fireEvent();
        }
        catch (Exception ex)
        {
            String msg = "Unable to create view "+executingClassName+". Please define a default constructor";
            new MessageEvent(msg+" : "+ex.getMessage()).fireEvent();
        }
        return null;
    }
}

// - Classes used to hold tool descriptions
class ToolDescriptor
{
    public String executingClassName;
    Class executingClass;
    public Icon icon;
    public Object data;
    public String label;

    public ToolDescriptor(String aLabel,String aname,Icon aicon)
    {
        label = aLabel;
        executingClassName = aname;
        icon = aicon;
    }

    public ToolDescriptor(String aLabel,String aname,Icon aicon,Object aData)
    {
        label = aLabel;
        executingClassName = aname;
        icon = aicon;
        data = aData;
    }

    public boolean equals(Object obj)
    {
        if (obj.getClass() != getClass()) return false;
        ToolDescriptor other = (ToolDescriptor)obj;
        return executingClassName.equals(other.executingClassName);
    }

    public Tool createInstance()
    {
        if (executingClassName == null) return null;
        if (executingClass == null)
        {
            try
            {
                executingClass = Class.forName(executingClassName);
            }
            catch (Exception ex)
            {
                new MessageEvent("Tool class doesn't exist:"+executingClassName).fireEvent();
            }
        }
        try
        {
            // A class that is not a Tool fails the cast and is reported like any other creation
            // error. Each call gives a new instance carrying this descriptor's icon, data and
            // label.
            Tool tool = (Tool)executingClass.newInstance();
            if (tool != null)
            {
                tool.setIcon(icon);
                tool.setData(data);
                tool.setLabel(label);
            }
            return tool;
        }
        catch (Exception ex)
        {
            new MessageEvent("Unable to create tool "+executingClassName).fireEvent();
        }
        return null;
    }
}

// - PrintWriter that forwards printed text as message events
class MessageWriter extends PrintWriter
{
public MessageWriter()
{
  // Only print(String) and println(String) become message events. Other overloads write through to
  // the underlying writer on System.out.
  super(System.out);
}

public void flush()
{
}

/**
 * A no-op, so closing this writer never closes System.out.
 */
public void close()
{
}

public void println(String text)
{
  message(text);
}

public void print(String text)
{
  (new MessageEvent(text)).fireEvent();
}

private void message(String text)
{
  // println sends a single line, so embedded newlines become spaces. print passes the text
  // unchanged.
  String cleaned = Utilities.replaceString(text,"\n"," ");
  (new MessageEvent(cleaned)).fireEvent();
}

}
}
