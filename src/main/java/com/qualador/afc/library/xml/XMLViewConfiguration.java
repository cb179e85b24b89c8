/*
 * Builds tree descriptors for DOMNode, DOMAttribute and DOMText. It links their parents so that
 * attributes and child elements show either directly under their element or under filtered
 * "Attributes" and "Children" folder nodes. The constructor sets both grouping flags before
 * calling defineConfiguration, which reads them. Classes are looked up by name once and cached in
 * static fields. The top level shows only parentless objects, with DOMNode added as a top class.
 */
package com.qualador.afc.library.xml;

import com.qualador.afc.Application;
import com.qualador.afc.DomainTreeGroupNodeDescriptor;
import com.qualador.afc.DomainTreeNodeDescriptor;
import com.qualador.afc.DomainTreeViewConfiguration;
import com.qualador.afc.ViewConfigurationError;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IPersistent;

import java.awt.Color;
import java.net.URL;
import java.util.Vector;

/** Tree view configuration for DOMNode, DOMAttribute and DOMText domain objects,
*   optionally grouping attributes and child elements under folder nodes.
*/

public class XMLViewConfiguration extends DomainTreeViewConfiguration {
  /**
   * Defaults match the no-argument constructor: attributes grouped, child elements not.
   */
  private boolean groupAttributes=true;
  private boolean groupChildren=false;

public XMLViewConfiguration() throws ViewConfigurationError
{
  this(true,false);
}

/** Creates the configuration.
* @param gAtts groups attributes under an "Attributes" folder
* @param gChildren groups child elements under a "Children" folder
*/

public XMLViewConfiguration(boolean gAtts,boolean gChildren)
 throws ViewConfigurationError
{
  groupAttributes=gAtts;
  groupChildren=gChildren;
  defineConfiguration();
}

protected void defineConfiguration() throws ViewConfigurationError
{
  // Looks the class up on first use and caches it; a failed lookup surfaces as
  // NoClassDefFoundError from loadClass.
  Class cDOMNode=domNodeClass!=null ?
		domNodeClass : (domNodeClass=loadClass("com.qualador.afc.library.xml.DOMNode"))
	;
  Application app=Application.getCurrent();
  URL imageUrl=app.getResource("xml.imageLocation");
  new Vector();

  DomainTreeNodeDescriptor nodeDOMNode=new XMLTreeNodeDescriptor (cDOMNode,"DOMNode");
  nodeDOMNode.SetIcon(app.getResourceIcon(imageUrl, "domElement.gif"));
  nodeDOMNode.AddComponentAccess("getChildren");
  nodeDOMNode.setOrderCriteria(0);
  addDescriptor(nodeDOMNode);

  DomainTreeNodeDescriptor nodeDOMAttribute=new XMLTreeNodeDescriptor(
		domAttributeClass!=null ? domAttributeClass : (domAttributeClass=loadClass("com.qualador.afc.library.xml.DOMAttribute")),"DOMAttribute");
  nodeDOMAttribute.SetIcon(app.getResourceIcon(imageUrl, "domAttribute.gif"));
  addDescriptor(nodeDOMAttribute);

  DomainTreeNodeDescriptor nodeDOMText=new XMLTreeNodeDescriptor (domTextClass!=null ?
		domTextClass : (domTextClass=loadClass("com.qualador.afc.library.xml.DOMText")),"DOMText");
  nodeDOMText.SetIcon(app.getResourceIcon(imageUrl, "domText.gif"));
  nodeDOMText.addParentDescriptor(nodeDOMNode);
  addDescriptor(nodeDOMText);
  // Without an attribute folder, attribute nodes hang directly under their element.
  if (!groupAttributes)
    nodeDOMAttribute.addParentDescriptor(nodeDOMNode);
  // Without a children folder, the element descriptor is its own parent, so nested elements show
  // directly under their parent element.
  if (!groupChildren)
    nodeDOMNode.setParentDescriptor(nodeDOMNode);
  if (groupAttributes) {
    // Attributes filtered Group NodeDescriptor
    DomainFilter attFilter=new DomainFilter() {
      public boolean Includes(IPersistent object) {
				return object instanceof DOMNode && ((DOMNode)object).isAttribute();
      }
    };
    DomainTreeGroupNodeDescriptor nodeGroupAttribute =new DomainTreeGroupNodeDescriptor(
			domAttributeClass!=null ? domAttributeClass : (domAttributeClass=loadClass("com.qualador.afc.library.xml.DOMAttribute")),"Attributes","DOMAttribute Group");
    nodeGroupAttribute.SetIcon(app.getResourceIcon(imageUrl, "attrFolder.gif"));
    nodeGroupAttribute.SetFilter(attFilter);
    nodeGroupAttribute.setForeground(Color.blue);
    nodeGroupAttribute.addParentDescriptor(nodeDOMNode);
    nodeGroupAttribute.setOrderCriteria(2);
    addDescriptor(nodeGroupAttribute);
    // With grouping, the folder, not the element, becomes the parent of attribute nodes.
    nodeDOMAttribute.addParentDescriptor(nodeGroupAttribute);
  }
  if (groupChildren) {
    // Children filtered Group NodeDescriptor
    DomainFilter childFilter=new DomainFilter() {
      public boolean Includes(IPersistent object) {
				return object instanceof DOMNode && ((DOMNode)object).isElement();
      }
    };
    DomainTreeGroupNodeDescriptor nodeGroupChildren =new DomainTreeGroupNodeDescriptor(
			domNodeClass!=null ? domNodeClass : (domNodeClass=loadClass("com.qualador.afc.library.xml.DOMNode")),"Children","DOMNode Group");
    nodeGroupChildren.SetFilter(childFilter);
    nodeGroupChildren.setForeground(Color.blue);
    nodeGroupChildren.addParentDescriptor(nodeDOMNode);
    nodeGroupChildren.setOrderCriteria(2);
    addDescriptor(nodeGroupChildren);
    // Elements nest under the Children folder, whose own parent is the element descriptor.
    nodeDOMNode.addParentDescriptor(nodeGroupChildren);
  }
  // Only parentless objects appear at the top level
  setTopFilter(new DomainFilter() {
    public boolean Includes(IPersistent object) {
      return object.GetParent()==null;
    }
  });
	addTopClass(cDOMNode);
}
 /**
  * Loads a class by name, rethrowing a lookup failure as NoClassDefFoundError.
  * @param className java.lang.String
  */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
/**
 * Class caches shared by every instance, filled on first use by defineConfiguration.
 */
static Class domTextClass;
static Class domNodeClass;
static Class domAttributeClass;
}
