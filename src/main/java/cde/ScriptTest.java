/*
 * Drives the CDE tool from a script: a helper thread constructs the application, the constructor
 * blocks until that instance is published, then sends it an external openDomain action with a
 * project path.
 */
package cde;

import cde.tool.CDE;

import com.qualador.afc.Application;
import com.qualador.afc.ExternalActionEvent;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ScriptTest
{
  public ScriptTest()
  {
    RunApp run = new RunApp();
    run.start();
    synchronized(run) {
      boolean interrupted = false;
      // Re-checks app after every wake, which covers spurious wakeups and a notify sent before
      // waiting; an interrupt is remembered and restored once app is set.
      while (run.app == null) {
        try { run.wait(); }
        catch (InterruptedException e)
        { interrupted = true; }
      }
      if (interrupted)
        Thread.currentThread().interrupt();
    }
    run.app.getActionModel();
    Application app = run.app;
    app.processAction(new ExternalActionEvent(this, "openDomain", new Object[] {"E:/Work/CDEAccountPackage/CDEAccountPackage.proj"} ));
  }

  void executeAction(Action a, ActionEvent ev)
  {
    if (a != null)
      a.actionPerformed(ev);
  }

  class RunApp extends Thread
  {
    volatile CDE app;
    public void run() {
      app = new CDE();
      synchronized(this) { notify();}
    }
  }

  public static void main(String[] args)
  {
    ScriptTest t = new ScriptTest();

  }
}
