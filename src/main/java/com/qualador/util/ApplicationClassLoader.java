package com.qualador.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

/**
 * Class loader whose search path can be built from paths and class-path strings after
 * construction.
 */
public class ApplicationClassLoader extends URLClassLoader {
  /**
   * Creates a new ApplicationClassLoader object.
   */
  public ApplicationClassLoader(URL[] urls) {
    // A null parent means lookups skip the application class path and go to the bootstrap classes
    // before these URLs.
    super(urls, null); //create class with no parents!
  }

  /**
   * Creates a new ApplicationClassLoader object.
   */
  public ApplicationClassLoader() {
    super(new URL[0], null); //create empty with no parents!
  }

  /**
   * Creates a new ApplicationClassLoader object.
   */
  public ApplicationClassLoader(ClassLoader parent) {
    super(new URL[0], parent);
  }

  /**
   * Widens the protected URLClassLoader method to public.
   */
  public void addURL(URL url) {
    super.addURL(url);
  }

  public void addURL(String path) {
    // Entries not ending in '/', .zip or .jar are taken as directories; URLClassLoader needs the
    // trailing slash to read a URL as a directory.
    if (!(path.endsWith("/") || path.endsWith(".zip") || path.endsWith(".jar"))) {
      path = path + "/";
    }

    addURL(getUrl(path));
  }

  public void addClassPath() {
    String classpath = System.getProperty("java.class.path");
    addClassPath(classpath);
  }

  public void addClassPath(String classpath) {
    // Entries are separated by the platform's path separator.
    StringTokenizer st = new StringTokenizer(classpath, java.io.File.pathSeparator);

    while (st.hasMoreElements()) {
      String path = st.nextToken();
      addURL(path);
    }
  }

  private static URL getUrl(String path) {
    try {
      // Backslashes become slashes, e.g. C:\lib\ becomes C:/lib/.
      String spec = path.replace('\\', '/');

      return new URL("file", null, spec);
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
