/*
 * Runs CDE once for the whole class on a temporary folder that holds the bank example, so every
 * test reads and changes the same project and domain. The tests cover components added with their
 * features and source, a contract compiled over those components, contract errors reported at
 * their line with nothing merged into the project, rules and participants moved between contracts,
 * and a component reloaded after its source was edited.
 */
package cde.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cde.model.CDEComponent;
import cde.model.CDEContract;
import cde.model.CDECoordinationRule;
import cde.model.CDEFile;
import cde.model.CDEOperation;
import cde.model.CDEParticipant;
import cde.model.CDEProject;

import com.qualador.afc.ApplicationEvent;
import com.qualador.afc.ApplicationEventListener;
import com.qualador.afc.FileReferenceEvent;
import com.qualador.afc.SelectionEvent;
import com.qualador.afc.SelectionListener;
import com.qualador.afc.Tool;
import com.qualador.afc.model.DomainKey;
import com.qualador.afc.model.IObjectDomain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CDEContractTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set once in start and shared by every test. A test that changes the project leaves those
	 * changes for the tests after it.
	 */
	static CDE cde;
	static CDEProject project;
	static IObjectDomain domain;

	/**
	 * Starts CDE on a new project in the folder, beside the bank example's files, with its two
	 * components.
	 */
	static CDE startBankProject(File dir) throws Exception {
		CDE cde = new CDE();
		// Makes the project file first. Its components can then be added to the current project.
		new CDEApplicationFrame.NewProjectAction((CDEApplicationFrame) cde.mainFrame).create(new File(dir, "bank.cdp"));
		for (String name : new String[] { "Account.java", "Customer.java", "Overdraft.ctr" })
			Files.copy(Paths.get("examples/bank", name), new File(dir, name).toPath());
		CDEApplicationFrame.addComponent(cde.getCurrentProject(), new File(dir, "Account.java"));
		// Only the two Java files become components. Overdraft.ctr is copied but left for
		// contractIsCompiledOverTheComponents to load.
		CDEApplicationFrame.addComponent(cde.getCurrentProject(), new File(dir, "Customer.java"));
		return cde;
	}

	@BeforeClass
	public static void start() throws Exception {
		cde = startBankProject(tmp.getRoot());
		project = cde.getCurrentProject();
		domain = cde.getCurrentDomain();
	}

	/**
	 * Runs the tool registered under "loader/.ctr" on the file, the same way a contract is loaded
	 * in the application.
	 */
	private void load(File contract) {
		((Tool) cde.getTool("loader/.ctr")).execute(contract);
	}

	@Test
	public void componentIsAddedWithItsFeaturesAndSource() {
		CDEComponent account = CDEComponent.findComponent(domain, "Account");
		assertSame(project, account.get_project());
		assertTrue(domain.Contains(account.getFeature("withdraw")));
		assertEquals("Account.java", account.get_sourceFile().GetName());
		assertTrue(domain.Contains(account.get_sourceFile()));
	}

	@Test
	public void contractIsCompiledOverTheComponents() {
		load(new File(tmp.getRoot(), "Overdraft.ctr"));
		CDEContract contract = (CDEContract) domain.GetObject(new DomainKey("cde.model.CDEContract", "Overdraft"));
		assertNotNull(contract);
		assertEquals(2, contract.get_rparticipants().size());
		// The holder is the second participant in the source, so it sits at index 1.
		CDEParticipant holder = (CDEParticipant) contract.get_rparticipants().elementAt(1);
		assertSame(CDEComponent.findComponent(domain, "Customer"), holder.get_component());
		CDECoordinationRule limit = contract.getCoordinationRule("limit");
		// The trigger points at the very same operation object the component holds, not at a copy
		// of it.
		assertSame(CDEComponent.findComponent(domain, "Account").getFeature("withdraw"), limit.get_ruleTrigger().get_operation());
		assertNotNull(limit.get_guardCondition());
		assertEquals(3, limit.get_actions().size());
		assertNotNull(limit.get_failureAction());
		assertTrue(project.get_contracts().contains(contract));
	}

	/**
	 * Loads a bad contract and returns the line that its first error selects. The error is asked
	 * to act like a click, and the selection listener reads the line from the selection event.
	 */
	private int errorLine(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		final List<FileReferenceEvent> errors = new ArrayList<FileReferenceEvent>();
		ApplicationEventListener listener = new ApplicationEventListener() {
			public void eventIssued(ApplicationEvent ev) {
				if (ev instanceof FileReferenceEvent)
					errors.add((FileReferenceEvent) ev);
			}
		};
		// A one-element array, so the anonymous listener can write a result the method can read.
		final int[] line = new int[1];
		SelectionListener selection = new SelectionListener() {
			public void elementSelected(SelectionEvent ev) {
				line[0] = ev.selectedLine;
			}
		};
		ApplicationEvent.addApplicationEventListener(listener);
		int contracts = project.get_contracts().size();
		load(file);
		// The listener is removed right after the load so that events from other tests are not
		// collected.
		ApplicationEvent.removeApplicationEventListener(listener);
		// A contract that fails leaves the project's contract count as it was and puts no "Bad"
		// contract into the domain.
		assertEquals(contracts, project.get_contracts().size());
		assertNull(domain.GetObject(new DomainKey("cde.model.CDEContract", "Bad")));
		SelectionEvent.addSelectionListener(selection);
		// If no error was reported, get(0) throws and the test fails.
		errors.get(0).actionPerformed(null);
		SelectionEvent.removeSelectionListener(selection);
		return line[0];
	}

	@Test
	public void contractErrorsAreReportedAtTheirLineAndNothingIsMerged() throws Exception {
		assertEquals(3, errorLine("Syntax.ctr", "contract Bad\nparticipants\n  a Account;\nend\n"));
		assertEquals(4, errorLine("Unknown.ctr", "contract Bad\nparticipants\n  a : Account;\n  b : Nobody;\nend\n"));
	}

	@Test
	public void ruleAndParticipantMovedToAnotherContractLeaveTheFirst() {
		CDEContract first = new CDEContract("First"), second = new CDEContract("Second");
		CDECoordinationRule rule = new CDECoordinationRule("r", first);
		CDEParticipant participant = new CDEParticipant("p", first);
		// SetParent takes the rule and the participant out of their first contract as well as
		// putting them into the second.
		rule.SetParent(second);
		participant.SetParent(second);
		assertEquals(0, first.get_coordRules().size() + first.get_rparticipants().size());
		assertSame(rule, second.getCoordinationRule("r"));
		assertTrue(second.get_rparticipants().contains(participant));
	}

	@Test
	public void reloadedComponentTakesTheEditedSourceWithoutDuplicateMarks() throws Exception {
		File file = new File(tmp.getRoot(), "Customer.java");
		CDEComponent customer = CDEComponent.findComponent(domain, "Customer");
		int marks = customer.get_sourceFile().get_marks().size();
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The new operation is inserted in front of getLastMessage. The edited file stays in the
		// temporary folder for any test that runs later.
		Files.write(file.toPath(), text.replace("public String getLastMessage()", "public void clear() { }\n\n\tpublic String getLastMessage()").getBytes(StandardCharsets.UTF_8));
		CDEApplicationFrame.reloadComponent(customer, file);
		// Reloading keeps the same component object and updates it, rather than replacing it.
		assertSame(customer, CDEComponent.findComponent(domain, "Customer"));
		CDEOperation clear = (CDEOperation) customer.getFeature("clear");
		assertTrue(domain.Contains(clear));
		CDEFile source = customer.get_sourceFile();
		assertTrue(domain.Contains(source));
		// the new operation brings two marks of its own
		assertEquals(marks + 2, source.get_marks().size());
	}
}
