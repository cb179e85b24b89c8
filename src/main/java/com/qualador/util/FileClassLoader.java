package com.qualador.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/******************************************************************************
 * The FileClassLoader class extends ClassLoader and provides the functionality
 * to load a java class from the local file system. In this class, Classes are
 * loaded from files in a folder.
 ******************************************************************************/

public class FileClassLoader extends ClassLoader
{

    /**
     * Creates a new FileClassLoader object.
     */
    public FileClassLoader()
    {
        super();
    }

    /**
     * Creates a new FileClassLoader object with the given ClassLoader as its
     * parent.
     */

    public FileClassLoader(ClassLoader parent)
    {
        super(parent);
    }

    /**
     * Load a class with the given name. If the class was already loaded by this
     * class loader, the same class is returned. System classes are returned
     * first; otherwise a class file for the name is searched in the class
     * path. If no class file for the classname is found, ClassNotFoundException
     * is thrown.
     * 
     * @param name
     *            The name of the class to load.
     * @return the loaded class.
     * @throws ClassNotFoundException
     *             a matching class could not be found.
     */
    public synchronized Class loadClass(String name, boolean resolve)
            throws ClassNotFoundException
    {

        System.out.println("Class:  " + name);
        // The cache holds only classes defined from files; system classes are looked up again on
        // each call.
        Class classRef = (Class) cache.get(name);
        if (classRef != null)
        {
            System.out.println("    Found in cache.");
        }
        else
        {
            // Check for a system class
            try
            {
                // System classes take precedence, so a class file in the class path with a system
                // class's name is never loaded.
                classRef = findSystemClass(name);
                System.out.println("    System class.");
            }
            catch (ClassNotFoundException e)
            {
                classRef = null;
            }

            // If we couldn't find a system class, try to load
            // the class data from the file into an array of bytes.
            if (classRef == null)
            {
                byte[] classData = null;
                System.out.println("    Loading...");
                try
                {
                    // Read errors are printed and the method ends with ClassNotFoundException
                    // carrying the read error as its cause.
                    classData = loadClassData(name);
                }
                catch (FileNotFoundException e)
                {
                    System.out.println("Exception: " + e.getMessage()
                            + " not found.");
                    throw new ClassNotFoundException(name, e);
                }
                catch (IOException e)
                {
                    System.out.println("Exception:  Problem reading file " + e.getMessage());
                    throw new ClassNotFoundException(name, e);
                }

                // Transform the byte array into a Class object
                try
                {
                    // Any Exception from defineClass is printed and leaves classRef null.
                    classRef = defineClass(name, classData, 0,
                            classData.length);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                }
                // If we didn't manage to get the bytes for the class,
                // throw a ClassNotFoundException - we failed to load.
                if (classRef == null)
                {
                    throw new ClassNotFoundException(name);
                }
                // The class was loaded from a file to a class.
                // Put the class into the cache.
                cache.put(name, classRef);
            }
        }

        // If resolve is true, we call resolve class.
        if (resolve)
        {
            // Links the class only when the caller asks for it.
            resolveClass(classRef);
        }

        return classRef;
    }

    /**
     * Load a class file for the given class name. The file must exist in
     * one of the folders of the current class path.
     * 
     * @param filename
     *            The name to translate to a class file.
     * @return a byte array containing the class file read from the file
     *         system file.
     * @throws FileNotFoundException
     *             if a file matching the name cannot be found.
     * @throws IOException
     *             if the file could not be read.
     */
    private byte[] loadClassData(String filename)
            throws FileNotFoundException, IOException
    {
        // Folders are searched in path order and the first match wins, e.g. "a.b.C" becomes
        // dir/a/b/C.class.
        Iterator it = classPath.iterator();
        while(it.hasNext())
        {
            String dir = (String) it.next();
            File  file = new File(dir, filename.replace('.', File.separatorChar) + ".class");
            if(file.exists())
                return loadClassData(file);
        }
        throw new FileNotFoundException(filename + ".class");
    }

    private byte[] loadClassData(File file)
            throws FileNotFoundException, IOException
    {
        System.out.println("        Path:  " + file.getPath());

        // Create a byte array to hold the class data
        byte[] classData = new byte[(int) file.length()];

        // Fill it with the data from the file
        FileInputStream fileStream = new FileInputStream(file);
        try
        {
            fileStream.read(classData);
        }
        finally
        {
            // The stream is closed even if the read throws.
            fileStream.close();
        }

        return classData;
    }

    public Class loadClass(File file) throws ClassNotFoundException
    {
        try
        {
            byte[] b = loadClassData(file);

            // With a null name the JVM takes the name from the class file. The class is not
            // cached, so loadClass(name) does not find it there.
            return defineClass(null, b, 0, b.length);
        }
        catch (FileNotFoundException ex)
        {
            throw new ClassNotFoundException(ex.getMessage());
        }
        catch (IOException ex)
        {
            throw new ClassNotFoundException(ex.getMessage());
        }

    }

    /**
     * test if a file that contains a class for the given name exists.
     * 
     * @param filename
     *            name of the class (usually a fully qualified class name).
     * @return true if the file is in one of the class path folders
     */
    public boolean existsFile(String filename)
    {
        // Same lookup as loadClassData, without reading the file.
        Iterator it = classPath.iterator();
        while(it.hasNext())
        {
            String dir = (String) it.next();
            File  file = new File(dir, filename.replace('.', File.separatorChar) + ".class");
            if(file.exists())
                return true;
        }
        return false;
    }

    private Vector classPath = new Vector();

    /**
     * set the path that is used to search class files. Class files are only
     * loaded from there if no matching system class is found.
     * 
     * @param v
     */
    public void setClassPath(Vector v)
    {
        classPath.removeAllElements();
        // The entries are copied, so later changes to v do not affect this loader.
        classPath.addAll(v);
    }

    public void addToClassPath(String path)
    {
        classPath.add(path);
    }

    public void clearClassPath()
    {
        classPath.removeAllElements();
    }

    /**
     * a small cache of the previously loaded classes.
     */
    private Hashtable cache = new java.util.Hashtable();

}

// End of class FileClassLoader
