/*
 * Removes nodes from a DOM tree using anonymous DOMVisitor subclasses. Each method first walks the
 * tree and collects nodes into a Vector, then detaches each collected node from its parent.
 * Collecting first keeps the walk valid, because visitChildren moves on by getNextSibling, and a
 * node that has been removed no longer leads there. Any exception is swallowed, so the tree stays
 * in whatever state it had reached.
 */
package com.qualador.xml;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * A collection of DOM utilities.
 */
public class DOMUtilities {
    /**
     * Clean-up the document tree, by deleting text nodes.
     */
    public static void deleteTextNodes(Document doc) {
        if (doc == null)
            return;
        // Only elements and plain text nodes are reached. CDATA sections dispatch to the no-op
        // visit(CDATASection), so they stay, and so do attributes.
        DOMVisitor visitor = new DOMVisitor() {
            public void visit(Element node, Object data) 
                    throws Exception {
                visitChildren(node, data);
            }
            public void visit(Text node, Object data) 
                    throws Exception {
                visitChildren(node, data);
                
                java.util.Vector toDelete = 
                        (java.util.Vector)data;
                if (toDelete != null)
                    toDelete.add(node);
            }
        };
        java.util.Vector toDelete = new java.util.Vector();
        try {
            visitor.visitNode(doc, toDelete);

            Iterator it = toDelete.iterator();
            while (it.hasNext()) {
                Node n = (Node)it.next();
                Node p = n.getParentNode();
                if (p == null)
                    continue;
                p.removeChild(n);
            }
        }
        catch (Exception ex) {
        }
        toDelete.removeAllElements();
    }
    
    /**
     * Delete all nodes.
     */
    public static void deleteDocument(Document doc) {
        if (doc == null)
            return;
        // Overriding visitNode bypasses the type dispatch, so the Document and every child node of
        // any type are collected in document order, parents before children.
        DOMVisitor visitor = new DOMVisitor() {
            public void visitNode(Node node, Object data) 
                    throws Exception {
                java.util.Vector toDelete = 
                        (java.util.Vector)data;
                if (toDelete != null)
                    toDelete.add(node);
                visitAttributes(node, data);
                visitChildren(node, data);
            }
        };
        java.util.Vector toDelete = new java.util.Vector();
        try {
            visitor.visitNode(doc, toDelete);

            Iterator it = toDelete.iterator();
            while (it.hasNext()) {
                Node n = (Node)it.next();
                // The Document has no parent and is skipped. Once the root is detached, its
                // descendants are removed from that detached subtree.
                Node p = n.getParentNode();
                if (p == null)
                    continue;
                p.removeChild(n);
            }
        }
        catch (Exception ex) {
        }
        toDelete.removeAllElements();
    }
}
