/*
 * Builds a graph with one node per DOM element and a "parent" edge from each element's node to its
 * enclosing element's node, walking the tree with a DOMVisitor.
 */
package com.qualador.afc.library.xml;

import com.qualador.graphs.Graph;
import com.qualador.graphs.SimpleEdge;
import com.qualador.graphs.SimpleGraph;
import com.qualador.graphs.SimpleNode;
import com.qualador.xml.DOMVisitor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLGraphBuilder
{

	Graph graph;

	public Graph build(Node rootNode)
	{
		graph = new SimpleGraph();

		DOMVisitor visitor = new DOMVisitor()	{
			public void visit(Element node, Object data) throws Exception
			{
				SimpleNode p = new SimpleNode(new NodeAdapter(node));
				p.setType(1);
				p.setElementType("node.element");
				graph.addNode(p);
				// The data argument carries the enclosing element's graph node; it is null only on
				// the first visit, so the root gets no edge.
				if(data != null) {
					SimpleNode parent = (SimpleNode)data;
					SimpleEdge pEdge = new SimpleEdge("parent",p,parent);
					pEdge.setElementType("edge.parent");
					pEdge.setType(1);
					graph.addEdge(pEdge);
				}
				visitChildren(node,p);
			}
		};
		try {
			visitor.visitNode(rootNode,null);
		} catch(Exception ex) {
			// Any exception during the walk discards the partial graph, and build returns null.
			graph = null;
		}


		return graph;
	}

}
