/*
 * Checks that DynamicClass compiles source text with a JavaCompiler into a temporary folder, loads
 * the class and creates instances, and that source with errors raises CompilerException.
 */
package com.qualador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DynamicClassTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The output folder is also the class path, and its name has a space in it; compile is called
	 * after setCompiler and setCode have supplied the compiler and the source.
	 */
	private DynamicClass compiled(String name, String code) throws Exception {
		JavaCompiler compiler = new JavaCompiler();
		File out = tmp.newFolder("classes dir");
		compiler.setOutputDir(out.getPath());
		compiler.setClassPath(out.getPath());
		DynamicClass dynamic = new DynamicClass(name);
		dynamic.setCompiler(compiler);
		dynamic.setCode(code);
		dynamic.compile();
		return dynamic;
	}

	@Test
	public void classCompiledFromSourceTextLoadsAndRuns() throws Exception {
		DynamicClass dynamic = compiled("Greeter", "public class Greeter implements java.util.concurrent.Callable {\n"
				+ "  public Object call() { return \"hello \" + (6 * 7); }\n}\n");
		// 6 * 7 is evaluated inside the compiled class, giving "hello 42"; DynamicClass.getClass
		// then looks up the same DynamicClass by its name.
		assertEquals("hello 42", ((Callable) dynamic.newInstance()).call());
		assertEquals(dynamic, DynamicClass.getClass("Greeter"));
	}

	@Test
	public void sourceThatDoesNotCompileIsAnError() throws Exception {
		try {
			compiled("Broken", "public class Broken { int x = ; }\n");
			fail("compiled");
		} catch (CompilerException ex) {
			// The message is fixed text rather than the compiler's own output.
			assertEquals("Compilation errors", ex.getMessage());
		}
	}
}
