package com.qualador.xml;

import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * General filter that you may use to filter a node
 * based on tag name and attribute values.
 */
public class GeneralFilter extends DOMFilter
{
    /**
     * A null tag matches any node name.
     */
    String tag;
    
    String[] attributes = null;
    String[] values = null;
    
    Properties properties;
    
    public GeneralFilter(String t)
    {
        tag = t;
    }
	
	public GeneralFilter(String t, Properties props)
	{
		tag = t;
		properties = props;
	}
    
    public GeneralFilter(String t, String[] atts, String[] vals)
    {
        tag = t;
        attributes = atts;
        values = vals;
    }
    
    /* @see DOMFilter */
    public boolean includes(Node node)
    {
        /* does the node match the tag? */
        if (tag != null)
            if (!(node.getNodeName().equals(tag)))
                return false;
        /* does the node match the values? */
        if (node instanceof Element)
        {
            Element element = (Element)node;
			
			// For both checks below, getAttribute returns an empty string for a missing attribute,
			// so an expected value of "" also matches an element that lacks the attribute.
			if (properties != null)
			{
				Enumeration enumeration = properties.propertyNames();
				// propertyNames also lists keys that come from the defaults of the Properties.
				while (enumeration.hasMoreElements())
				{
					String prop = (String)enumeration.nextElement();
					if (!element.getAttribute(prop).equals(properties.getProperty(prop)))
						return false;
				}
			}
            
            if (attributes != null)
            {
                /* check that we have the same number of arguments and values */
                if (attributes.length != values.length)
                    return false;
                for (int i=0;i!=attributes.length;i++)
                {
                    String attval = element.getAttribute(attributes[i]);
                    if (!attval.equals(values[i]))
                        return false;
                }
            }
            return true;
        }
        // Nodes other than elements are always excluded, even when the tag matches.
        return false;
    }
}
