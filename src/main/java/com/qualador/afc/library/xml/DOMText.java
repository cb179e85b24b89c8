/*
 * Wraps a DOM text or CDATA node; getText gives its character data, and toString quotes plain text
 * in full and CDATA as a short preview.
 */
package com.qualador.afc.library.xml;

import com.qualador.afc.model.AbstractModelObject;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Node;

public class DOMText extends DOMNode
{

	public DOMText(AbstractModelObject parent, Node node)
	{
		super(parent,node);
	}

	public String getText() {

		// CDATA sections and plain text nodes return their data; other nodes give "". node must not be null
		// here.
		if(node.getNodeType() == Node.CDATA_SECTION_NODE || node.getNodeType() == Node.TEXT_NODE) 
		{
			return ((CharacterData)node).getData();
		}
		return "";
	}

	public String toString() {
		if(node != null) {
			switch(node.getNodeType()) {

				case Node.TEXT_NODE:
					return "\"" + ((CharacterData)node).getData() + "\"";
				case Node.CDATA_SECTION_NODE:
					{
						String data = ((CharacterData)node).getData();
						String label = data;
						// For example, 20 characters of data show as the first 15 followed by
						// "...", while data shorter than 15 is shown whole, still followed by
						// "...".
						if(data.length() >= 15) {
							label = data.substring(0,15);
						}
						return "DATA:\"" + label + "..." + "\"";
					}
				default:
					return node.getNodeName();
			}
		}
		else return  "Undefined";
	}
}
