/*
 * Starts the tool by creating a shared application class loader, extending its class path, then
 * reflectively instantiating cde.tool.CDE through that loader.
 */
package cde;

import com.qualador.util.ApplicationClassLoader;

public class CDELauncher {

  public static ApplicationClassLoader loader;
  public CDELauncher() {
    loader = new ApplicationClassLoader();
    loader.addClassPath();
    try {
        Class c = loader.loadClass("cde.tool.CDE");
        c.newInstance();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public static void main(String[] args) {
    CDELauncher cdeLanucher = new CDELauncher();
  }
}
