/*
 * Window that shows HTML help pages in an HtmlPane and appears as soon as it is built; either open
 * method loads a page into it and prints load errors to standard output instead of throwing.
 */
package com.qualador.afc;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

public class HelpFrame extends JFrame {
	HtmlPane htmlView;
	
	public HelpFrame() {
		super("Help");
		this.setBounds(200,25,400,400);
		htmlView = new HtmlPane();
		this.setContentPane(htmlView);
		show();
	}
	public void open(File f) { 
		String path =f.getAbsolutePath();
		// Prefixing the absolute path with file: forms a local file URL for setPage.
		path = "file:".concat(path);
			try {
				URL url = new URL(path);
				htmlView.setPage(url);
			} catch (MalformedURLException e) {
				System.out.println("Malformed URL: ".concat(""+e));
			} catch (IOException e) {
				System.out.println("IOException: ".concat(""+e));
			}
	}
	public void open(URL url) { 
			try {
				htmlView.setPage(url);
			} catch (IOException e) {
				System.out.println("IOException: ".concat(""+e));
			}
	}
}
