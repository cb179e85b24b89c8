/*
 * Shows a graph built from a DOM node, with menus, colours and a property table for each kind of
 * graph element. The Node constructor passes the DOM to an XMLGraphBuilder before the superclass
 * sees the graph. defineConfiguration sets the view-level menu and one descriptor per element
 * name, such as "node.element" or "edge.parent". getProperties turns the attributes of a
 * NodeAdapter's node into a name-to-value table.
 */
package com.qualador.afc.library.xml;

import com.qualador.afc.ActionModel;
import com.qualador.afc.Application;
import com.qualador.afc.ViewConfiguration;
import com.qualador.afc.ViewConfigurationError;
import com.qualador.afc.ViewElementDescriptor;
import com.qualador.graphs.Graph;
import com.qualador.graphs.layout.GraphActions;
import com.qualador.graphs.layout.GraphView;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Defines a XMLGraph with a optional Action model manager (GraphActions)
*/

public class XMLGraphView extends GraphView {

public XMLGraphView(Graph g) {
  super(g);
}

/** Builds the graph from the given DOM node.
*/

public XMLGraphView(Node node) {
  // buildGraph is static so it can run inside this(...) before the instance exists.
  this(buildGraph(node));
}


/**
 * GraphActions listeners are registered only when the view has an action model, and nothing is
 * registered without one.
 */
protected void initActionModel() {
  ActionModel model=getActionModel();
  if (model==null)
    return;
  // Defines GraphActions Listeners
  new GraphActions(model);
}

protected ViewConfiguration defineConfiguration() throws ViewConfigurationError {
  ViewConfiguration config=new ViewConfiguration();
  Application app=Application.getCurrent();
  Object viewMenuDesc[] = {"",
                      "showAllGraphElements",
                      "collapseAllNodes",
                      "expandAllNodes",
                      null,
                      "saveToWMF"
                   };
  config.setMenuDescription(viewMenuDesc);
  config.setAttribute("view.properties",Boolean.TRUE);    // Activates the view Properties Listener
  // Generic node view descriptor attributes
  Object nodeMenuDesc[] = {"",
                      "hideGraphElement",
                      "gotoNode"
                   };
  // Root Node attributes
  ViewElementDescriptor desc=new ViewElementDescriptor("node");
  // The plain "node" descriptor is the only one here that also turns the text border on, not just
  // its colour.
  desc.SetMenuDescription(nodeMenuDesc);
  desc.setAttribute("view.background",Color.white);
  desc.setAttribute("view.text.border.color",Color.lightGray);
  desc.setAttribute("view.text.border",Boolean.TRUE);
  config.addDescriptor(desc);
  // Node Element attributes
  desc=new ViewElementDescriptor("node.element");
  Object progMenuDesc[] = {"",
                      "hideGraphElement",
                      "collapseNode",
                      "gotoNode"
                   };
  desc.SetMenuDescription(progMenuDesc);
  // collapseNode is both the default action and a menu entry for element nodes, unlike the generic
  // node menu.
  desc.SetDefaultAction("collapseNode");
  desc.setAttribute("view.background",Color.yellow);
  desc.setAttribute("view.text.border.color",Color.black);
  config.addDescriptor(desc);
  // Node Text attributes
  desc=new ViewElementDescriptor("node.text");
  desc.SetMenuDescription(nodeMenuDesc);
  desc.setAttribute("view.background",new Color(255, 255, 204));
  desc.setAttribute("view.text.border.color",Color.lightGray);
  config.addDescriptor(desc);
  // Node Document attributes
  desc=new ViewElementDescriptor("node.document");
  desc.SetMenuDescription(nodeMenuDesc);
  desc.setAttribute("view.background",new Color(180, 255, 130));
  desc.setAttribute("view.text.border.color",Color.lightGray);
  config.addDescriptor(desc);
  // Edge Parent attributes
  desc=new ViewElementDescriptor("edge.parent");
  Object edgeMenuDesc[] = {"",
                      "showDetails"
                   };
  desc.SetMenuDescription(edgeMenuDesc);
  desc.setAttribute("view.foreground",Color.darkGray);
  desc.setAttribute("view.text.position",new Integer(-1));
  config.addDescriptor(desc);
  return config;
}

private static Graph buildGraph(Node node) {
  XMLGraphBuilder builder=new XMLGraphBuilder();
  return builder.build(node);
}
/**
 * Returns null both for objects that are not NodeAdapter and for nodes without attributes, so
 * callers must expect null rather than an empty map. For example, <a x="1" y="2"> gives {x=1,
 * y=2}, in a Hashtable sized to the attribute count.
 */
protected Map getProperties(Object element) {
  if (element instanceof NodeAdapter) {
    Node node = ((NodeAdapter)element).getNode();
    NamedNodeMap atts=node.getAttributes();
    int len=atts.getLength();
    if (len==0)
      return null;
    Hashtable props = new Hashtable(len);
    for (int i=0; i<len; i++) {
        Attr att = (Attr) atts.item(i);
        props.put(att.getName(),att.getValue());
    }
    return props;
  }
  return null;
}
}
