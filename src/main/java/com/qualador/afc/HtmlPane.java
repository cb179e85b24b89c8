/*
 * Read-only HTML view in a scroll pane that listens to its own editor's links and loads each
 * activated link's target into the same pane.
 */
package com.qualador.afc;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Scrolling HTML viewer that follows the links it shows.
 */
public class HtmlPane extends JScrollPane implements HyperlinkListener {
	private JEditorPane html = new JEditorPane();

	public HtmlPane() {
		html.setEditable(false);
		html.addHyperlinkListener(this);
		setViewportView(html);
	}

	public void setPage(URL url) throws IOException {
		html.setPage(url);
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only activation loads a page; hover events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				setPage(e.getURL());
			} catch (IOException ex) {
				// The listener method cannot throw IOException, so a failed load is reported as an
				// error message event.
				new ErrorMessageEvent("Unable to open " + e.getURL() + ": " + ex.getMessage()).fireEvent();
			}
		}
	}
}
