/*
 * Wraps a W3C DOM node as a model object in a model hierarchy, with an optional document
 * reference, display label and a table of string attributes kept apart from the DOM's own.
 * DOMAttribute and DOMText refine display and deletion; getChildrenNodes and getChildrenAttributes
 * select model children by those classes.
 */
package com.qualador.afc.library.xml;

import com.qualador.afc.model.AbstractModelObject;
import com.qualador.afc.model.ModelCollection;
import com.qualador.afc.model.SimpleModelObject;

import java.util.Properties;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Node;

public class DOMNode extends SimpleModelObject
{
	
	Node node;

	private DOMDocument document;

	Properties attributes;

	/**
	 * The Properties table is created on the first write, so getAttribute returns null for every
	 * name until then.
	 */
	public void setAttribute(String name, String value)
	{
		if(attributes == null) {
			attributes = new Properties();
		}
		attributes.setProperty(name,value);
	}

	public String getAttribute(String name)
	{
		if(attributes == null ) {
			return null;
		}
		return attributes.getProperty(name);
	}

	public Node getNode() { return node;}

	public DOMDocument getDocument()
	{
		return document;
	}

	public DOMNode() {
	}

	public DOMNode(AbstractModelObject parent, Node node)
	{
		super(parent);
		this.node = node;
	}

	public void setDocument(DOMDocument doc)
	{
		document = doc;
	}

	public boolean isAttribute()
	{
		return node != null && node.getNodeType() == Node.ATTRIBUTE_NODE;
	}

	public boolean isElement()
	{
		return node != null && node.getNodeType() == Node.ELEMENT_NODE;
	}

	/**
	 * Detaches the node from its DOM parent and drops the reference, so later calls see an
	 * undefined node, then lets the superclass finish the model-side deletion.
	 */
	public void delete()
	{
		if(node != null) {
			Node parent = node.getParentNode();
			if(parent != null) {
				parent.removeChild(node);
			}
			node = null;
		}
		super.delete();
	}

	public String GetModelClassName() { return "DOMNode"; }

	public String toString() {
		if(node != null) {
			switch(node.getNodeType()) {
				case Node.ELEMENT_NODE:
					// A label set through setDisplayLabel replaces the tag name for element nodes
					// only.
					return ((displayLabel != null) ? displayLabel : node.getNodeName());
				case Node.TEXT_NODE:
				case Node.COMMENT_NODE:
					return node.getNodeName() + " = " + '"' + ((CharacterData)node).getData() + '"';
				default:
					return node.getNodeName();
			}
		}
		else return  "Undefined";
	}

	public String getName()
	{
		return (node != null ? node.getNodeName() : "undefined");
	}

	private String displayLabel;

	public void setDisplayLabel(String s) { this.displayLabel = s; }

	public ModelCollection getChildrenNodes()
	{
		// Collects children matched by DOMNode, then appends those matched by DOMText; each class
		// is looked up once and cached in its static field.
		ModelCollection result = getChildren((domNodeClass == null ? (domNodeClass = classForName("com.qualador.afc.library.xml.DOMNode")) : domNodeClass));
		result.addAll(getChildren((domTextClass == null ? (domTextClass = classForName("com.qualador.afc.library.xml.DOMText")) : domTextClass)));
		return result;
	}

	public ModelCollection getChildrenAttributes()
	{
		return getChildren((domAttributeClass == null ? (domAttributeClass = classForName("com.qualador.afc.library.xml.DOMAttribute")) : domAttributeClass));
	}

	static Class domAttributeClass;
	static Class domTextClass;
	static Class domNodeClass;

	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) { 
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
