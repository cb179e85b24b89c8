/*
 * Sets up the CDE application on the framework's Application base. The constructor passes the name
 * and resource bundle up and stores the instance in the static _cde. initialize adds the model
 * icons after the base setup, and two hooks register tools and views. Tools are registered under
 * keys of the form kind/target, where target is a model class name or a file extension, so one
 * tool class can serve several keys. getCurrentProject reads the current object domain and returns
 * its single CDEProject, which the actions use to reach the open project.
 */
package cde.tool;

import cde.model.CDEProject;

import com.qualador.afc.Application;
import com.qualador.afc.ApplicationException;
import com.qualador.afc.ApplicationFrame;
import com.qualador.afc.DefaultObjectListCellRenderer;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.ObjectDomainException;

import java.awt.Color;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.gjt.sp.jedit.syntax.ContractTokenMarker;
import org.syntax.jedit.tokenmarker.JavaTokenMarker;

public class CDE extends Application
{
	URL imageUrl;

	public CDE()
	{
		// The static resources array is initialized when the class loads, so it can be passed here
		// before the instance exists.
		super("CDE", resources);

		// Set only after the base constructor returns, so CDE._cde is still null for anything that
		// runs inside super(...).
		_cde = this;

	}

	protected ApplicationFrame createMainFrame()
	{

		return new CDEApplicationFrame(this);

	}

	protected void initialize() throws ApplicationException
	{

		// Base setup runs first; the icon map is filled only after it returns.
		super.initialize();

		defineCDEIcons();
	}

	/**
	 * Registers each tool under an editor/, compiler/ or loader/ prefix, followed by a model class
	 * name such as cde.model.CDEContract or by a file extension written with its dot, such as
	 * .ctr.
	 */
	protected void registTools()
	{
		StyleContext styles = new StyleContext();
		Style s;

		s = styles.addStyle("ReservedWord", null);
		StyleConstants.setBold(s, true);
		StyleConstants.setForeground(s, Color.blue);

		s = styles.addStyle("Operator", null);
		StyleConstants.setForeground(s, Color.red);

		s = styles.addStyle("default", null);
		StyleConstants.setForeground(s, Color.black);

		// get image location
		URL imageUrl = getResource("imageLocation");
		// The image location is published as a system property; if the imageLocation resource
		// yields null, toExternalForm throws a NullPointerException and no tool is registered.
		System.setProperty("util.imageLocationUrl", imageUrl.toExternalForm());

		Icon iText = getResourceIcon(imageUrl, "textfile.gif");
		Icon iProperties = getResourceIcon(imageUrl, "properties.gif");

		registTool("editor/text", "Text Editor", "com.qualador.afc.TextEditor",
				iText);
		registTool("editor/default", "Text Editor", "com.qualador.afc.TextEditor",
				iText);
		registTool("editor/properties", "Property Editor",
				"com.qualador.afc.PropertyEditor", iProperties);

		// One marker instance of each kind is shared: the contract marker serves the CDEContract
		// class and the .ctr and .ct extensions, and the Java marker serves CDEComponent and
		// .java.
		ContractTokenMarker marker = new ContractTokenMarker();
		JavaTokenMarker marker1 = new JavaTokenMarker();
		registTool(
				"editor/cde.model.CDEContract",
				"Contract Textual Editor",
				"com.qualador.afc.SyntaxEditor", iText, marker);
		registTool("editor/.ctr", "Contract Textual Editor",
				"com.qualador.afc.SyntaxEditor", iText, marker);
		registTool("editor/.ct", "Contract Textual Editor",
				"com.qualador.afc.SyntaxEditor", iText, marker);
		registTool(
				"editor/cde.model.CDEComponent",
				"Contract Textual Editor",
				"com.qualador.afc.SyntaxEditor", iText, marker1);
		registTool("editor/.java", "Java Textual Editor",
				"com.qualador.afc.SyntaxEditor", iText, marker1);
		registTool("editor/cde.model.CDEFile", "Text Editor",
				"com.qualador.afc.TextEditor", iText);

		// Compiler keys cover the contract class, .ctr and .java; other extensions have no
		// compiler entry here.
		registTool("compiler/cde.model.CDEContract", "Contract compiler",
				"cde.tool.ContractCompiler", iProperties);
		registTool("compiler/.ctr", "Contract compiler",
				"cde.tool.ContractCompiler", iProperties);
		registTool("compiler/.java", "Java compiler",
				"cde.tool.JavaCompiler", iProperties);
		
		
		
		
		// Contract loading reuses the ContractCompiler class, so the loader and compiler keys for
		// contracts name the same tool class.
		registTool("loader/.java", "Component Loader", "cde.tool.JSourceComponentReader", iProperties);
		registTool("loader/cde.model.CDEContract", "Contract loader",
		"cde.tool.ContractCompiler", iProperties);
		registTool("loader/.ctr", "Contract loader",
		"cde.tool.ContractCompiler", iProperties);

	}

	protected void registViews()
	{
		// Each view is registered by a name and a class name; the name default points at the CDE
		// explorer view.
		registView("default", "cde.tool.CDEExplorerView", null);
		registView("AnimatorView", "cde.animator.CDAExplorerView",null);
		registView("XMLView", "com.qualador.afc.library.xml.XMLExplorerView", null);
	}

	/**
	 * Maps model and domain classes to their icons, and extensions to file-view icons. Every
	 * Class.forName call comes before any addIcon, so a single missing class means none of these
	 * icons are added; the ClassNotFoundException is only printed.
	 */
	protected void defineCDEIcons()
	{
		try
		{
			Class cDomain = Class.forName("com.qualador.afc.model.IObjectDomain");
		    Class cTDomain = Class.forName("com.qualador.afc.model.TransientObjectDomain");
		    Class cPDomain = Class.forName("com.qualador.afc.model.PersistentObjectDomain");

			Class cProject = Class.forName("cde.model.CDEProject");
			Class cContract = Class.forName("cde.model.CDEContract");
			Class cComponent = Class.forName("cde.model.CDEComponent");
			Class cAttribute = Class.forName("cde.model.CDEAttribute");
			Class cOperation = Class.forName("cde.model.CDEOperation");
			Class cParameter = Class.forName("cde.model.CDEParameter");
			Class cParticipant = Class.forName("cde.model.CDEParticipant");
			Class cCoordinationRule = Class
					.forName("cde.model.CDECoordinationRule");

			Class cFile = Class.forName("cde.model.CDEFile");

			Class cCondition = Class.forName("cde.model.CDECondition");
			Class cAction = Class.forName("cde.model.CDEAction");
			Class cTrigger = Class.forName("cde.model.CDETrigger");

			URL imageUrl = getResource("imageLocation");
			ImageIcon iApplication = getResourceIcon(imageUrl, "cde.gif");

			ImageIcon iDomain = getResourceIcon(imageUrl, "domain.gif");
			ImageIcon iTDomain = getResourceIcon(imageUrl, "tdomain.gif");
			ImageIcon iPDomain = getResourceIcon(imageUrl, "pdomain.gif");
			ImageIcon iProject = getResourceIcon(imageUrl, "project.gif");
			ImageIcon iContract = getResourceIcon(imageUrl, "contract.gif");
			ImageIcon iComponent = getResourceIcon(imageUrl, "component.gif");
			ImageIcon iAttribute = getResourceIcon(imageUrl, "attribute.gif");
			ImageIcon iOperation = getResourceIcon(imageUrl, "operation.gif");
			ImageIcon iParameter = getResourceIcon(imageUrl, "parameter.gif");
			ImageIcon iParticipant = getResourceIcon(imageUrl, "participant.gif");
			ImageIcon iCoordinationRule = getResourceIcon(imageUrl,
					"rule.gif");

			ImageIcon iFile = getResourceIcon(imageUrl, "textfile.gif");

			ImageIcon iCondition = getResourceIcon(imageUrl, "condition.gif");
			ImageIcon iAction = getResourceIcon(imageUrl, "action.gif");
			ImageIcon iFailureAction = getResourceIcon(imageUrl,
					"failureAction.gif");
			ImageIcon iTrigger = getResourceIcon(imageUrl, "trigger.gif");

			addIcon(cDomain, iDomain);
			addIcon(cTDomain, iTDomain);
			addIcon(cPDomain, iPDomain);
			addIcon(cProject, iProject);
			addIcon(cContract, iContract);
			addIcon(cParticipant, iParticipant);
			addIcon(cComponent, iComponent);
			addIcon(cCoordinationRule, iCoordinationRule);
			addIcon(cAttribute, iAttribute);
			addIcon(cOperation, iOperation);
			addIcon(cParameter, iParameter);

			addIcon(cFile, iFile);

			addIcon(cCondition, iCondition);
			addIcon(cAction, iAction);
			// The failure action class is looked up once and cached in the static field;
			// classForName turns a missing class into NoClassDefFoundError, which the catch below
			// does not handle.
			addIcon(
					failureActionClass == null ? failureActionClass = 
                    		classForName("cde.model.CDEFailureAction") : failureActionClass, iFailureAction);
			addIcon(cTrigger, iTrigger);

			// Keyed by the runtime class of this instance, so the application object itself gets
			// the cde.gif icon.
			addIcon(getClass(), iApplication);
			// Passed to the list renderer once all class entries have been added.
			DefaultObjectListCellRenderer.setIconMap(iconMap);

			// File-view keys are bare extensions without the dot, unlike the tool keys.
			addFileView("ctr", iContract);
			addFileView("java", iFile);
			addFileView("cdp", iProject);

		} catch ( ClassNotFoundException ex )
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Returns null when there is no current domain, when the domain holds no project, or when it
	 * holds more than one (after printing an error). It also returns null when the query throws
	 * ObjectDomainException, which is swallowed. Example: a domain with two CDEProject objects
	 * prints the message and yields null.
	 */
	public CDEProject getCurrentProject()
	{
		IObjectDomain domain = getCurrentDomain();
		if ( domain == null )
			return null;

		CDEProject project = null;
		try
		{
			Collection objects = domain.GetObjects(new DomainFilterByClass(
					"cde.model.CDEProject"));

			if ( objects.size() > 1 )
				System.out.println("Error: Bad project definition");
			else
			{
				Iterator it = objects.iterator();
				if ( it.hasNext() )
					project = (CDEProject) it.next();
			}
		} catch ( ObjectDomainException ex )
		{}

		return project;

	}

	/**
	 * All work starts in the constructor; the new instance is not kept here, but the constructor
	 * stores it in _cde.
	 */
	public static void main(String args[])
	{

		new CDE();

	}
	
	 /**
	  * Wraps Class.forName so the lookup can run inside an expression: a missing class becomes a
	  * NoClassDefFoundError carrying the original message.
	  */
	 static Class classForName(String className) {
	        try {
	            return Class.forName(className);
	        }
	        catch(ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	    }

	public static CDE _cde;
	/**
	 * Resource bundle names handed to the base constructor.
	 */
	static String[] resources = { "cde.tool.resources.cde" };
	/**
	 * Cache for the failure action class, filled on first use in defineCDEIcons.
	 */
	static Class failureActionClass;

}
