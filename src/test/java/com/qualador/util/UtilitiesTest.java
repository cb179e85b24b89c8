/*
 * Checks that four Utilities file queries give correct answers on a small XML file and leave no
 * file handles open. It counts the entries of /proc/self/fd before and after twenty rounds.
 */
package com.qualador.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static int openFiles() {
		// On Linux, /proc/self/fd lists the process's open descriptors; elsewhere list returns
		// null and the test fails.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void fileQueriesCloseTheFilesTheyRead() throws Exception {
		File file = tmp.newFile("a.xml");
		String text = "<?xml version=\"1.0\"?>\n<a/>\n";
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		int before = openFiles();
		for (int i = 0; i < 20; i++) {
			// The text has two newline-terminated lines.
			assertEquals(2, Utilities.getFileLines(file));
			assertTrue(Utilities.isXmlFile(file));
			assertFalse(Utilities.fileContains(file, "<b/>"));
			assertEquals(text, Utilities.fileRead(file.toURI().toURL()));
		}
		// A margin of 10 allows for descriptors opened by other code, while a leak from each of
		// the four queries over twenty rounds would add 80.
		assertTrue(openFiles() < before + 10);
	}
}
