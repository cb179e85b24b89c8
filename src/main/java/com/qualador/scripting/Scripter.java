package com.qualador.scripting;

import com.qualador.afc.Application;

import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Collection;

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

    public void execute(String filepath) {
        try {
            FileReader r = new FileReader(filepath);
            StreamTokenizer stok = new StreamTokenizer(r);
        } catch (IOException ex) {
        }
    }

    /**
     * @param args The command line arguments
     */
    public static void main(String[] args) {
        Scripter scripter = new Scripter("cde.tool.CDE");
    }

    class Action {
        String command;
        String[] args;
    }
}
