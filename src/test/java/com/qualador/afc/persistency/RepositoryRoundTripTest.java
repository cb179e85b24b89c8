/*
 * Checks that a domain of model objects can be written through one repository and read back
 * through another, keeping its objects, their property values and the parent link between them.
 * roundTrip builds a two-object domain and checks it in through a PersistentObjectDomain over a
 * RepositoryManager for the writing repository. It then checks it out into a fresh domain through
 * a second manager for the reading repository, and assertLoaded inspects the result. Each test
 * gives two separate repository instances the same temporary path, so the read depends on what the
 * first instance left at that path.
 */
package com.qualador.afc.persistency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.PersistentObjectDomain;
import com.qualador.afc.model.SimpleModelObject;
import com.qualador.afc.model.TransientObjectDomain;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RepositoryRoundTripTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The child is constructed with root as its argument, which assertLoaded later checks as its
	 * parent; both are registered before the check-in.
	 */
	private TransientObjectDomain roundTrip(IRepository writeRep, IRepository readRep) throws Exception {
		TransientObjectDomain domain = new TransientObjectDomain("test");
		SimpleModelObject root = new SimpleModelObject();
		root.setProperty("title", "root object");
		root.setProperty("count", Integer.valueOf(42));
		root.setProperty("flag", Boolean.TRUE);
		SimpleModelObject child = new SimpleModelObject(root);
		child.setProperty("title", "child");
		domain.RegistObject(root);
		domain.RegistObject(child);
		// The persistent domain name "test" has to match the one used at check-out below, or the
		// loaded domain would not come from this write.
		domain.CheckIn(new PersistentObjectDomain("test", new RepositoryManager(writeRep)), DomainFilter.VoidFilter);

		TransientObjectDomain loaded = new TransientObjectDomain("loaded");
		loaded.CheckOut(new PersistentObjectDomain("test", new RepositoryManager(readRep)), DomainFilter.VoidFilter);
		return loaded;
	}

	/**
	 * Tells the two loaded objects apart by title rather than by collection order; any object not
	 * titled "child" is taken as the root.
	 */
	private void assertLoaded(TransientObjectDomain loaded) throws Exception {
		Collection objects = loaded.GetObjects(DomainFilter.VoidFilter);
		assertEquals(2, objects.size());
		SimpleModelObject root = null, child = null;
		for (Iterator it = objects.iterator(); it.hasNext();) {
			SimpleModelObject o = (SimpleModelObject) it.next();
			if ("child".equals(o.getProperty("title")))
				child = o;
			else
				root = o;
		}
		assertEquals("root object", root.getProperty("title"));
		assertEquals(Integer.valueOf(42), root.getProperty("count"));
		assertEquals(Boolean.TRUE, root.getProperty("flag"));
		// Identity rather than equality: the reload must resolve the child's parent to the very
		// root instance held in the loaded domain.
		assertSame(root, child.GetParent());
	}

	@Test
	public void fileRepositoryReadsBackTheDomain() throws Exception {
		String path = new File(tmp.getRoot(), "domain.dat").getPath();
		assertLoaded(roundTrip(new FileRepository(path), new FileRepository(path)));
	}

	@Test
	public void xmlFileRepositoryReadsBackTheDomain() throws Exception {
		String path = new File(tmp.getRoot(), "domain.xml").getPath();
		assertLoaded(roundTrip(new XmlFileRepository(path), new XmlFileRepository(path)));
	}

	@Test
	public void xmlFileRepositoryReadsBackAListInsideAList() throws Exception {
		String path = new File(tmp.getRoot(), "lists.xml").getPath();
		TransientObjectDomain domain = new TransientObjectDomain("test");
		SimpleModelObject root = new SimpleModelObject();
		// A Vector holding a string and another Vector checks that a nested list survives the XML
		// form.
		Vector inner = new Vector(Arrays.asList("b", "c"));
		root.setProperty("lists", new Vector(Arrays.asList("a", inner)));
		domain.RegistObject(root);
		domain.CheckIn(new PersistentObjectDomain("test", new RepositoryManager(new XmlFileRepository(path))), DomainFilter.VoidFilter);

		TransientObjectDomain loaded = new TransientObjectDomain("loaded");
		loaded.CheckOut(new PersistentObjectDomain("test", new RepositoryManager(new XmlFileRepository(path))), DomainFilter.VoidFilter);
		// The domain holds one object, so the first one from the iterator is the root.
		SimpleModelObject read = (SimpleModelObject) loaded.GetObjects(DomainFilter.VoidFilter).iterator().next();
		// Arrays.asList compares equal to the read Vector through List equality, element by
		// element, including the inner list.
		assertEquals(Arrays.asList("a", inner), read.getProperty("lists"));
	}
}
