/*
 * Implements XPathQueryEngine with Apache Xalan's XPathAPI and turns each result into plain Java
 * values. A node set becomes a Vector in which attributes and text nodes are replaced by their
 * string value and other nodes are kept as they are. A string result becomes a one-element Vector.
 * evaluateAsString looks only at the first node or at the string result. Properties are accepted
 * and ignored, so attribute values are always returned in decoded form.
 */
package com.qualador.xml.xpath.apache;

import com.qualador.xml.xpath.XPathQueryEngine;

import java.util.Collection;
import java.util.Vector;

import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.traversal.NodeIterator;

public class XPath implements XPathQueryEngine {

    public static XPathQueryEngine createEngine() {
        return new XPath();
    }

    public Collection evaluate(Node contextNode, String expr) throws Exception {
        // A null expression gives an empty Vector and is never evaluated.
        if( expr == null )
            return new Vector(0);

        XObject x = XPathAPI.eval(contextNode, expr);

        if (x.getType() == XObject.CLASS_NODESET) {
            Vector v = new Vector();
            NodeIterator it = x.nodeset();
            for (Node n = it.nextNode(); n != null; n = it.nextNode()) {
                if (n instanceof Attr)
                    v.add(((Attr) n).getNodeValue());
                else if (n instanceof Text)
                    v.add(((Text) n).getData());
                else
                    v.add(n);
            }

            return v;
        }

        if (x.getType() == XObject.CLASS_STRING) {
            Vector v = new Vector();
            v.add(x.str());
            return v;
        }
        // Boolean and number results also end up here, so for example "count(//a)" gives an empty
        // Vector.
        return new Vector(0);
    }

    public String evaluateAsString(Node contextNode, String expr)throws Exception{
        if( expr == null)
            return null;

        XObject x = XPathAPI.eval(contextNode, expr);

        if (x.getType() == XObject.CLASS_NODESET) {
            // Only the first node counts; if that node is an element, the method returns null
            // instead of its text.
            Node n = x.nodeset().nextNode();

            if (n != null) {
                if (n instanceof Attr)
                    return ((Attr) n).getValue();
                else if (n instanceof Text)
                    return ((Text) n).getData();
            }
        }
        else if (x.getType() == XObject.CLASS_STRING)
            return x.str();

        return null;
    }


    /**
     * Does nothing: no property changes how this engine behaves.
     */
    public void setProperty(String key, Object value) {
    }

}
