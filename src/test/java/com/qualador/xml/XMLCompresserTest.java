/*
 * Checks that compressFile replaces an XML file in place with a zip archive and that
 * XMLDecompresser returns the exact original text.
 */
package com.qualador.xml;

import static org.junit.Assert.assertEquals;

import com.qualador.util.Utilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLCompresserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void compressedFileReadsBackWhole() throws Exception {
		String xml = "<?xml version=\"1.0\"?>\n<project name=\"bank\"><file path=\"Account.java\"/></project>\n";
		File file = new File(tmp.getRoot(), "data.xml");
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		XMLCompresser.compressFile(file);
		// the file is now a zip archive in place of the text
		assertEquals(0x504b0304, new java.io.DataInputStream(new java.io.FileInputStream(file)).readInt());
		// The whole text, including the declaration and the final newline, must come back
		// unchanged.
		assertEquals(xml, Utilities.readStream(XMLDecompresser.getOutputStream(file)));
	}
}
