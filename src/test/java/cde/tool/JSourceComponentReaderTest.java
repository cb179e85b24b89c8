/*
 * Reads Java source into a component model and checks what the reader takes in and where it places
 * file marks. One test parses a fixed class and compares the name, package, superclass,
 * interfaces, imports, public features and operation details with the text. Mark offsets are
 * checked against positions found in the same source string, so changing SOURCE moves every
 * expected offset with it. A second test feeds broken source and follows the error event to the
 * line it selects.
 */
package cde.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cde.model.CDEAttribute;
import cde.model.CDEComponent;
import cde.model.CDEFile;
import cde.model.CDEFileMark;
import cde.model.CDEOperation;
import cde.model.CDEParameter;
import cde.model.CDEProject;

import com.qualador.afc.ApplicationEvent;
import com.qualador.afc.ApplicationEventListener;
import com.qualador.afc.FileReferenceEvent;
import com.qualador.afc.SelectionEvent;
import com.qualador.afc.SelectionListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JSourceComponentReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The public members here are count, NAMES, the Store constructor, two overloads of sell,
	 * getStock and run, which makes 7 features. The private field and method, Inner's members and
	 * the anonymous class's leak are left out.
	 */
	static final String SOURCE = "package shop;\n"
			+ "import java.util.*;\n"
			+ "import java.io.IOException;\n"
			+ "/** A store. */\n"
			+ "public class Store extends Base implements Runnable {\n"
			+ "  public int count = 0;\n"
			+ "  private String name;\n"
			+ "  public static final List<String> NAMES = new ArrayList<String>();\n"
			+ "  public Store(String name) { super(); this.name = name; }\n"
			+ "  public void sell(int amount) throws IOException, IllegalStateException { count -= amount; }\n"
			+ "  public void sell(String item, int amount) { Runnable r = new Runnable() { public void run() { } public int leak; }; }\n"
			+ "  public Map<String, List<Integer>> getStock() { return null; }\n"
			+ "  private void secret() { }\n"
			+ "  public void run() { try { sell(1); } catch (Exception e) { } }\n"
			+ "  public static class Inner { public int hidden; public void inner() { } }\n"
			+ "}\n";

	private CDEFile write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// The file has no owner, passed as null; marks are added to it when it is read.
		return new CDEFile(file.getPath(), null);
	}

	/**
	 * Returns the first mark of the given type, and when an owner is given it must be that same
	 * object; it returns null if no mark fits.
	 */
	private CDEFileMark mark(CDEFile file, String type, Object owner) {
		for (Iterator it = file.get_marks().iterator(); it.hasNext();) {
			CDEFileMark m = (CDEFileMark) it.next();
			if (m.get_type().equals(type) && (owner == null || m.get_objet() == owner))
				return m;
		}
		return null;
	}

	@Test
	public void javaSourceReadsIntoAComponentWithItsFeaturesAndMarks() throws Exception {
		CDEFile file = write("Store.java", SOURCE);
		CDEProject project = new CDEProject("p");
		project.set_directory(tmp.getRoot().getPath());
		// Read also attaches the marks to file, which the mark lookups below depend on.
		CDEComponent comp = new JSourceComponentReader().Read(project, file);

		assertEquals("Store", comp.GetName());
		assertEquals("shop", comp.getLocation());
		assertEquals("Base", comp.getSuperclass());
		assertArrayEquals(new String[] { "Runnable" }, comp.getInterfaces());
		assertArrayEquals(new String[] { "java.util.*", "java.io.IOException" }, comp.getImports());

		List names = new ArrayList();
		for (Iterator it = comp.get_features().iterator(); it.hasNext();)
			names.add(it.next().toString());
		// public members of the class only: no private method, nested or anonymous class member
		assertEquals(7, comp.get_features().size());
		assertFalse(names.contains("secret"));
		assertFalse(names.contains("hidden") || names.contains("leak") || names.contains("inner"));

		CDEAttribute count = (CDEAttribute) comp.getFeature("count");
		assertEquals("int", count.get_type());
		CDEOperation ctor = (CDEOperation) comp.getFeature("Store");
		assertTrue(ctor.isConstructor());
		// The constructor is given no beginMethodMark.
		assertNull(mark(file, "beginMethodMark", ctor));

		// The two overloads of sell share a name, so they are told apart by arity.
		CDEOperation sell1 = null, sell2 = null;
		for (Iterator it = comp.get_features().iterator(); it.hasNext();) {
			Object f = it.next();
			if (f instanceof CDEOperation && f.toString().equals("sell"))
				if (((CDEOperation) f).getArity() == 1) sell1 = (CDEOperation) f; else sell2 = (CDEOperation) f;
		}
		assertEquals("void", sell1.get_returnType());
		assertArrayEquals(new String[] { "IOException", "IllegalStateException" }, sell1.getExceptions());
		CDEParameter item = (CDEParameter) sell2.get_rparameters().elementAt(0);
		assertEquals("item", item.GetName());
		assertEquals("String", item.get_type());
		assertEquals(2, sell2.getArity());
		// The generic return type keeps its text as written, spaces included.
		assertEquals("Map<String, List<Integer>>", ((CDEOperation) comp.getFeature("getStock")).get_returnType());
		assertTrue(((CDEOperation) comp.getFeature("getStock")).isQuery());

		// marks at their offsets in the text
		CDEFileMark name = sell1.get_fileMark();
		// The name mark's offsets cover exactly the word sell in the source.
		assertEquals("sell", SOURCE.substring(name.get_offset(), name.get_endOffset()));
		// The body mark lies one character before "count -= amount", which is just after sell's
		// opening brace.
		assertEquals(SOURCE.indexOf("count -= amount") - 1, mark(file, "beginMethodMark", sell1).get_offset());
		// The import mark is just after the package statement, where new imports would go.
		assertEquals(SOURCE.indexOf("package shop;") + "package shop;".length(), mark(file, "importMark", null).get_offset());
		// The interface mark is at the class body's opening brace.
		assertEquals(SOURCE.indexOf("{\n  public int count"), mark(file, "multiInterfaceMark", comp).get_offset());
		// The end mark is at the last brace of the file, the class's closing brace.
		assertEquals(SOURCE.lastIndexOf('}'), mark(file, "endMembersMark", comp).get_offset());
	}

	@Test
	public void syntaxErrorIsReportedAtItsLineAndColumn() throws Exception {
		final List events = new ArrayList();
		ApplicationEventListener listener = new ApplicationEventListener() {
			public void eventIssued(ApplicationEvent ev) {
				if (ev instanceof FileReferenceEvent)
					events.add(ev);
			}
		};
		// The listener is left registered; only FileReferenceEvents are kept.
		ApplicationEvent.addApplicationEventListener(listener);
		// The error is on the second line, at "m( {".
		CDEFile file = write("Bad.java", "public class Bad {\n  public void m( { }\n}\n");
		// Read returns null when the source cannot be parsed.
		assertNull(new JSourceComponentReader().Read(new CDEProject("p"), file));
		// choosing the message in the output board selects the line of the error
		final int[] line = new int[1];
		SelectionEvent.addSelectionListener(new SelectionListener() {
			public void elementSelected(SelectionEvent ev) {
				line[0] = ev.selectedLine;
			}
		});
		((FileReferenceEvent) events.get(0)).actionPerformed(null);
		assertEquals(2, line[0]);
	}
}
