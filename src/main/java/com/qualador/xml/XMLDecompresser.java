package com.qualador.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens the XML entry of a compressed XML file.
 */
public class XMLDecompresser
{
    /**
     * The entry is looked up under the archive's own file name, which is how compressFile names
     * it.
     */
    public static InputStream getOutputStream(File file) throws IOException
    {
        ZipFile zf = new ZipFile(file);
        ZipEntry ze = zf.getEntry(file.getName());
        return zf.getInputStream(ze);
    }
}
