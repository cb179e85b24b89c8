/*
 * Packs one file into a zip archive with a single entry and opens that entry for reading.
 * compressFile writes the archive beside the source, deletes the source and renames the archive to
 * the target. getOutputStream finds the entry by the name of the file it is given, so the two
 * match when the archive takes the source's own path, as compressFile(File) does.
 */
package com.qualador.xml;

import com.qualador.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Compresses an XML file into a zip archive.
 */
public class XMLCompresser 
{
    public static void compressFile(File file) throws IOException
    {
        // For example, data.xml becomes an archive named data.xml that holds one entry, data.xml.
        compressFile(file, file);
    }

    public static void compressFile(File file, File target) throws IOException
    {
        File dir = file.getParentFile();
        String filename = file.getName();
        Utilities.stripFileExtension(filename);
        File fzip = new File(dir, filename+".zip");
        
        // The entry keeps the source's name whatever the target is, and that is the name
        // getOutputStream looks up.
        ZipEntry ze = new ZipEntry(file.getName());
        OutputStream os = new FileOutputStream(fzip);
        InputStream is = null;
        try
        {
            is = new FileInputStream(file);
            ZipOutputStream zos = new ZipOutputStream(os);
            zos.putNextEntry(ze);
            byte buffer[] = new byte[1024];
            long ntotal = 0;
            for (int nbytes=0; (nbytes=is.read(buffer))!=-1; ntotal+=nbytes) 
               zos.write(buffer, 0, nbytes);
            zos.closeEntry();
            zos.close();
        }
        finally
        {
            if (is != null)
                is.close();
            os.close();
        }
        
        // This runs only once the archive is fully written, because an earlier IOException
        // propagates first. Deleting the source frees its path when the target is the same file.
        file.delete();
        fzip.renameTo(target);
    }
    
    public static InputStream getOutputStream(File file) throws IOException
    {
        final ZipFile zf = new ZipFile(file);
        ZipEntry ze = zf.getEntry(file.getName());
        if (ze == null)
        {
            zf.close();
            throw new IOException("No entry named " + file.getName() + " in " + file);
        }
        try
        {
            // Closing the returned stream also closes the ZipFile, which must stay open while the
            // entry is read.
            return new FilterInputStream(zf.getInputStream(ze))
            {
                @Override
                public void close() throws IOException
                {
                    try
                    {
                        super.close();
                    }
                    finally
                    {
                        zf.close();
                    }
                }
            };
        }
        catch (IOException e)
        {
            zf.close();
            throw e;
        }
    }
}
