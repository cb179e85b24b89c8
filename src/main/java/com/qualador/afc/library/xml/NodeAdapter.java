package com.qualador.afc.library.xml;

import com.qualador.util.AbstractAdapter;

import org.w3c.dom.Node;

public class NodeAdapter extends AbstractAdapter
{

	NodeAdapter(Node node)
	{
		super(node);
	}

	public Node getNode() { return (Node)getObject(); }

	/**
	 * Returns the name of the node, or an empty string when there is none.
	 */
	public String toString()
	{
		// This check avoids calling getNode when no node is wrapped.
		if(isEmpty()) return "";

		return getNode().getNodeName();
	}	


}
