/*
 * Tree view for XML domains, configured by XMLViewConfiguration with its root node shown;
 * setDocument stores the loaded document.
 */
package com.qualador.afc.library.xml;

import com.qualador.afc.DomainTreeView;
import com.qualador.afc.ViewConfiguration;
import com.qualador.afc.ViewConfigurationError;

public class XMLDomainView extends DomainTreeView
{

	DOMDocument document;

	protected ViewConfiguration defineConfiguration() throws ViewConfigurationError
	{
		return new XMLViewConfiguration();
	}

	protected void configure(ViewConfiguration c)
	{
		super.configure(c);
		setRootVisible(true);
	}

	public void setDocument(DOMDocument doc) {
		document = doc;
	}

}
