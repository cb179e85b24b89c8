/*
 * Checks that Scripter creates an application by class name and runs the action lines of a script
 * file against it. Two CDE projects are saved to files, a script opens both, and the test inspects
 * the resulting CDE instance. The script mixes a comment line, a blank line, an unquoted path and
 * a quoted path containing a space.
 */
package com.qualador.scripting;

import static org.junit.Assert.assertEquals;

import cde.model.CDEProject;
import cde.tool.CDE;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.PersistentObjectDomain;
import com.qualador.afc.model.TransientObjectDomain;
import com.qualador.afc.persistency.FileRepository;
import com.qualador.afc.persistency.RepositoryManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScripterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Uses the name for the domain, the single CDEProject and the file, and checks the domain in
	 * through a FileRepository on that file.
	 */
	private File saveProject(String name) throws Exception {
		File file = new File(tmp.getRoot(), name);
		TransientObjectDomain domain = new TransientObjectDomain(name);
		domain.RegistObject(new CDEProject(name));
		domain.CheckIn(new PersistentObjectDomain(name, new RepositoryManager(new FileRepository(file.getPath()))),
				DomainFilter.VoidFilter);
		return file;
	}

	@Test
	public void scriptRunsItsActionsOnTheApplication() throws Exception {
		File one = saveProject("one.cdp");
		File two = saveProject("two words.cdp");
		File script = new File(tmp.getRoot(), "open.script");
		// The second path is quoted because its file name has a space; being opened last, it is
		// expected to become the current project.
		Files.write(script.toPath(), ("# opens two projects\nopenDomain " + one.getPath() + "\n\nopenDomain \""
				+ two.getPath() + "\"\n").getBytes(StandardCharsets.UTF_8));

		Scripter scripter = new Scripter("cde.tool.CDE");
		scripter.execute(script.getPath());
		CDE cde = (CDE) scripter.application;
		// Each openDomain line is expected to add one explorer.
		assertEquals(2, cde.mainFrame.getExplorerBoard().getAllExplorers().length);
		assertEquals("two words.cdp", cde.getCurrentProject().GetName());
	}
}
