package com.qualador.afc.library.xml;

import com.qualador.afc.model.AbstractModelObject;
import com.qualador.xml.XMLParser;
import com.qualador.xml.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/** Translate XML Documents into (DOMNode,DOMText) Domain objects hierarchy and Vice-Versa.
*   The main constructor accepts an empty DOMDocument to be filled in load() operations.
*/

public class XMLManager {
  public boolean	useAttributeNodes=true;
  public boolean 	loadTextNodes=true;
  private boolean	cloning=false;
  private Document      targetCloneDocument;
  private DOMDocument	document;

/** XMLManager constructor.
* Creates an XML Manager associated with a Domain Document
* @param doc Where the operations (load, addNode, ...) are recorded
*/

public XMLManager(DOMDocument doc) {
  document=doc;
}

/** Delegates to load(file,parent=null) operation
* @return DOMNode root nodes created
* @see XMLManager#load(File,AbstractModelObject)
*/

public DOMNode load(File file) throws IOException {
  return load(file,null);
}

/** Parses a xml file and calls {@link XMLManager#load(Document,AbstractModelObject)}
* @return DOMNode root node created
*/

public DOMNode load(File file,AbstractModelObject parent) throws IOException {
  cloning=false;
  XMLParser parser=new XMLParser();
  Document doc=parser.parse(file);
  document.setDocument(doc);
  return load(doc,parent);
}

/** Parses a xml file and calls {@link XMLManager#load(Document,AbstractModelObject)}
*   and additionally imports each loaded node (without its children)
*   into the targetCloneDocument, attaching it to the clone of its parent.
* @return DOMNode root node created
* @see XMLManager#load(File,AbstractModelObject)
*/

public DOMNode loadAndClone(File file,Document targetDoc,AbstractModelObject parent) throws IOException {
  // Unlike load(File,...), this never calls document.setDocument, so the manager's document keeps
  // its previous DOM.
  targetCloneDocument=targetDoc;
  cloning=true;
  XMLParser parser=new XMLParser();
  Document doc=parser.parse(file);
  return load(doc,parent);
}

/** Delegates to load(doc,parent=null) operation
* @return DOMNode root nodes created
* @see XMLManager#load(Document,AbstractModelObject)
*/

public DOMNode load(Document doc) {
	// Only this entry point and load(File,...) reset cloning. load(Document,parent) keeps the mode
	// left by the last call, including loadAndClone.
	cloning=false;
  return load(doc,null);
}

/** Traverse the doc dom tree and inserts each node as a child of
*   parent.
* @return DOMNode root node created
*/

public DOMNode load(Document doc,AbstractModelObject parent) {
  // Only the document element is traversed, so nodes outside it are not loaded.
  return addNode(parent, doc.getDocumentElement());
}

/** Creates an empty Document (DOM) to which rootTage is added as root and nothing more.
*
*/

public static Document createDocument(String rootTag) {
  // rootTag is inserted as is, so it must be a legal XML name. Returns null if parsing throws
  // IOException.
  String text="<?xml version=\"1.0\"?> <"+rootTag+"/>";
  // Get an XMLDocument using the XML parser
  try {
    XMLParser parser=new XMLParser();
    Document doc=parser.parse(new ByteArrayInputStream(text.getBytes()));
    return doc;
  }
  catch (IOException ex) { return null; }
}

/**
 * CDATA and text both map to DOMText. An attribute requires parent to be a DOMNode. Every other
 * type becomes a plain DOMNode.
 */
private DOMNode nodeFactory(AbstractModelObject parent,Node node,short type) {
  switch (type) {
    case Node.ATTRIBUTE_NODE: return new DOMAttribute((DOMNode)parent,node);
    case Node.CDATA_SECTION_NODE: return new DOMText(parent,node);
    case Node.TEXT_NODE: return new DOMText(parent,node);
    default: return new DOMNode(parent,node);
  }
}

/** Adds a domain object to the document tree representing a XML
*   dom xml tree node.  Recursively adds children nodes
*
*/

private DOMNode addNode(AbstractModelObject parent,Node node) {
  // Elements are always kept. Text is kept only with loadTextNodes and some non-whitespace. CDATA
  // is kept with loadTextNodes even when blank. A rejected node drops its whole subtree.
  boolean validNode=
	   (node.getNodeType()==Node.ATTRIBUTE_NODE && useAttributeNodes)
  || (node.getNodeType()==Node.ELEMENT_NODE)
  || (node.getNodeType()==Node.TEXT_NODE    && loadTextNodes && isValidText(((Text)node).getData()))
  || (node.getNodeType()==Node.CDATA_SECTION_NODE && loadTextNodes);
  if (!validNode)
    return null;
  Node newNode=node;
  // When cloning, every node is imported. importNode(node,false) copies the node and, for
  // elements, its attributes, but no children; the copy is appended under the parent's node
  // when parent is a DOMNode.
  if (cloning) {
    newNode=(Node)targetCloneDocument.importNode(node,false);
    if (parent instanceof DOMNode) {
      Node parentNode=((DOMNode)parent).getNode();
      parentNode.appendChild(newNode);
    }
  }
  DOMNode mnode=nodeFactory(parent,newNode,newNode.getNodeType());
  mnode.setDocument(document);
  NamedNodeMap atts=newNode.getAttributes();
	if (atts!=null) {
	  int len=atts.getLength();
		for (int n=0;n<len;n++) {
		  Attr attNode=(Attr)atts.item(n);
                  // With useAttributeNodes, each attribute becomes a DOMAttribute child. Otherwise
                  // it is stored on mnode by name and value.
                  if (useAttributeNodes)
		    addAttribute(mnode,attNode);
                  else 
		    mnode.setAttribute(attNode.getName(),attNode.getValue());
		}
	}
  // Children are read from the source node, not newNode, because a shallow import has no children.
  for (Node child=node.getFirstChild();child!=null;child=child.getNextSibling())
    addNode(mnode,child);
  return mnode;
}

/** Creates a DOMAttribute child of parent for the given attribute node.
*/
private AbstractModelObject addAttribute(DOMNode parent,Node node) {
  DOMNode mnode=new DOMAttribute(parent,node);
  mnode.setDocument(document);
  return mnode;
}
/** Returns true if text contains a valid text (ie.
* something more than white spaces).
*/

private boolean isValidText(String text) {
  // An empty string returns false. "\n  \t" is also false, while " a " is true.
  for (int i=0;i<text.length();i++) {
    char c=text.charAt(i);
    if (c=='\n' || c=='\r')
      continue;
		if (!Character.isWhitespace(c))
      return true;
  }
  return false;
}

/**  Creates a file and writes all the DOM tree from root as XML
* @param file File to store
* @param root Root domain node for the document
* @see XMLWriter
*/

public void save(File file,DOMNode root) throws IOException {
  // writer is an instance field read by saveNode, so saveNode writes nothing unless a save is in
  // progress.
  writer=new XMLWriter(file);
  try {
    writer.writeHeader();
    saveNode(root);
  }
  finally {
    writer.close();
  }
}

XMLWriter writer;

public class TreeNodeXMLWriter extends XMLWriter {
  public TreeNodeXMLWriter(File file) throws IOException {
    super(file);
  }
  public void write() {
    writeHeader();
  }
}

private void saveNode(DOMNode node) {
  if (writer==null)
    return;
  // The DOMText test must come before the DOMNode test: nodeFactory returns DOMText as a DOMNode,
  // so reversing them would write text as tags.
  if (node instanceof DOMText) {
    DOMText tnode=(DOMText)node;
    writer.writeCData(tnode.getText());
  }
  else if (node instanceof DOMNode) {
    // Properties is a Hashtable, so attribute order in the output is not kept, and a repeated name
    // keeps only its last value.
    Properties atts = new Properties();
    Iterator it=node.getChildrenAttributes().iterator();
    while (it.hasNext()) {
      DOMAttribute attNode = (DOMAttribute)it.next();
      atts.setProperty(attNode.getAttributeName(),attNode.getValue());
    }
    Collection children=node.getChildrenNodes();
    // Childless nodes go through writeTag. Others use openTag and closeTag, with their children
    // written in between.
    if (children.isEmpty())
      writer.writeTag(node.getName(),atts);
    else {
      writer.openTag(node.getName(),atts);
      Iterator it2=children.iterator();
      while (it2.hasNext())
        saveNode((DOMNode)it2.next());
      writer.closeTag(node.getName());
    }
  }
}

}
