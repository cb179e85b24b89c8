/*
 * Registers an action that opens an XML file: it creates a transient domain for the file, opens it
 * in the explorer board, parses the file into a DOMDocument through XMLManager and hands the root
 * to the document, view and domain. Load failures fire error events and make open return false.
 */
package com.qualador.afc.library.xml;

import com.qualador.afc.AbstractActionContainer;
import com.qualador.afc.AbstractOpenAction;
import com.qualador.afc.ActionModel;
import com.qualador.afc.Application;
import com.qualador.afc.ErrorMessageEvent;
import com.qualador.afc.ExplorerView;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.TransientObjectDomain;

import java.io.File;
import java.io.IOException;

public class XMLActions extends AbstractActionContainer
{

	public XMLActions(ActionModel parent, Application app)
	{
		super(parent);
	}

	protected void initActionModel()
	{
		myActionModel.AddAction(new OpenXMLFileAction());
	}

	public static class OpenXMLFileAction extends AbstractOpenAction
	{

		final static String id = "openXMLFile";

		public OpenXMLFileAction()
		{
			this(id);
		}

		public OpenXMLFileAction(String nm)
		{
			super(nm);
			addFilter("xml","Xml files");
		}

		public boolean open(File file)
		{
			TransientObjectDomain domain = new TransientObjectDomain(file.getName(), XMLExplorerView.TYPE);
			domain.setPersistentFile(file.getPath());
			ExplorerView view = application.mainFrame.getExplorerBoard().open(domain);

			// The explorer registered for the XML view type shows the domain in an XMLDomainView.
			XMLDomainView xmlView = (XMLDomainView)view.getDomainView();

			DOMDocument doc = createDocument();

			XMLManager loader = new XMLManager(doc);

			try {
				// throws an IOException 
				DOMNode root = loader.load(file);
				// The root goes to the document, then the view, then the domain; true is returned
				// only when all three steps finish without an exception.
				doc.setRoot(root);
				xmlView.setDocument(doc);
				domain.RegistObjectHierarchy(root);
				return true;
			}	
			catch(IOException ex) { 
				new ErrorMessageEvent("Error loading XML file : " + ex.getMessage()).fireEvent();
			} catch(ObjectDomainException ex) {
				new ErrorMessageEvent("Error loading XML data : " + ex.getMessage()).fireEvent();
			}
			// Reached only after an error event has been fired.
			return false;
		}

		/**
		 * Subclasses can override this to load into a different DOMDocument subclass.
		 */
		protected DOMDocument createDocument() {
			return new DOMDocument();
		}
	}

}
