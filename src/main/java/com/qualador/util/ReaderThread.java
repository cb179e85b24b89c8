package com.qualador.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * ReaderThread class used for processing the output of an external process.
 */
public class ReaderThread extends Thread {
	private InputStream stream;
	BufferedReader ds;
	private PrintWriter writer;

	public ReaderThread(InputStream stream) {
		this.stream = stream;
		ds = new BufferedReader(new InputStreamReader(stream));
		// A daemon thread, so it does not keep the JVM alive after the main program ends.
		setDaemon(true);
	}
	
	/**
	 * Set the output stream where output of external process must be sent to.
	 * @param wrt output stream.
	 */
	public void setWriter(PrintWriter wrt) {
		writer = wrt;
	}

	/**
	 * Check whether the input stream is ready for reading more data.
	 */
	public boolean ready() {
		// An IOException is reported as not ready.
		try {
			return ds.ready();
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Main Thread Loop.
	 */
	public void run() {
		String str;
		try {
			// endAction and close run only when the stream ends normally. After an IOException the
			// trace is printed and neither runs.
			while ((str = ds.readLine()) != null) {
				process(str);
			}
			endAction();
			ds.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public void endAction() {
	}

	protected void process(String line) {
		// Falls back to standard output while no writer is set.
		if (writer != null) writer.println(line);
		else System.out.println(line);
	}
}
