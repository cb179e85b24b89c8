/*
 * Answers XPath queries in one of two ways: against a given DOM node, through an auxiliary engine,
 * or, when the node is null, against a Xindice collection chosen by setCollection. A null-node
 * query throws until setCollection has set a collection. Collection results are turned into DOM
 * elements, and a failed collection query gives null rather than an exception.
 */
package com.qualador.xml.xpath.xmldb;

import com.qualador.xml.xpath.XPathQueryEngine;

import java.util.Vector;

import org.apache.xindice.client.xmldb.DatabaseImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmldb.api.DatabaseManager;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.Database;
import org.xmldb.api.base.ResourceIterator;
import org.xmldb.api.base.ResourceSet;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;
import org.xmldb.api.modules.XPathQueryService;

public class XPath implements XPathQueryEngine {
	/**
	 * Inserted into the xmldb:xindice collection URI; it is static, so every instance shares it.
	 */
	static String host = "";
	
	Collection currentCollection;

	// used for queries on a given context node
	XPathQueryEngine auxxpath =com.qualador.xml.xpath.apache.XPath.createEngine();
	
	public static XPathQueryEngine createEngine() {
		return new XPath();
	}
	
	public java.util.Collection evaluate(Node contextNode, String expr) throws Exception {
		if (contextNode != null) {
			return auxxpath.evaluate(contextNode, expr);
		} else {
			if (currentCollection == null) 
				throw new Exception("No collection defined");
			
			Vector res = query(currentCollection, expr);
			return res;
		} 
	}
	
	public String evaluateAsString(Node contextNode, String expr) throws Exception {
		if (contextNode != null) {
			return auxxpath.evaluateAsString(contextNode, expr);
		} else {
			if (currentCollection == null) 
				throw new Exception("No collection defined");
			
			Vector res = query(currentCollection, expr);
			
			// Null covers both a failed query and no matches; otherwise the first node's name, not
			// its text, is returned.
			if (res == null || res.isEmpty())
				return null;
			else 
				return ((Node)res.firstElement()).getNodeName();
		} 
	}
	
	/**
	 * Properties are ignored by this engine.
	 */
	public void setProperty(String key, Object value) {
	}

	public Collection setCollection(String id) {
		try {
			
			// A new database driver is registered on every call before the collection lookup.
			Database database = new DatabaseImpl();
			DatabaseManager.registerDatabase(database);
			Collection col = DatabaseManager.getCollection("xmldb:xindice://"+host+"/db/"+id);
			// The previous collection is closed only when a different one is obtained; if the
			// lookup throws, the old one stays current.
			if (this.currentCollection != null && this.currentCollection != col)
				this.currentCollection.close();
			this.currentCollection = col;
			
			return col;
		} catch (Exception e) {
			System.out.println("Error opening collection '"+id+"' :"+e.getMessage());
			return null;
		}
	}
	

	 /**
	  * Runs the expression through version 1.0 of the collection's XPathQueryService and returns
	  * null on XMLDBException, which evaluate passes on unchanged.
	  */
	 private Vector query(Collection col, String expression) {
	        try {
	            XPathQueryService service = (XPathQueryService) col.getService("XPathQueryService", "1.0");
	            ResourceSet resultSet = service.query(expression);
	            ResourceIterator results = resultSet.getIterator();
	            
	            Vector result = new Vector();
	            while (results.hasMoreResources()) {
	                XMLResource res = (XMLResource) results.nextResource();
	                Node n = res.getContentAsDOM();

	                if (n != null) {
	                    // A document result adds its root element, an element result is added as
	                    // it is, and any other node kind is dropped.
	                    if (n instanceof Document) {
	                    	result.add(((Document)n).getDocumentElement());
	                    }
	                    if (n instanceof Element)
	                    	result.add(n);
	                }
	            }
	            return result;
	        } catch (XMLDBException xmldbEx) {
	            System.out.println("Error querying document :"+xmldbEx.getMessage());
	            return null;
	        }
	    }



}
