/*
 * Stand-in for the client driver of the Xindice XML database, which no registry serves: a
 * database whose collections are folders of XML files on this machine, under the folder that the
 * system property "xindice.root" names (the working folder when unset). A collection's documents
 * are its *.xml files, and its XPath query service evaluates a query over each of them.
 */
package org.apache.xindice.client.xmldb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.Database;
import org.xmldb.api.base.ErrorCodes;
import org.xmldb.api.base.Resource;
import org.xmldb.api.base.ResourceIterator;
import org.xmldb.api.base.ResourceSet;
import org.xmldb.api.base.Service;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;
import org.xmldb.api.modules.XPathQueryService;

/**
 * Serves a database of local XML files through the XML:DB interfaces: getCollection maps a URI to
 * a folder, a FolderCollection lists its sorted *.xml files, and QueryService parses each file in
 * turn and gathers every node the query selects into Results as NodeResource entries named by
 * their file. Unlike Xindice, nothing is read from or written to a database server.
 */
public class DatabaseImpl implements Database {
	static final String URI_PREFIX = "xindice://";

	static XMLDBException notImplemented() {
		return new XMLDBException(ErrorCodes.NOT_IMPLEMENTED);
	}

	public String getName() {
		return "xindice";
	}

	/**
	 * The collection of a URI xindice://host/db/path, the database manager having taken off its
	 * "xmldb:", is the folder path under the root.
	 */
	public Collection getCollection(String uri, String user, String password) throws XMLDBException {
		if (!acceptsURI(uri))
			throw new XMLDBException(ErrorCodes.INVALID_URI, uri);
		String path = uri.substring(URI_PREFIX.length());
		int db = path.indexOf("/db/");
		// The host part of the URI is ignored and only the path after "/db/" is used, whereas
		// Xindice contacts the database at that host.
		File folder = new File(System.getProperty("xindice.root", "."), path.substring(db + 4));
		if (!folder.isDirectory())
			throw new XMLDBException(ErrorCodes.NO_SUCH_COLLECTION, folder.getPath());
		return new FolderCollection(folder);
	}

	public boolean acceptsURI(String uri) {
		return uri.startsWith(URI_PREFIX) && uri.indexOf("/db/") >= 0;
	}

	public String getConformanceLevel() {
		return "0";
	}

	public String getProperty(String name) {
		return null;
	}

	public void setProperty(String name, String value) {
	}

	/**
	 * A folder of XML documents.
	 */
	static class FolderCollection implements Collection {
		final File folder;

		FolderCollection(File folder) {
			this.folder = folder;
		}

		File[] documents() {
			File[] files = folder.listFiles((dir, name) -> name.endsWith(".xml"));
			java.util.Arrays.sort(files);
			return files;
		}

		public Service getService(String name, String version) {
			return "XPathQueryService".equals(name) ? new QueryService(this) : null;
		}

		public String getName() {
			return folder.getName();
		}

		public Service[] getServices() {
			return new Service[] { new QueryService(this) };
		}

		public Collection getParentCollection() throws XMLDBException {
			throw notImplemented();
		}

		public int getChildCollectionCount() throws XMLDBException {
			throw notImplemented();
		}

		public String[] listChildCollections() throws XMLDBException {
			throw notImplemented();
		}

		public Collection getChildCollection(String name) throws XMLDBException {
			throw notImplemented();
		}

		public int getResourceCount() {
			return documents().length;
		}

		/**
		 * In this stub, listing, fetching, creating, storing and removing resources all throw
		 * NOT_IMPLEMENTED, whereas Xindice collections support them.
		 */
		public String[] listResources() throws XMLDBException {
			throw notImplemented();
		}

		public Resource createResource(String id, String type) throws XMLDBException {
			throw notImplemented();
		}

		public void removeResource(Resource res) throws XMLDBException {
			throw notImplemented();
		}

		public void storeResource(Resource res) throws XMLDBException {
			throw notImplemented();
		}

		public Resource getResource(String id) throws XMLDBException {
			throw notImplemented();
		}

		public String createId() throws XMLDBException {
			throw notImplemented();
		}

		public boolean isOpen() {
			return true;
		}

		public void close() {
		}

		public String getProperty(String name) {
			return null;
		}

		public void setProperty(String name, String value) {
		}
	}

	/**
	 * Evaluates an XPath query over every document of a collection; each node found is a result.
	 */
	static class QueryService implements XPathQueryService {
		FolderCollection collection;

		QueryService(FolderCollection collection) {
			this.collection = collection;
		}

		public ResourceSet query(String query) throws XMLDBException {
			Results results = new Results();
			try {
				javax.xml.xpath.XPathExpression expr = XPathFactory.newInstance().newXPath().compile(query);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				DocumentBuilder builder = factory.newDocumentBuilder();
				File[] documents = collection.documents();
				for (int d = 0; d < documents.length; d++) {
					Node doc = builder.parse(documents[d]);
					NodeList nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
					for (int i = 0; i < nodes.getLength(); i++)
						results.addResource(new NodeResource(collection, documents[d].getName(), nodes.item(i)));
				}
			} catch (Exception ex) {
				throw new XMLDBException(ErrorCodes.VENDOR_ERROR, ex.getMessage(), ex);
			}
			return results;
		}

		public ResourceSet queryResource(String id, String query) throws XMLDBException {
			throw notImplemented();
		}

		/**
		 * Namespace prefixes cannot be registered in this stub, whereas Xindice's XPath query
		 * service records them for later queries.
		 */
		public void setNamespace(String prefix, String uri) throws XMLDBException {
			throw notImplemented();
		}

		public String getNamespace(String prefix) throws XMLDBException {
			throw notImplemented();
		}

		public void removeNamespace(String prefix) throws XMLDBException {
			throw notImplemented();
		}

		public void clearNamespaces() {
		}

		public String getName() {
			return "XPathQueryService";
		}

		public String getVersion() {
			return "1.0";
		}

		public void setCollection(Collection col) {
			collection = (FolderCollection) col;
		}

		public String getProperty(String name) {
			return null;
		}

		public void setProperty(String name, String value) {
		}
	}

	/**
	 * The results of a query, in document order.
	 */
	static class Results implements ResourceSet {
		final List resources = new ArrayList();

		public Resource getResource(long index) {
			return (Resource) resources.get((int) index);
		}

		public void addResource(Resource res) {
			resources.add(res);
		}

		public void removeResource(long index) {
			resources.remove((int) index);
		}

		public ResourceIterator getIterator() {
			final java.util.Iterator it = resources.iterator();
			return new ResourceIterator() {
				public boolean hasMoreResources() {
					return it.hasNext();
				}

				public Resource nextResource() {
					return (Resource) it.next();
				}
			};
		}

		public Resource getMembersAsResource() throws XMLDBException {
			throw notImplemented();
		}

		public long getSize() {
			return resources.size();
		}

		public void clear() {
			resources.clear();
		}
	}

	/**
	 * A node found in a document of the collection.
	 */
	static class NodeResource implements XMLResource {
		final Collection collection;
		final String documentId;
		Node node;

		NodeResource(Collection collection, String documentId, Node node) {
			this.collection = collection;
			this.documentId = documentId;
			this.node = node;
		}

		public Node getContentAsDOM() {
			return node;
		}

		public void setContentAsDOM(Node content) {
			node = content;
		}

		public String getDocumentId() {
			return documentId;
		}

		public Collection getParentCollection() {
			return collection;
		}

		public String getId() {
			return documentId;
		}

		public String getResourceType() {
			return RESOURCE_TYPE;
		}

		public Object getContent() {
			return node;
		}

		public void setContent(Object content) {
			node = (Node) content;
		}

		public void getContentAsSAX(ContentHandler handler) throws XMLDBException {
			throw notImplemented();
		}

		public ContentHandler setContentAsSAX() throws XMLDBException {
			throw notImplemented();
		}

		public void setSAXFeature(String feature, boolean value) {
		}

		public boolean getSAXFeature(String feature) {
			return false;
		}
	}
}
