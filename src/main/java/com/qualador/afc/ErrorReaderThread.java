package com.qualador.afc;

import com.qualador.util.ReaderThread;

import java.io.File;
import java.io.InputStream;

/**
 * Sniffs for error pattern ( ie "Error" )
 * to distinguish normal message from errors.
 */
public class ErrorReaderThread extends ReaderThread {
    private String errorPattern = "Error";
    private int errorsCount = 0;
    //** Source file param
    private File sourceFile;

    public ErrorReaderThread(InputStream in) {
    	this(in, null);
    }
    public ErrorReaderThread(InputStream in, File f) {
        super(in);
        sourceFile = f;
    }

    protected void process(String line) {
        // This is a case-sensitive substring test: "error" does not count, but "NoErrors" does.
        if (line.lastIndexOf(errorPattern) != -1) {
            errorsCount++;
            int lineNr = getLineNr(line);
            // A navigable event needs both a source file and a positive line. The default
            // getLineNr never provides one.
            if (sourceFile != null && lineNr > 0) {
                new ErrorMessageEvent(line, sourceFile, lineNr, 0).fireEvent();
            } else {
                new ErrorMessageEvent(line).fireEvent();
            }
 		} else {
            new MessageEvent(line).fireEvent();
        }
    }

    /** Return line nr, override to display error in line */
    protected int getLineNr(String line) {
        // Returning -1 means the line is unknown. Subclasses override this to parse a line number.
        return -1;
    }

    /** Returns error count until now */
    public int getErrorsCount() {
        return errorsCount;
    }
}
