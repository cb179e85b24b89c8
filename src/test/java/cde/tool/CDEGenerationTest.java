/*
 * Generates code for a bank sample and compiles it once, then checks the generated classes, the
 * project tree and compiler error reporting. The class-level setup loads the Overdraft contract,
 * runs pattern generation with the project tree open, and compiles every generated file of the
 * Account and Customer components and of the contract in one call. Each test then builds a
 * URLClassLoader over the project's class directory and drives the generated classes through
 * reflection. The tests share one CDE instance, its project and the list of generated files, so a
 * test that loads a contract or opens an explorer leaves that state for the tests after it.
 */
package cde.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cde.model.CDEComponent;
import cde.model.CDEContract;
import cde.model.CDEProject;

import com.qualador.afc.ApplicationEvent;
import com.qualador.afc.ApplicationEventListener;
import com.qualador.afc.DomainTree;
import com.qualador.afc.DomainTreeModel;
import com.qualador.afc.DomainTreeNode;
import com.qualador.afc.DomainTreeView;
import com.qualador.afc.ErrorMessageEvent;
import com.qualador.afc.ExplorerBoard;
import com.qualador.afc.ExplorerView;
import com.qualador.afc.SelectionEvent;
import com.qualador.afc.SelectionListener;
import com.qualador.afc.Tool;
import com.qualador.afc.model.DomainKey;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CDEGenerationTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set once in generateAndCompile and read by every test; the tests do not reset it.
	 */
	static CDE cde;
	static CDEProject project;
	/**
	 * Raw Vector, because the compiler tool is handed this collection whole and the count test
	 * checks its size.
	 */
	static Vector generated = new Vector();

	@BeforeClass
	public static void generateAndCompile() throws Exception {
		// The project is started in the class-scoped temporary folder, which is also where the
		// contract file loaded on the next line is looked up.
		cde = CDEContractTest.startBankProject(tmp.getRoot());
		project = cde.getCurrentProject();
		((Tool) cde.getTool("loader/.ctr")).execute(new File(tmp.getRoot(), "Overdraft.ctr"));
		// the project tree is open while the code is generated
		DomainTree tree = projectTree();
		// getRowCount is read again on each pass, so rows shown by expanding a node are visited
		// and expanded too, and the whole tree ends up open.
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
		cde.processAction("generatePattern");
		// A contract is looked up by its model class name and its own name; the cast assumes the
		// lookup found it.
		CDEContract contract = (CDEContract) cde.getCurrentDomain().GetObject(new DomainKey("cde.model.CDEContract", "Overdraft"));
		// Files are gathered from both components and then from the contract, so the single
		// compile below sees every class the contract refers to.
		generated.addAll(CDEComponent.findComponent(cde.getCurrentDomain(), "Account").getGeneratedFiles());
		generated.addAll(CDEComponent.findComponent(cde.getCurrentDomain(), "Customer").getGeneratedFiles());
		generated.addAll(contract.getGeneratedFiles());
		((Tool) cde.getTool("compiler/.java")).execute(generated);
	}

	@Test
	public void generatedSampleCompilesAndTheContractCoordinatesTheComponents() throws Exception {
		// the adapted components, their interfaces and partners, the contract and its connectors
		assertEquals(9, generated.size());
		// A compiled contract class in the cde/contracts package shows that the compile step wrote
		// into the project's class directory.
		assertTrue(new File(project.get_classDirectory(), "cde/contracts/Overdraft.class").isFile());

		// The test's own loader is the parent and is asked first, so only classes it cannot find
		// are read from the class directory.
		ClassLoader loader = new URLClassLoader(new URL[] { new File(project.get_classDirectory()).toURI().toURL() },
				getClass().getClassLoader());
		Class account = loader.loadClass("bank.Account");
		Class customer = loader.loadClass("bank.Customer");
		Object ann = account.getConstructor(String.class).newInstance("ann");
		Object holder = customer.getConstructor(double.class).newInstance(100.0);
		// The contract is built from the two participant instances, and it is these objects whose
		// calls it coordinates.
		Object contract = loader.loadClass("cde.contracts.Overdraft").getConstructor(account, customer).newInstance(ann, holder);
		// Balance is 50 before the withdrawal, so withdrawing 120 leaves 50 - 120 = -70.
		account.getMethod("deposit", double.class).invoke(ann, 50.0);

		// guard true: before, the replacing action and after run, then the state rule
		account.getMethod("withdraw", double.class).invoke(ann, 120.0);
		assertEquals(-70.0, account.getMethod("getBalance").invoke(ann));
		// The method name is written exactly as the test expects it, lowercase after "get".
		assertEquals(1, contract.getClass().getMethod("getwithdrawals").invoke(contract));
		assertEquals("negative balance", customer.getMethod("getLastMessage").invoke(holder));

		// guard false: the failure action throws and nothing is withdrawn
		try {
			account.getMethod("withdraw", double.class).invoke(ann, 1000.0);
			// AssertionError is not an InvocationTargetException, so the catch below lets it
			// through and the test fails.
			throw new AssertionError("no failure");
		} catch (InvocationTargetException ex) {
			// Reflection wraps the exception thrown by withdraw, so the message is read from the
			// cause.
			assertEquals("credit exceeded", ex.getCause().getMessage());
		}
		// The balance stays at -70 and the counter at 1, so the refused call changed nothing.
		assertEquals(-70.0, account.getMethod("getBalance").invoke(ann));
		assertEquals(1, contract.getClass().getMethod("getwithdrawals").invoke(contract));
	}

	@Test
	public void rulesSharingAnOperationEachRunTheirOwnActions() throws Exception {
		// one rule replaces large withdrawals only, another counts every withdrawal before it runs;
		// the guard holds a string literal, which the animation events quote
		File file = new File(tmp.getRoot(), "Audit.ctr");
		Files.write(file.toPath(), ("package bank.contracts;\nimport bank.*;\n\ncontract Audit\nparticipants\n"
				+ "\taccount : Account;\nattributes\n\tprivate int refused = 0;\n\tprivate int counted = 0;\n"
				+ "coordination large :\n\twhen account.withdraw(amount) && amount > 1000\n\twith !account.owner.equals(\"bob\")\n\tdo { refused++; }\n"
				+ "coordination count :\n\twhen account.withdraw(amount)\n\tdo before { counted++; }\nend\n")
				.getBytes(StandardCharsets.UTF_8));
		((Tool) cde.getTool("loader/.ctr")).execute(file);
		// The flag is on for this generation only and is cleared again, because the project is
		// shared and later generations should not include animation.
		project.setAnimationFlag(true);
		cde.processAction("generatePattern");
		project.setAnimationFlag(false);
		// Only Audit's files are compiled; the participant class comes from the class directory
		// already filled in setup.
		CDEContract audit = (CDEContract) cde.getCurrentDomain().GetObject(new DomainKey("cde.model.CDEContract", "Audit"));
		((Tool) cde.getTool("compiler/.java")).execute(audit.getGeneratedFiles());

		ClassLoader loader = new URLClassLoader(new URL[] { new File(project.get_classDirectory()).toURI().toURL() },
				getClass().getClassLoader());
		Class account = loader.loadClass("bank.Account");
		// The owner is "ann", not "bob", so the with-guard of rule large holds for any large
		// amount.
		Object ann = account.getConstructor(String.class).newInstance("ann");
		Object contract = loader.loadClass("cde.contracts.Audit").getConstructor(account).newInstance(ann);
		// 10 is not above 1000, so only count runs (counted=1) and the withdrawal goes through: 0
		// - 10 = -10. With 2000, large replaces the withdrawal (refused=1) and count still runs
		// (counted=2), so the balance stays at -10.
		account.getMethod("withdraw", double.class).invoke(ann, 10.0);
		account.getMethod("withdraw", double.class).invoke(ann, 2000.0);
		assertEquals(-10.0, account.getMethod("getBalance").invoke(ann));
		assertEquals(1, contract.getClass().getMethod("getrefused").invoke(contract));
		assertEquals(2, contract.getClass().getMethod("getcounted").invoke(contract));
	}

	/**
	 * The tree is looked up again on each call, so once another explorer is current it returns
	 * that explorer's tree.
	 */
	private static DomainTree projectTree() {
		return ((DomainTreeView) cde.mainFrame.getExplorerBoard().getCurrentDomainView()).getTree();
	}

	@Test
	public void generatedFilesShowInTheirOwnersFolderAndAComponentIsExploredAlone() {
		DomainTreeModel model = (DomainTreeModel) projectTree().getModel();
		// Every file generated in setup must sit under a folder node labelled "Generated Files" in
		// the project tree.
		for (Object file : generated)
			assertEquals("Generated Files", model.getNodeOf(file).getParent().toString());

		ExplorerBoard board = cde.mainFrame.getExplorerBoard();
		// Kept so the test can check that closing the second explorer brings this one back.
		ExplorerView projectExplorer = board.getCurrentExplorer();
		Object account = CDEComponent.findComponent(cde.getCurrentDomain(), "Account");
		// Selecting the Account node is what tells exploreNode which object to explore.
		projectTree().setSelectionPath(new TreePath(model.getNodeOf(account).getPath()));
		cde.processAction("exploreNode");
		assertEquals(2, board.getAllExplorers().length);
		// projectTree now returns the new explorer's tree, whose root holds Account as its only
		// child.
		TreeNode root = (TreeNode) projectTree().getModel().getRoot();
		assertEquals(1, root.getChildCount());
		assertEquals(account, ((DomainTreeNode) root.getChildAt(0)).getUserObject());
		cde.processAction("closeExplorer");
		assertEquals(1, board.getAllExplorers().length);
		assertEquals(projectExplorer, board.getCurrentExplorer());
	}

	@Test
	public void compileErrorIsReportedAtItsLine() throws Exception {
		// The third line of this source is the one with the error, "int x = ;".
		File broken = new File(tmp.getRoot(), "Broken.java");
		Files.write(broken.toPath(), "class Broken {\n  void m() {\n    int x = ;\n  }\n}\n".getBytes(StandardCharsets.UTF_8));
		final List<ErrorMessageEvent> errors = new ArrayList<ErrorMessageEvent>();
		ApplicationEventListener listener = new ApplicationEventListener() {
			public void eventIssued(ApplicationEvent ev) {
				if (ev instanceof ErrorMessageEvent)
					errors.add((ErrorMessageEvent) ev);
			}
		};
		// The listener is only registered for this compile, so errors issued by other tests are
		// not collected.
		ApplicationEvent.addApplicationEventListener(listener);
		((Tool) cde.getTool("compiler/.java")).execute(broken);
		ApplicationEvent.removeApplicationEventListener(listener);
		// A one-element array lets the anonymous listener store a value that the test can read
		// afterwards.
		final int[] line = new int[1];
		SelectionEvent.addSelectionListener(new SelectionListener() {
			public void elementSelected(SelectionEvent ev) {
				line[0] = ev.selectedLine;
			}
		});
		// Running the first error's action fires a selection event whose line should be the line
		// of the error.
		errors.get(0).actionPerformed(null);
		assertEquals(3, line[0]);
	}
}
