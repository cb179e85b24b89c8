/*
 * Checks project persistence and editor behaviour against one shared CDE instance started before
 * the tests. A project is created in the temporary folder, saved in the default format and then in
 * XML, and closed and reopened through reopen so that every value is read back from disk. The
 * editor tests open files on the editor board and act on them through named actions, which work on
 * whichever editor is current. A recursive helper walks the menu bar and the content pane and
 * requires every button in them to have an action listener.
 */
package cde.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cde.model.CDEProject;

import com.qualador.afc.AbstractSyntaxEditor;
import com.qualador.afc.Editor;
import com.qualador.afc.ExternalActionEvent;
import com.qualador.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.syntax.jedit.tokenmarker.Token;

public class CDEProjectTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Shared by all tests; each test closes what it opened so that the next one starts without a
	 * project or that editor.
	 */
	static CDE cde;

	@BeforeClass
	public static void start() {
		cde = new CDE();
	}

	/**
	 * Closing first and checking that no project is left ensures that the values seen afterwards
	 * are the ones read back from the file.
	 */
	private void reopen(File file) {
		cde.processAction("closeDomain");
		assertNull(cde.getCurrentProject());
		// The file path goes in as the action's only argument, in the same way as an open request
		// from outside.
		cde.processAction(new ExternalActionEvent(this, "openDomain", new Object[] { file.getPath() }));
	}

	@Test
	public void projectRoundTripsInBothSaveFormats() throws Exception {
		File file = new File(tmp.getRoot(), "bank.cdp");
		new CDEApplicationFrame.NewProjectAction((CDEApplicationFrame) cde.mainFrame).create(file);
		CDEProject project = cde.getCurrentProject();
		// The project directory is the folder that holds the project file.
		assertEquals(tmp.getRoot().getPath(), project.get_directory());

		project.setJdkPath("/opt/jdk");
		cde.processAction("saveDomain");
		// The default save format is not XML; the XML case is checked further down.
		assertTrue(!Utilities.isXmlFile(file));
		reopen(file);
		assertEquals("/opt/jdk", cde.getCurrentProject().getJdkPath());

		cde.getCurrentProject().setSaveFormat(CDEProject.XML_FORMAT);
		cde.processAction("saveDomain");
		assertTrue(Utilities.isXmlFile(file));
		reopen(file);
		project = cde.getCurrentProject();
		// The project's name is the file name, extension included.
		assertEquals("bank.cdp", project.GetName());
		assertEquals("/opt/jdk", project.getJdkPath());
		assertEquals(CDEProject.XML_FORMAT, project.getSaveFormat());
		cde.processAction("closeDomain");
	}

	@Test
	public void projectNamedWithMarkupCharactersReopensFromXml() throws Exception {
		// The name holds an ampersand and quotes, characters that markup must escape, so reading
		// it back checks that the XML save keeps them intact.
		File file = new File(tmp.getRoot(), "R&D \"bank\".cdp");
		new CDEApplicationFrame.NewProjectAction((CDEApplicationFrame) cde.mainFrame).create(file);
		cde.getCurrentProject().setSaveFormat(CDEProject.XML_FORMAT);
		cde.processAction("saveDomain");
		reopen(file);
		assertEquals("R&D \"bank\".cdp", cde.getCurrentProject().GetName());
		cde.processAction("closeDomain");
	}

	/**
	 * Relies on the file just opened becoming the current editor, and on that editor being a
	 * syntax editor.
	 */
	private AbstractSyntaxEditor open(File file) {
		cde.mainFrame.getEditorBoard().open(file);
		return (AbstractSyntaxEditor) cde.mainFrame.getEditorBoard().getCurrentEditor();
	}

	@Test
	public void editedFilesKeepTheirOwnTextThroughASave() throws Exception {
		File a = new File(tmp.getRoot(), "A.java");
		File c = new File(tmp.getRoot(), "C.ctr");
		Files.write(a.toPath(), "class A { }\n".getBytes(StandardCharsets.UTF_8));
		Files.write(c.toPath(), "contract C end\n".getBytes(StandardCharsets.UTF_8));
		AbstractSyntaxEditor editorA = open(a);
		AbstractSyntaxEditor editorC = open(c);
		editorA.getDocument().insertString(0, "// edited\n", null);
		assertTrue(editorA.isModified());
		// A is made current so that save writes A only; C's text is checked afterwards to show it
		// was left as it was.
		cde.mainFrame.getEditorBoard().selectView(cde.mainFrame.getEditorBoard().getEditorView(a));
		cde.processAction("save");
		assertEquals("// edited\nclass A { }\n", new String(Files.readAllBytes(a.toPath()), StandardCharsets.UTF_8));
		assertEquals("contract C end\n", editorC.getDocument().getText(0, editorC.getDocument().getLength()));
		// close acts on the current editor, A; C's editor stays open and still has its action
		// model.
		cde.processAction("close");
		assertNull(cde.mainFrame.getEditorBoard().getEditorView(a));
		assertNotNull(editorC.getActionModel());
	}

	@Test
	public void plainTextEditorSelectsAllAndAMouseSelectionEnablesCutAndCopy() throws Exception {
		File file = new File(tmp.getRoot(), "notes.txt");
		Files.write(file.toPath(), "one two".getBytes(StandardCharsets.UTF_8));
		cde.mainFrame.getEditorBoard().open(file);
		Editor editor = cde.mainFrame.getEditorBoard().getCurrentEditor();
		cde.processAction("selectAll");
		assertTrue(editor.hasSelection());
		// The text component is the view of the scroll pane that is the first child of the
		// editor's pane.
		JTextComponent text = (JTextComponent) ((JScrollPane) ((Container) editor.getPane()).getComponent(0)).getViewport().getView();
		// An empty selection turns copy off.
		text.select(0, 0);
		assertFalse(cde.getActionModel().GetAction("copy").isEnabled());
		// Selecting 0 to 4 covers "one "; cut leaves "two", the caret at 3 is its end, and paste
		// gives "twoone ".
		text.select(0, 4);
		assertTrue(cde.getActionModel().GetAction("copy").isEnabled());
		assertTrue(cde.getActionModel().GetAction("cut").isEnabled());
		cde.processAction("cut");
		text.setCaretPosition(3);
		cde.processAction("paste");
		assertEquals("twoone ", text.getText());
		editor.close();
	}

	/** Every item of the menus and the tool bar has an action to run. */
	public static void assertEveryItemHasAnAction(Container menus) {
		// A JMenu keeps its items in its popup, so they are read with getMenuComponents, and from
		// other containers with getComponents.
		for (Component c : menus instanceof JMenu ? ((JMenu) menus).getMenuComponents() : menus.getComponents()) {
			// Menus, the menu bar and tool bars are walked through recursively; any other kind of
			// container is not entered.
			if (c instanceof JMenu || c instanceof JMenuBar || c instanceof JToolBar)
				assertEveryItemHasAnAction((Container) c);
			else if (c instanceof AbstractButton)
				assertTrue(((AbstractButton) c).getText(), ((AbstractButton) c).getActionListeners().length > 0);
		}
	}

	@Test
	public void everyMenuAndToolBarItemHasAnAction() {
		assertEveryItemHasAnAction(cde.mainFrame.getJMenuBar());
		// The content pane is where the tool bar is placed.
		assertEveryItemHasAnAction(cde.mainFrame.getContentPane());
	}

	@Test
	public void contractEditorColoursKeywords() throws Exception {
		// C.ctr is written again here, since tests can share the name and the content must be
		// known.
		File file = new File(tmp.getRoot(), "C.ctr");
		Files.write(file.toPath(), "contract C end\n".getBytes(StandardCharsets.UTF_8));
		AbstractSyntaxEditor editor = open(file);
		Segment line = new Segment();
		editor.getDocument().getText(0, 8, line);
		Token token = editor.getEditor().getTokenMarker().markTokens(line, 0);
		assertEquals(Token.KEYWORD1, token.id);
		assertEquals(8, token.length);
	}
}
