package com.qualador.util;

import java.util.Hashtable;

/**
 * A DynamicClass wraps a dynamically loaded class and provides access to the
 * loaded class.
 */
public class DynamicClass
{
    /**
     * a map of all classes that are known by their assigned names.
     */
    private static Hashtable allClasses = new Hashtable();

    /**
     * register a class for later retreaval. A class to be registered must
     * already have a name. The class will be accessible via its name defined.
     * 
     * @param c
     *            the class to register
     */
    public static void registClass(DynamicClass c)
    {
        // The registry is static and keyed by name, so a later class with the same name replaces
        // the earlier one. Hashtable rejects a null name.
        allClasses.put(c.getName(), c);
    }

    /**
     * @param name
     *            class name
     * @return the previously registered class with that name or null if no such
     *         class exists.
     */
    public static DynamicClass getClass(String name)
    {
        return (DynamicClass) allClasses.get(name);
    }

    /**
     * name of this class
     */
    private String name;

    /**
     * version of this class.
     */
    private short version;

    /**
     * the currently loaded class.
     */
    private Class currentClass;

    /**
     * the current source code.
     */
    private String code;

    /**
     * a compiler for compiling this class.
     */
    private JavaCompiler compiler;

    /**
     * the location where the class is currently loaded.
     */
    private String classLocation;

    /**
     * construct a dynamic class with the given name and register it by
     * calling registClass.
     * 
     * @param className
     *            name for the java class.
     */
    public DynamicClass(String className)
    {
        name = className;
        // Every instance is registered on construction and is kept in the static map from then on.
        registClass(this);
    }

    public void setCompiler(JavaCompiler comp)
    {
        compiler = comp;
    }

    public String getName()
    {
        return name;
    }

    /**
     * set the current source code.
     * 
     * @param text
     *            java code of the class to load.
     */
    public void setCode(String text)
    {
        code = text;
    }

    /**
     * load class. This class will always load a plain file class.
     */
    public void load()
    {
        FileClassLoader cl = new FileClassLoader();
        // A fresh loader on each call, so a recompiled class file is defined again instead of
        // being taken from an earlier loader's cache.
        cl.addToClassPath(classLocation);
        try
        {
            // Failures are only printed, and currentClass is left unchanged (null after a
            // compile).
            currentClass = cl.loadClass(name);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * compile the current source code. Nothing happens if no compiler is set.
     * 
     * @throws CompilerException
     *             if now source is set or the compilation failed.
     */
    public void compile() throws CompilerException
    {
        if (compiler == null)
            return;
        if (code == null)
            throw new CompilerException("No source code defined");
        int idx = name.lastIndexOf('.');
        // The compiler gets only the simple name, e.g. "a.b.Foo" becomes "Foo".
        String shortName = idx >= 0 ? name.substring(idx + 1) : name;
        compiler.compileSource(shortName, code);
        // Cleared so that the next newInstance loads the freshly compiled class.
        currentClass = null;
        classLocation = compiler.getOutputDir();
    }

    /**
     * construct a new instance of the current class. If no class has been
     * loaded into this dynamic class instance, this methode tries to load the
     * class before creating the instance. No source code is compiled by
     * newInstance.
     * 
     * @return the new instance.
     * @throws InstantiationException
     *             Instantiation failed.
     * @throws IllegalAccessException
     *             Security violation or constructor not accessible.
     */
    public Object newInstance() throws InstantiationException,
            IllegalAccessException
    {
        if (currentClass == null)
            load();
        // A failed load gives an exception instead of null.
        if (currentClass == null)
            throw new InstantiationException("Class " + name
                    + " could not be loaded from " + classLocation);
        return currentClass.newInstance();
    }

    /**
     * check if the class file for the given class exists in the given
     * location.
     * 
     * @param name
     *            the name of the java class.
     * @param location
     *            name of the class location folder.
     * @return true if the class is in the given location.
     */
    public static boolean existsFile(String name, String location)
    {
        // Only checks that the file exists; nothing is loaded.
        FileClassLoader cl = new FileClassLoader();
        cl.addToClassPath(location);
        return cl.existsFile(name);
    }
}
