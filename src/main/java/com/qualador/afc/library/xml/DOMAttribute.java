/*
 * Wraps a DOM Attr node as a model object; it is detached through its owner element, since DOM
 * attributes have no parent node.
 */
package com.qualador.afc.library.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMAttribute extends DOMNode
{

	public DOMAttribute() {
	}

	public DOMAttribute(DOMNode parent, Node node)
	{
		super(parent,node);
	}

	public String GetModelClassName() { return "DOMAttribute"; }

	public String toString() {
		if(node != null)
			return node.getNodeName() + " = " + '"' + ((Attr)node).getNodeValue() + '"';
		else return  "Undefined";
	}

	/**
	 * Removes the attribute from its owner element and clears the reference before the superclass
	 * delete runs; with no node only the superclass step happens.
	 */
	public void delete()
	{
		Attr anode = (Attr)node;
		if(anode != null) {
			Element parent = anode.getOwnerElement();
			if(parent != null) {
				parent.removeAttributeNode(anode);
			}
			node = null;
		}
		super.delete();
		
	}

	public String getAttributeName() {
		return (node != null ? node.getNodeName() : "undefined");
	}

	public String getValue() { return (node != null ? ((Attr)node).getNodeValue() : "undefined"); }

}
