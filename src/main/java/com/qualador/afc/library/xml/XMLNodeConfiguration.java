/*
 * Plain holder of settings for one tag (icon, menu, default action, label rules), read by
 * XMLTreeNodeDescriptor.
 */
package com.qualador.afc.library.xml;

import javax.swing.Icon;

/** User defined Descriptor customizations.
*
*/

public class XMLNodeConfiguration {
public String 	tag;
public Icon		icon;
public Object[] menuDescription;
public String   defaultAction;
public boolean  useTagLabel=false;
public String   labelAttribute;

}
