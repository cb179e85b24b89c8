/*
 * Runs the same XPath queries through three XPathQueryEngine implementations, from the jd, apache
 * and xmldb packages, and expects identical answers. It then tests features of the jd engine alone
 * and collection queries of the xmldb engine. The books document is parsed once from
 * examples/xml/catalog/books.xml, which the asserts need to hold two books, b1 titled Dune and a
 * later one titled Neuromancer, with prices summing to 21.5. The xmldb tests set a system property
 * to examples/xml and query the catalog collection.
 */
package com.qualador.xml.xpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XPathEnginesTest {
	static Document books;

	@BeforeClass
	public static void parse() throws Exception {
		books = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("examples/xml/catalog/books.xml");
	}

	private XPathQueryEngine[] engines() {
		// Each call gives fresh engines from each package's createEngine.
		return new XPathQueryEngine[] { com.qualador.xml.xpath.jd.XPath.createEngine(),
				com.qualador.xml.xpath.apache.XPath.createEngine(), com.qualador.xml.xpath.xmldb.XPath.createEngine() };
	}

	@Test
	public void everyEngineAnswersTheSameQueriesOnADocument() throws Exception {
		for (XPathQueryEngine engine : engines()) {
			// Attribute results come back as string values here, and wrapping the result in a
			// Vector lets List equality compare it with Arrays.asList.
			assertEquals(Arrays.asList("b1", "b2"), new Vector(engine.evaluate(books, "/catalog/book/@id")));
			assertEquals(Arrays.asList("Neuromancer"), new Vector(engine.evaluate(books, "//book[@year > 1970]/title/text()")));
			Collection titles = engine.evaluate(books, "//title");
			assertEquals(2, titles.size());
			assertEquals("title", ((Element) titles.iterator().next()).getTagName());
			// A string() result comes back as a one-element collection.
			assertEquals(Arrays.asList("Dune"), new Vector(engine.evaluate(books, "string(//book[1]/title)")));
			assertEquals("Frank Herbert", engine.evaluateAsString(books, "//book[@id='b1']/author/text()"));
			// The sum is turned to a string inside the expression, so all engines must format it
			// as 21.5.
			assertEquals("21.5", engine.evaluateAsString(books, "string(sum(//price))"));
		}
	}

	@Test
	public void everyEngineResolvesTheDocumentsPrefixes() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness has to be on for the x prefix to be bound; the query relies on the
		// prefix the document itself declares, with no mapping passed to the engine.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader("<list xmlns:x='urn:x'><x:item>a</x:item><x:item>b</x:item></list>")));
		for (XPathQueryEngine engine : engines())
			assertEquals(2, engine.evaluate(doc, "//x:item").size());
	}

	@Test
	public void jdEngineGivesBooleansAttributesVariablesAndItsContext() throws Exception {
		com.qualador.xml.xpath.jd.XPath jd = new com.qualador.xml.xpath.jd.XPath();
		assertTrue(jd.evaluateAsBoolean(books, "count(//book) = 2"));
		// With the document as the context node, position() and last() are both 1.
		assertTrue(jd.evaluateAsBoolean(books, "position() = 1 and last() = 1"));
		Hashtable values = new Hashtable();
		values.put("limit", Integer.valueOf(10));
		values.put("name", "Dune");
		// Variables are looked up by name in the Hashtable: $limit is 10 and $name is Dune, so
		// only b1 matches.
		assertEquals(Arrays.asList("b1"), new Vector(jd.evaluate(books, "//book[price < $limit and title = $name]/@id", values)));
		// With attribute decoding turned off, attributes come back as Attr nodes instead of the
		// string values seen earlier.
		jd.setProperty(XPathQueryEngine.DECODE_ATTRIBUTES_KEY, Boolean.FALSE);
		assertTrue(jd.evaluate(books, "//book/@year").iterator().next() instanceof Attr);
		Node dune = jd.evaluateOne(books, "//book[1]");
		// XPathFilter tests one node against a self:: path; Dune's year is below 1970, so only the
		// first filter includes it.
		assertTrue(new com.qualador.xml.xpath.jd.XPathFilter("self::book[@year < 1970]").includes(dune));
		assertTrue(!new com.qualador.xml.xpath.jd.XPathFilter("self::book[@year > 1970]").includes(dune));
	}

	@Test
	public void xmldbEngineQueriesEveryDocumentOfACollection() throws Exception {
		System.setProperty("xindice.root", "examples/xml");
		com.qualador.xml.xpath.xmldb.XPath xmldb = new com.qualador.xml.xpath.xmldb.XPath();
		xmldb.setCollection("catalog");
		// A null document queries every document of the collection, which holds three titles in
		// all.
		Collection titles = xmldb.evaluate(null, "//title");
		assertEquals(3, titles.size());
		Collection roots = xmldb.evaluate(null, "/catalog[@kind='music']");
		assertEquals("music", ((Element) roots.iterator().next()).getAttribute("kind"));
		assertEquals("record", xmldb.evaluateAsString(null, "//record"));
	}

	@Test
	public void malformedExpressionIsTheEnginesError() throws Exception {
		// Every engine must throw on the unclosed predicate with a non-empty message; after
		// setCollection, the xmldb engine instead returns null for the same expression.
		for (XPathQueryEngine engine : engines()) {
			try {
				engine.evaluate(books, "//book[");
				fail("no error from " + engine.getClass().getName());
			} catch (Exception ex) {
				assertTrue(ex.getMessage().length() > 0);
			}
		}
		com.qualador.xml.xpath.xmldb.XPath xmldb = new com.qualador.xml.xpath.xmldb.XPath();
		System.setProperty("xindice.root", "examples/xml");
		xmldb.setCollection("catalog");
		assertNull(xmldb.evaluate(null, "//book["));
	}
}
