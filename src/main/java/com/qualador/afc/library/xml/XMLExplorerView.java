package com.qualador.afc.library.xml;

import com.qualador.afc.ExplorerView;
import com.qualador.afc.model.IObjectDomain;

/**
 * Explorer of an XML document: its elements, attributes and text as a tree.
 */
public class XMLExplorerView extends ExplorerView {
	/** The view type that applications register this explorer under. */
	public static final String TYPE = "XMLView";

	/**
	 * An XML document is not saved as a domain.
	 */
	protected IObjectDomain persistentDomainFactory() {
		return null;
	}

	protected void defineViews() {
		addView("XML", new XMLDomainView());
	}
}
