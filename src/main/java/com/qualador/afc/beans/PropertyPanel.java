/*
 * Turns a tree of PropertyElement objects into Swing components recursively. A FieldProperty
 * becomes its editing field, a PropertyGroup becomes a container chosen by its mode and filled
 * with its children, and a UserProperty supplies its own container. setProperties replaces the
 * group and rebuilds the layout.
 */
package com.qualador.afc.beans;

import com.qualador.util.AbstractField;
import com.qualador.util.JContentPanel;
import com.qualador.util.VerticalFieldLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * A Panel that displays a tree of Property objects taken from a PropertyGroup. 
 * Internal nodes are displayed according to the mode of their group. Leaf nodes
 * are displayed using a field.
 */
public class PropertyPanel extends JPanel
{

	private PropertyGroup group;

	public PropertyPanel(PropertyGroup propertyGroup)
	{
		setProperties(propertyGroup);
	}

	public PropertyPanel()
	{
		setProperties(new PropertyGroup("main"));
	}

	public void setProperties(PropertyGroup propertyGroup) {
		group = propertyGroup;
		initComponents();
	}

	public PropertyGroup getProperties()
	{
		return group;
	}

	private void initComponents() {
		setLayout(new BorderLayout());

		Component comp = buildComponent(group);
		if(comp != null) {
			add(comp,BorderLayout.CENTER);
		}
	}

	/**
	 * Elements of any other class give null, and callers skip null components.
	 */
	private Component buildComponent(PropertyElement element) {
		if(element instanceof FieldProperty) {
			return buildPropertyComponent((FieldProperty)element);
		} else if(element instanceof PropertyGroup) {
			PropertyGroup g = (PropertyGroup)element;
			Container container = buildGroupContainer(g);
			addChildrenProperties(g,container);
			return container;
		}
		else if( element instanceof UserProperty) {
			UserProperty p = (UserProperty)element;
			return p.getContainer();
		}
		return null;
	}

	private void addChildrenProperties(PropertyGroup g,Container container)
	{
		// List-mode children are not built as components; the PropertyList created for LIST_MODE
		// shows them as tree nodes instead.
		if( g.mode != PropertyGroup.LIST_MODE) {
			PropertyElement[] children = g.getChildren();
			for(int n = 0; n < children.length;n++){
				Component comp = buildComponent(children[n]);
				if(comp != null) {
					container.add(comp);					
				}
			}
		} else {
			PropertyList list = (PropertyList)container;
			PropertyElement[] children = g.getChildren();
			for(int n = 0; n < children.length;n++){
				list.addProperty(children[n]);					
			}
		}
	}

	private JComponent buildPropertyComponent(FieldProperty prop) {
		// The field is created once and stored through setField, which copies the label, name and
		// current value into it; later getValue calls then read from the field.
		AbstractField field = prop.getField();
		if(field == null) {
			Class c;
			c = prop.getType();
			// A property without a type gets a String field; the class is looked up once and kept
			// in stringClass.
			if(c == null) {
				c = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass ;
			}
			field = AbstractField.fieldFactory(c,prop.getOrientation(),false);
			prop.setField(field);
		}
		return field;
	}

	private JComponent buildGroupContainer(PropertyGroup prop) {
		JComponent container = null;
		
		if(prop.mode == PropertyGroup.TAB_MODE) {
			container = new JTabbedPane();
		}
		else if(prop.mode == PropertyGroup.FLOW_MODE) {
			container = new JContentPanel(new VerticalFieldLayout());
		}
		else if(prop.mode == PropertyGroup.TITLE_MODE) {
			container = new JPanel(new VerticalFieldLayout());
			// The label is padded with one space on each side inside the title, and the 5-pixel
			// empty border spaces the fields away from the titled frame.
			TitledBorder b = new TitledBorder(" "+prop.getLabel()+" ");
			container.setBorder(
				BorderFactory.createCompoundBorder(
					b,
					new EmptyBorder(5,5,5,5)));	
		}
		else if(prop.mode == PropertyGroup.LIST_MODE) {
			container = new PropertyList(prop);
		}
		else {
			return null;
		}
		container.setName(prop.getName());
		return container;
	}

	static Class stringClass;

	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) { 
			// The lookup failure is rethrown as an error, so callers need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
