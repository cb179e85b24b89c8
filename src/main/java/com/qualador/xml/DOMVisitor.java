/*
 * Walks a DOM tree by double dispatch: visitNode switches on the node type and calls the matching
 * visit overload. Apart from visit(Document), the defaults do nothing, so a subclass descends only
 * where its overloads call visitAttributes or visitChildren. The data argument is passed unchanged
 * to every call and carries shared state, such as a result list.
 */
package com.qualador.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Abstract DOM visitor. To make a new visitor, extend this class and re-define the methods 
 * you wish. The method "visitNode" dispatches a node to the "visit" methods.
 */
public abstract class DOMVisitor
{
    public void visitNode (Node node, Object data) throws Exception
    {
        int type = node.getNodeType ();
        
        // Only five node types are dispatched. Comments, processing instructions and other types
        // fall through with no call, and visit(Entity) is never reached from here.
        switch (type)
        {
            case Node.DOCUMENT_NODE:
                visit ((Document)node, data);
                break;
            case Node.ELEMENT_NODE:
                visit ((Element)node, data);
                break;
            case Node.ATTRIBUTE_NODE:
                visit ((Attr)node, data);
                break;
            case Node.TEXT_NODE:
                visit ((Text)node, data);
                break;
            case Node.CDATA_SECTION_NODE:
                visit ((CDATASection)node, data);
                break;
        }
    }
    
    public void visit (Document node, Object data) throws Exception
    {
        if (node != null)
        {
            // Only the root element is visited; other nodes at document level are not.
            Element docEl = node.getDocumentElement ();
            visit (docEl, data);
        }
    }
    
    public void visit (Element node, Object data) throws Exception
    {
        /* re-define */
    }
    
    public void visit (Attr node, Object data) throws Exception
    {
        /* re-define */
    }
    
    public void visit (Entity node, Object data) throws Exception
    {
        /* re-define */
    }
    
    public void visit (Text node, Object data) throws Exception
    {
        /* re-define */
    }
    
    public void visit (CDATASection node, Object data) throws Exception
    {
        /* re-define */
    }
    
    public void visitAttributes (Node node, Object data) throws Exception
    {
        NamedNodeMap atts = node.getAttributes ();
        /* only elements have attributes */
        if (atts == null)
            return;
        // visit(Attr) is called directly rather than through visitNode, so an overridden visitNode
        // does not see attributes.
        for (int i=0;i!=atts.getLength();i++)
        {
            Node att = atts.item (i);
            visit ((Attr)att, data);
        }
    }
    
    public void visitChildren (Node node, Object data) throws Exception
    {
        // The next sibling is read after the visit returns, so removing the child during its visit
        // ends the loop early.
        for (Node child = node.getFirstChild (); child!=null; child=child.getNextSibling ())
            visitNode (child, data);
    }
    
    /**
     * Visit children that have a specific name.
     */
    public void visitChildren (Node node, String tag, Object data) throws Exception
    {
        for (Node child = node.getFirstChild (); child!=null; child=child.getNextSibling ())
            if (child.getNodeName().equals (tag))
                visitNode (child, data);
    }
}
