/*
 * Opens a sample XML file through the named open action and checks that it shows in an XML
 * explorer as a domain of nodes, attributes and text. The counts are fixed for that sample file. A
 * malformed file written to a temporary folder must then fail to open and issue an error message
 * event.
 */
package cde.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualador.afc.AbstractOpenAction;
import com.qualador.afc.ApplicationEvent;
import com.qualador.afc.ApplicationEventListener;
import com.qualador.afc.ErrorMessageEvent;
import com.qualador.afc.library.xml.DOMAttribute;
import com.qualador.afc.library.xml.DOMNode;
import com.qualador.afc.library.xml.DOMText;
import com.qualador.afc.library.xml.XMLDomainView;
import com.qualador.afc.library.xml.XMLExplorerView;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.IObjectDomain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLExplorerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void xmlFileOpensAsATreeAndAMalformedOneReportsItsError() throws Exception {
		CDE cde = new CDE();
		AbstractOpenAction open = (AbstractOpenAction) cde.getActionModel().GetAction("openXMLFile");
		// The path is relative to the working directory the tests run in.
		assertTrue(open.open(new File("examples/xml/catalog/books.xml")));
		assertTrue(cde.mainFrame.getExplorerBoard().getCurrentExplorer() instanceof XMLExplorerView);
		assertTrue(cde.mainFrame.getExplorerBoard().getCurrentDomainView() instanceof XMLDomainView);
		IObjectDomain domain = cde.getCurrentDomain();
		// The counts of element nodes and attributes are those of this sample file.
		assertEquals(9, domain.GetObjects(new DomainFilterByClass(DOMNode.class)).size());
		assertEquals(5, domain.GetObjects(new DomainFilterByClass(DOMAttribute.class)).size());
		assertFalse(domain.GetObjects(new DomainFilterByClass(DOMText.class)).isEmpty());

		File bad = tmp.newFile("bad.xml");
		// The book element is never closed, so parsing fails.
		Files.write(bad.toPath(), "<catalog><book></catalog>".getBytes(StandardCharsets.UTF_8));
		final List<String> errors = new ArrayList<String>();
		ApplicationEvent.addApplicationEventListener(new ApplicationEventListener() {
			public void eventIssued(ApplicationEvent ev) {
				if (ev instanceof ErrorMessageEvent)
					errors.add(ev.getMessage());
			}
		});
		// open returns false on failure instead of throwing.
		assertFalse(open.open(bad));
		assertTrue(errors.get(0).startsWith("Error loading XML file"));
	}
}
