/*
 * Holds shared fonts, the title and an icon directory constant, and setUniformFont, which sets one
 * font on a component, recursively on its children and, for a menu, on its popup menu.
 */
package cde.tool;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JMenu;

public class CDEConstants
{
	 static final Font MENU_FONT = new Font("Arial", Font.PLAIN, 11);
	static final Font EXPLORER_FONT = new Font("Courier New", Font.PLAIN, 11);
	
	static final String APPLICATION_TITLE = "Contract Development Environment, version 1.0";
	
	final static String ICON_DIRECTORY = "D:/tmp/images";

	static void setUniformFont(JComponent comp, Font f)
	{
		if ( comp == null )
			return;
		
		Component []children = comp.getComponents();
		comp.setFont(f);
		for ( int n =0 ; n < children.length ; n++ )
		{
			setUniformFont((JComponent) children[n], f);
		}
		
		if ( comp instanceof JMenu )
			setUniformFont(((JMenu) comp).getPopupMenu(), f);
		
	}
	
}
