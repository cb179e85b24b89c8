/*
 * Stores object domains in an Access database file through DBRepository, then reads them back.
 * Each test points the cde data source property at a new file in its own temporary folder; stored
 * wraps a repository over it in a persistent domain, and load checks the whole of that repository
 * out into a new transient domain. The rows helper counts a table's rows directly over UCanAccess
 * JDBC, so the tests check the stored rows as well as the objects. The tests cover round trips,
 * overwriting and removal, two repository ids sharing one database, a bad collection class and
 * failed logins.
 */
package com.qualador.afc.persistency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cde.model.CDEComponent;
import cde.model.CDEFile;
import cde.model.CDEOperation;
import cde.model.CDEProject;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.PersistentObjectDomain;
import com.qualador.afc.model.TransientObjectDomain;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBRepositoryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File database;

	@Before
	public void dataSource() {
		// The file is in the per-test temporary folder, so each test starts with a database of its
		// own.
		database = new File(tmp.getRoot(), "cde.accdb");
		System.setProperty("odbc.cde", database.getPath());
	}

	/**
	 * A new domain and repository are built on each call, all with repository id 1 on the cde data
	 * source.
	 */
	private PersistentObjectDomain stored() {
		return new PersistentObjectDomain("stored", new RepositoryManager(new DBRepository(1, "cde", "", "")));
	}

	private TransientObjectDomain load() throws Exception {
		TransientObjectDomain loaded = new TransientObjectDomain("loaded");
		// VoidFilter is the filter passed when every object is wanted.
		loaded.CheckOut(stored(), DomainFilter.VoidFilter);
		return loaded;
	}

	private int rows(String table) throws Exception {
		// try-with-resources closes the connection and the result set even when the query fails.
		try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + database.getPath());
				ResultSet rs = c.createStatement().executeQuery("select count(*) from " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void domainIsSavedAndLoadedBackWhole() throws Exception {
		TransientObjectDomain domain = new TransientObjectDomain("bank");
		CDEProject project = new CDEProject("bank");
		project.set_directory("/work/bank");
		project.setSaveFormat(CDEProject.XML_FORMAT);
		project.setAnimationFlag(false);
		CDEComponent account = new CDEComponent("Account");
		account.link_project(project);
		CDEComponent customer = new CDEComponent("Customer");
		customer.link_project(project);
		domain.RegistObject(project);
		domain.RegistObject(account);
		domain.RegistObject(customer);
		// Project and components are checked in together, so the link from each component to the
		// project can be restored when reading back.
		domain.CheckIn(stored(), DomainFilter.VoidFilter);

		TransientObjectDomain loaded = load();
		CDEProject read = (CDEProject) loaded.GetObjects(new DomainFilterByClass(CDEProject.class)).iterator().next();
		assertEquals("bank", read.GetName());
		assertEquals("/work/bank", read.get_directory());
		assertEquals(CDEProject.XML_FORMAT, read.getSaveFormat());
		assertEquals(false, read.getAnimationFlag());
		assertEquals(2, read.get_components().size());
		CDEComponent readAccount = read.getComponent("Account");
		// The loaded component points to the same project object that was loaded, not to a copy.
		assertSame(read, readAccount.get_project());

		// saving again replaces the rows; removing an object removes its rows
		int objects = rows("OBJECT");
		int properties = rows("PROPERTY");
		// Checking the same domain in again leaves both row counts unchanged, so rows are replaced
		// rather than added.
		domain.CheckIn(stored(), DomainFilter.VoidFilter);
		assertEquals(objects, rows("OBJECT"));
		assertEquals(properties, rows("PROPERTY"));
		// Removing customer takes away exactly one OBJECT row and some PROPERTY rows.
		stored().RemoveObject(customer);
		assertEquals(objects - 1, rows("OBJECT"));
		assertTrue(rows("PROPERTY") < properties);
		// Project and account are what is left.
		assertEquals(2, load().GetObjects(DomainFilter.VoidFilter).size());
	}

	@Test
	public void removingFromAnotherRepositoryKeepsThisOnesCollectionsAndShortValues() throws Exception {
		TransientObjectDomain domain = new TransientObjectDomain("bank");
		CDEComponent account = new CDEComponent("Account");
		domain.RegistObject(account);
		// The operation is built with account as its owner, which gives the component its one
		// feature.
		domain.RegistObject(new CDEOperation("withdraw", 1, account));
		CDEFile source = new CDEFile("Account.java", account);
		source.setFileType((short) 2);
		domain.RegistObject(source);
		domain.CheckIn(stored(), DomainFilter.VoidFilter);
		// A second repository, id 2, over the same database; removing account from it must not
		// touch what id 1 stored.
		PersistentObjectDomain other = new PersistentObjectDomain("other", new RepositoryManager(new DBRepository(2, "cde", "", "")));
		domain.CheckIn(other, DomainFilter.VoidFilter);
		other.RemoveObject(account);

		TransientObjectDomain loaded = load();
		CDEComponent read = (CDEComponent) loaded.GetObjects(new DomainFilterByClass(CDEComponent.class)).iterator().next();
		assertEquals(1, read.get_features().size());
		// The file type goes in as a short and comes back as 2.
		assertEquals(2, ((CDEFile) loaded.GetObjects(new DomainFilterByClass(CDEFile.class)).iterator().next()).getFileType());
	}

	@Test
	public void aMissingCollectionClassIsAnError() throws Exception {
		TransientObjectDomain domain = new TransientObjectDomain("bank");
		domain.RegistObject(new CDEComponent("Account"));
		domain.CheckIn(stored(), DomainFilter.VoidFilter);
		try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + database.getPath())) {
			// Rows whose propertyType is 3 get a class name that does not exist, so reading them
			// back must fail.
			c.createStatement().executeUpdate("update PROPERTY set valueType = 'no.SuchList' where propertyType = 3");
		}
		try {
			load();
			fail("loaded");
		} catch (Exception ex) {
			// The message is also the assertion message, so a failure shows which error came back
			// instead.
			assertTrue(ex.getMessage(), ex.getMessage().contains("no.SuchList"));
		}
	}

	@Test
	public void unknownDataSourceAndBadLoginAreRepositoryErrors() throws Exception {
		try {
			// Nothing is set up for a data source named nowhere, so opening it fails with an
			// IOException.
			new DBRepository(1, "nowhere", "", "").OpenRead();
			fail("opened");
		} catch (IOException ex) {
			assertTrue(ex.getMessage().startsWith("Unable to open Database"));
		}
		// With a user and password configured, a login with a wrong password must be refused in
		// the same way.
		System.setProperty("odbc.cde.user", "ann");
		System.setProperty("odbc.cde.password", "secret");
		try {
			new DBRepository(1, "cde", "ann", "wrong").OpenRead();
			fail("opened");
		} catch (IOException ex) {
			assertTrue(ex.getMessage().startsWith("Unable to open Database"));
		} finally {
			System.clearProperty("odbc.cde.user");
			System.clearProperty("odbc.cde.password");
		}
	}
}
