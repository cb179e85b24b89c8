/*
 * Overrides the icon, menu, default action and label of DOMNode tree nodes with settings looked up
 * by the DOM node name in a map that addConfiguration fills. Menu, action and label fall back to
 * the "_default_" entry, then to the superclass. Icons use only the tag's own entry. Objects that
 * are not DOMNode go straight to the superclass, or to their own toString.
 */
package com.qualador.afc.library.xml;

import com.qualador.afc.DomainTreeNodeDescriptor;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** User configuration for tree nodes, keyed by tag name ("_default_" for the fallback).
*
*/

public class XMLTreeNodeDescriptor extends DomainTreeNodeDescriptor {

public XMLTreeNodeDescriptor(Class c,String cLabel,Object akey) {
	super(c,cLabel,akey);
}

public XMLTreeNodeDescriptor(Class c,String cLabel) {
	super(c,cLabel);
}

public XMLTreeNodeDescriptor(Class c) {
	super(c);
}

private Map configurationMap=new HashMap();

/**
 * Keyed by cf.tag, so a later configuration with the same tag replaces the earlier one; a tag of
 * "_default_" sets the fallback.
 */
public void addConfiguration(XMLNodeConfiguration cf) {
  configurationMap.put(cf.tag,cf);
}

/**
 * No "_default_" lookup here: a tag without its own icon gets the superclass icon.
 */
public Icon GetIcon(Object object) {
  if (configurationMap!=null && object instanceof DOMNode) {
    DOMNode dnode=(DOMNode)object;
    Node node=dnode.getNode();
    XMLNodeConfiguration config=(XMLNodeConfiguration)configurationMap.get(node.getNodeName());
    if (config!=null && config.icon!=null)
      return config.icon;
  }
  return super.GetIcon(object);
}

public Object[] GetMenuDescription(Object object) {
  if (configurationMap!=null && object instanceof DOMNode) {
    DOMNode dnode=(DOMNode)object;
    Node node=dnode.getNode();
    XMLNodeConfiguration config=(XMLNodeConfiguration)configurationMap.get(node.getNodeName());
    XMLNodeConfiguration defaultConfig=(XMLNodeConfiguration)configurationMap.get("_default_");
    if (config!=null && config.menuDescription!=null)
      return config.menuDescription;
    if (defaultConfig!=null && defaultConfig.menuDescription!=null)
      return defaultConfig.menuDescription;
  }
  return super.GetMenuDescription(object);
}

public String GetDefaultAction(Object object) {
  if (configurationMap!=null && object instanceof DOMNode) {
    DOMNode dnode=(DOMNode)object;
    Node node=dnode.getNode();
    XMLNodeConfiguration config=(XMLNodeConfiguration)configurationMap.get(node.getNodeName());
    XMLNodeConfiguration defaultConfig=(XMLNodeConfiguration)configurationMap.get("_default_");
    if (config!=null && config.defaultAction!=null)
      return config.defaultAction;
    if (defaultConfig!=null && defaultConfig.defaultAction!=null)
      return defaultConfig.defaultAction;
  }
  return super.GetDefaultAction(object);
}

/**
 * The label comes from the tag's labelAttribute, or else from the default entry's labelAttribute.
 * The tag prefix follows the tag entry's useTagLabel, or the default's only when the tag has no
 * entry. For example, a tag entry "item" with labelAttribute "name" and useTagLabel true gives
 * "item a" for <item name="a">, and "item" when name is empty.
 */
public String toString(Object object) {
  String s=null;
  if (configurationMap!=null && object instanceof DOMNode) {
    DOMNode dnode=(DOMNode)object;
    Node node=dnode.getNode();
    XMLNodeConfiguration config=(XMLNodeConfiguration)configurationMap.get(node.getNodeName());
    XMLNodeConfiguration defaultConfig=(XMLNodeConfiguration)configurationMap.get("_default_");
    // Element.getAttribute returns an empty string for a missing attribute, so the length check,
    // not the null check, is what skips it.
    if (config!=null && config.labelAttribute!=null && node instanceof Element) {
      String label=((Element)node).getAttribute(config.labelAttribute);
      if (label!=null && label.length()>0)
        s=label;
    }
    else if (defaultConfig!=null && defaultConfig.labelAttribute!=null && node instanceof Element) {
      String label=((Element)node).getAttribute(defaultConfig.labelAttribute);
      if (label!=null && label.length()>0)
        s=label;
    }
    if (config!=null) {
      if (config.useTagLabel) 
        s=node.getNodeName()+(s!=null ? " "+s : "");
    }
    else if (defaultConfig!=null && defaultConfig.useTagLabel) {
        s=node.getNodeName()+(s!=null ? " "+s : "");
    }
    // When neither a label nor a tag prefix was produced, the result is object.toString(), not the
    // superclass label.
    if (s!=null)
      return s;
  }
  return object.toString();
}
}
