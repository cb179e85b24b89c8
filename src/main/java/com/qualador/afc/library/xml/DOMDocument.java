package com.qualador.afc.library.xml;

import org.w3c.dom.Document;

/**
 * Holds a loaded DOM document together with the root of its DOMNode tree.
 */
public class DOMDocument
{
	private Document document;
	private DOMNode root;

	public DOMDocument() {
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}

	public void setRoot(DOMNode root) {
		this.root = root;
	}

	public DOMNode getRoot() {
		return root;
	}
}
