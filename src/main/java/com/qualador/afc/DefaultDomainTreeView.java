/*
 * Builds a domain tree view's configuration from an XML file, applies it and hides the tree's
 * root. loadConfiguration parses the file and walks the DOM twice with LoadVisitor, and both walks
 * share one LoadContext. The read pass creates descriptors from node elements. It attaches icons,
 * ordering, actions and access methods to the node read most recently. The resolve pass looks each
 * descriptor up by id again to link parent references, so a parent may name a node that appears
 * later in the file.
 */
package com.qualador.afc;

import com.qualador.xml.DOMVisitor;
import com.qualador.xml.XMLParser;

import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DefaultDomainTreeView extends DomainTreeView {

	/**
	 * Supplies no configuration of its own; the one built by loadConfiguration is what gets passed
	 * to configure.
	 */
	protected ViewConfiguration defineConfiguration() throws ViewConfigurationError {
		return null;
	}
  protected void configure (ViewConfiguration cfg)
  {
    super.configure(cfg);
    setRootVisible(false);
  }
  
	public void loadConfiguration (URL cfg) {		
		XMLParser parser = new XMLParser();
		try {
			Document doc = parser.parse(cfg);
			// The context carries the configuration being built and the current descriptor between
			// visits, across both passes.
			LoadContext context = new LoadContext();
			context.config = new DomainTreeViewConfiguration();
			// first pass reads the descriptors, second pass resolves parent references by id
			LoadVisitor visitor1 = new LoadVisitor(LoadVisitor.READ_PASS);
			visitor1.visit(doc, context);
			// Cleared so that parent elements met before the first node in the second pass are
			// skipped, instead of being attached to the last descriptor of the read pass.
			context.descriptor = null;
			LoadVisitor visitor2 = new LoadVisitor(LoadVisitor.RESOLVE_PASS);
			visitor2.visit(doc, context);
			// Reached only when both passes complete; an unknown class name or a parse error skips
			// configuring entirely.
			configure(context.config);
		}
		catch (Exception ex) {
			// The failure is reported as an error event and the view keeps whatever configuration
			// it had.
			new ErrorMessageEvent ("Unable to read configuration from " +
				cfg.toString() + ":" + ex.getMessage()).fireEvent();
			ex.printStackTrace();
		}
	}




	class LoadContext {
		public DomainTreeViewConfiguration config;
		public DomainTreeNodeDescriptor descriptor;
	}
	/**
	 * Handles each element before its children, so an element nested after a node element finds
	 * that node in ctx.descriptor.
	 */
	class LoadVisitor extends DOMVisitor {

		static final int READ_PASS = 1;
		static final int RESOLVE_PASS = 2;

		/**
		 * READ_PASS or RESOLVE_PASS; any other value only recurses into children.
		 */
		int pass;

		public LoadVisitor (int pass) {
			this.pass = pass;
		}

		public void visit (Element node, Object arg) throws Exception {
			LoadContext ctx = (LoadContext) arg;
			Class c;
			DomainTreeNodeDescriptor desc;
			String id;
			DomainTreeNodeDescriptor parent;
			int value;
			String method;
			String parent2;
			Icon icon;

			switch (pass) {
			case READ_PASS :
				if (node.getNodeName().equals("top")) {
					// An unknown class name throws here and aborts the whole load.
					c = Class.forName (node.getAttribute("class"));
					if (c != null) {
						ctx.config.addTopClass(c);
					}
				}
				else if (node.getNodeName().equals("node")) {
					desc = loadDescriptor(node);
					ctx.config.addDescriptor(desc);
					// Becomes the target of the icon, order, actions and method elements that
					// follow, until the next node element.
					ctx.descriptor = desc;
				}
				else if (node.getNodeName().equals("icon")) {
					// Normal and expanded icons are looked up separately, and a name that resolves
					// to no icon leaves that icon unchanged.
					icon = myApp.getResourceIcon(node.getAttribute("normal"));
					if (icon != null) {
						ctx.descriptor.SetIcon(icon);
					}
					icon = myApp.getResourceIcon(node.getAttribute("expanded"));
					if (icon != null) {
						ctx.descriptor.setExpandedIcon(icon);
					}
				}
				else if (node.getNodeName().equals("order")) {
					// Example: type="descending" gives 2 and criteria="text" gives 2; a missing or
					// unknown attribute yields -1 and leaves that setting as it was.
					value = parseOrderType(node.getAttribute("type"));
					if (value > 0)
						ctx.descriptor.setOrder(value);
					value = parseOrderCriteria(node.getAttribute("criteria"));
					if (value >= 0)
						ctx.descriptor.setOrderCriteria(value);
				}
				else if (node.getNodeName().equals("actions")) {
					loadActions(node, ctx);
				}
				else if (node.getNodeName().equals("method")) {
					method = node.getAttribute("name");
					// The parent element's name, compared ignoring case, picks the list the method
					// joins; under any other parent the method is dropped.
					parent2 = node.getParentNode().getNodeName();
					if (parent2.equalsIgnoreCase("components")) {
						ctx.descriptor.AddComponentAccess(method);
					}
					if (parent2.equalsIgnoreCase("references")) {
						ctx.descriptor.AddReferenceAccess(method);
					}
				}
				break;
			case RESOLVE_PASS :
				if (node.getNodeName().equals("node")) {
					id = node.getAttribute("id");
					// Re-selects the descriptor by id so that the parent elements that follow
					// attach to it; an id not in the configuration gives null.
					ctx.descriptor = ctx.config.getTreeNodeDescriptor(id);
				}
				else if (node.getNodeName().equals("parent")) {
					id = node.getAttribute("id");
					parent = ctx.config.getTreeNodeDescriptor(id);
					// Parents naming an unknown id, or found with no current descriptor, are
					// skipped.
					if ((parent != null) && (ctx.descriptor != null)) {
						ctx.descriptor.addParentDescriptor(parent);
					}
				}
				break;
			}
			visitChildren(node, arg);
		}
		/**
		 * Element handlers read attributes through getAttribute, so attribute nodes need no
		 * handling.
		 */
		public void visit (Attr node, Object arg) throws Exception {}

		private DomainTreeNodeDescriptor loadDescriptor (Element node) throws Exception{
			Class c;
			String cName = node.getAttribute("class");
			String name = node.getAttribute("name");
			String id = node.getAttribute("id");
			String subs = node.getAttribute("acceptsSubClasses");
			c = Class.forName(cName);
			DomainTreeNodeDescriptor descriptor = new DomainTreeNodeDescriptor(c, name, id);
			// The flag is set only for "true" or "false" in any case; other values keep the
			// descriptor's default.
			if (subs.equalsIgnoreCase("true"))
				descriptor.setAcceptsSubClasses(true);
			if (subs.equalsIgnoreCase("false"))
				descriptor.setAcceptsSubClasses(false);
			return descriptor;
		}

		private void loadActions (Element node, LoadContext ctx) {
			// Actions directly inside a node element go to that node's descriptor; anywhere else
			// they become configuration-wide settings.
			boolean forNode = node.getParentNode().getNodeName().equals("node");
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() != Node.ELEMENT_NODE)
					continue;
				Object[] description;
				if (child.getNodeName().equals("menu")) {
					description = loadMenu ((Element) child);
					if (forNode)
						ctx.descriptor.SetMenuDescription((Object[]) description);
					else
						ctx.config.setMenuDescription((Object[]) description);
				}
				else if (child.getNodeName().equals("default")) {
					// A default action is kept only for a node and is ignored elsewhere.
					if (forNode)
						ctx.descriptor.SetDefaultAction(((Element)child).getAttribute("name"));
				}
				else if (child.getNodeName().equals("selection")) {
					String name = ((Element) child).getAttribute("name");
					if (forNode)
						ctx.descriptor.SetSelectionAction(name);
					else
						ctx.config.setSelectionAction(name);
				}
			}
		}
		private Object[] loadMenu (Element node) {
			String name;
			// Example: menu File holding entry Open, a separator and submenu Recent gives ["File",
			// "Open", null, ["Recent", ...]]; the name always comes first.
			Vector menuDesc = new Vector();
			menuDesc.add(node.getAttribute("name"));
			Object[] submenu;
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				// Text and other non-element children match none of these names, so they are
				// skipped without a type check.
				if (child.getNodeName().equals("separator")) {
					menuDesc.add(null);
				}
				else if (child.getNodeName().equals("entry")) {
					name = ((Element) child).getAttribute("name");
					menuDesc.add(name);
				}
				else if (child.getNodeName().equals("menu")) {
					submenu = loadMenu((Element) child);
					menuDesc.add(submenu);
				}
			}
			return menuDesc.toArray();
		}
		/**
		 * Returns 1 or 2 for the known names, ignoring case, and -1 for anything else.
		 */
		private int parseOrderType(String s) {
			if (s.equalsIgnoreCase("ASCENDING")) return 1;
			if (s.equalsIgnoreCase("DESCENDING")) return 2;
			return -1;
		}
		/**
		 * Returns 0 to 2; -1 means no criterion was recognised.
		 */
		private int parseOrderCriteria(String s) {
			if (s.equalsIgnoreCase("CREATION")) return 0;
			if (s.equalsIgnoreCase("NATURAL")) return 1;
			if (s.equalsIgnoreCase("TEXT")) return 2;
			return -1;
		}
	}
}
