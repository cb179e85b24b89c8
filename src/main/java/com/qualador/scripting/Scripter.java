package com.qualador.scripting;

import com.qualador.afc.Application;
import com.qualador.afc.ErrorMessageEvent;
import com.qualador.afc.ExternalActionEvent;

import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the Application to drive, either passed in or created by reflection from a class name.
 */
public class Scripter {
    Application application;
    Collection scriptActions;

    /**
     * Creates a new Scripter object.
     */
    public Scripter(Application app) {
        this.application = app;
    }

    /**
     * Creates a new Scripter object.
     */
    public Scripter(String appName) {
        // The named class must be an Application with a public no-argument constructor; on any
        // failure the trace is printed and application stays null.
        try {
            Class c = Class.forName(appName);

            if (c != null) {
                application = (Application) c.newInstance();
            }
        } catch (Exception ex) {
            //error opening class
            ex.printStackTrace();
        }
    }

    /**
     * Runs a script on the application. Each line of the script is an action: its command, the
     * id of an application action, then its arguments, words or strings in double quotes; text
     * after "#" is a comment. The actions run in their order, each as an ExternalActionEvent.
     */
    public void execute(String filepath) {
        FileReader r = null;
        try {
            r = new FileReader(filepath);
            StreamTokenizer stok = new StreamTokenizer(r);
            stok.resetSyntax();
            stok.wordChars(33, 255);
            stok.whitespaceChars(0, ' ');
            stok.quoteChar('"');
            stok.commentChar('#');
            stok.eolIsSignificant(true);

            scriptActions = new Vector();
            Vector words = new Vector();
            while (stok.nextToken() != StreamTokenizer.TT_EOF) {
                if (stok.ttype != StreamTokenizer.TT_EOL) {
                    words.add(stok.sval);
                    continue;
                }
                addAction(words);
            }
            addAction(words);
            r.close();
        } catch (IOException ex) {
            new ErrorMessageEvent("Unable to read script " + filepath, ex).fireEvent();
            return;
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException ignored) {
                }
            }
        }

        Iterator it = scriptActions.iterator();
        while (it.hasNext()) {
            Action action = (Action) it.next();
            application.processAction(new ExternalActionEvent(this, action.command, action.args));
        }
    }

    /**
     * Makes an action of the words of a line, if any, and starts the next line.
     */
    private void addAction(Vector words) {
        if (words.isEmpty())
            return;
        Action action = new Action();
        action.command = (String) words.remove(0);
        action.args = (String[]) words.toArray(new String[0]);
        scriptActions.add(action);
        words.clear();
    }

    /**
     * Starts CDE and runs the script named by the first argument, if any.
     */
    public static void main(String[] args) {
        Scripter scripter = new Scripter("cde.tool.CDE");
        if (args.length > 0)
            scripter.execute(args[0]);
    }

    class Action {
        String command;
        String[] args;
    }
}
