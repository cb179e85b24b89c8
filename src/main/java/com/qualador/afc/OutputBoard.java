/*
 * Shows application output: message and file-reference events are appended, on the Swing event
 * thread, to a monospaced list. Each entry can also be echoed to a log file. Selecting an entry
 * that is itself an ActionListener runs it. The panel also hosts more views as bottom tabs, the
 * first being "Output". A popup menu on any non-left click clears the list, starts or stops the
 * log, or saves the current entries. The fileWriter field is the state shared by setLogFile and
 * addOutputEntry.
 */
package com.qualador.afc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import java.awt.event.MouseAdapter;

public class OutputBoard extends AbstractViewContainer implements ApplicationEventListener {
	JList messages;
	private JTabbedPane tabs;
	
	private PrintWriter fileWriter;
	
	JScrollPane scroll;
	
	/** Creates a new instance of OutputBoard */
	public OutputBoard() {
		// Runs before registration so that the list exists when the first event arrives.
		initComponents();
		setVisible(true);
		ApplicationEvent.addApplicationEventListener(this);
		
		ListSelectionListener ls = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events while the selection is still moving, so an entry's
				// action fires once per settled selection.
				if (e.getValueIsAdjusting()) {
					return;
				}
				Object message = messages.getSelectedValue();
				// Entries that implement ActionListener act as links: selecting one calls it with
				// the entry as the source and "Selection" as the command.
				if (message instanceof ActionListener) {
					ActionListener action = (ActionListener)message;
					action.actionPerformed(new ActionEvent(message, 0, "Selection"));
				}
			}
		};
		
		messages.addListSelectionListener(ls);
		
	}
	
	public void eventIssued(final ApplicationEvent ev) {
		// All other event types are ignored. The event object itself becomes the entry: the list
		// renders it and the log writes its toString.
		if( (ev instanceof MessageEvent) || (ev instanceof FileReferenceEvent) ) {
			// List model changes are made on the event thread, whichever thread fired the event.
			onEventThread(new Runnable() {
				public void run() {
					addOutputEntry(ev);
				}
			});
		}
	}

	/**
	 * Runs the list change at once on the event thread. From another thread it is queued there,
	 * after the changes asked for before it.
	 */
	private static void onEventThread(Runnable change) {
		if (SwingUtilities.isEventDispatchThread())
			change.run();
		else
			SwingUtilities.invokeLater(change);
	}
	
	public void addOutputEntry(Object obj) {
		DefaultListModel model = (DefaultListModel)messages.getModel();
		model.addElement(obj);
		// The element just added is the last one, so this is size()-1 and the newest entry is
		// scrolled into view.
		int lastIdx = model.lastIndexOf(model.lastElement());
		messages.ensureIndexIsVisible(lastIdx);
		
		// With no log file set, entries only go to the list.
		if(fileWriter!=null) {
			fileWriter.println(obj.toString());
		}
	}
	
	/**
	 * Empties only the list; an open log file keeps its lines and stays open.
	 */
	public void clear() {
		final DefaultListModel model = (DefaultListModel)messages.getModel();
		onEventThread(new Runnable() {
			public void run() {
				model.removeAllElements();
			}
		});
	}
	
	public void setLogFile(File f) {
		// A null file stops logging and closes the current writer, if there is one.
		if(f==null) {
			if(fileWriter!=null) {
				fileWriter.close();
			}
			fileWriter = null;
			return;
		}
		try {
			new MessageEvent("Logging messages to file "+f.getPath()).fireEvent();
			// FileWriter truncates an existing file. Each line is flushed as it is written.
			PrintWriter newWriter = new PrintWriter( new FileWriter(f), true);
			// The old writer is closed only after the new file has opened, so a failed open leaves
			// the current log running.
			if(fileWriter!=null) {
				fileWriter.close();
			}
			fileWriter = newWriter;
		} catch(Exception ex) {
			// Failures are reported as a message event instead of being thrown to the menu action.
			new MessageEvent("Unable to set log file :"+ex.getMessage()).fireEvent();
		}
	}
	
	/**
	 * Writes each entry's toString, one per line, replacing the file's contents. This is separate
	 * from the running log.
	 */
	public void saveToFile(File f) {
		DefaultListModel model = (DefaultListModel)messages.getModel();
		
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(f));
			for(int i=0; i<model.size(); i++) {
				Object x = model.getElementAt(i);
				pw.println(x.toString());
			}
			pw.close();
		} catch(IOException ex) {
			// Only opening the FileWriter can throw here; PrintWriter's println does not throw
			// IOException.
			new MessageEvent("Unable to save file "+f.getPath()).fireEvent();
		}
	}
	
	/**
	 * The owner is not used. The new tab becomes the selected one.
	 */
	public void addView(String text, Icon icon, Component view, Object owner) {
		tabs.addTab(text, icon, view);
		tabs.setSelectedComponent(view);
	}
	
	/**
	 * Returns the first tab with this exact title, or null if there is none.
	 */
	public Component getView(String text) {
		int idx = tabs.indexOfTab(text);
		if(idx>=0) {
			return (JComponent)tabs.getComponentAt(idx);
		}
		return null;
	}
	
	public void removeView(Component view) {
		tabs.remove(view);
	}
	
	public void selectView(Component view) {
		tabs.setSelectedComponent(view);
	}
	
	public void removeSelectedView() {
		// getSelectedIndex returns -1 when no tab is selected, and removeTabAt does not accept
		// that index.
		int idx = tabs.getSelectedIndex();
		tabs.removeTabAt(idx);
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		
		messages = new JList();
		messages.setModel(new DefaultListModel());
		messages.setCellRenderer(new DefaultObjectListCellRenderer(false));
		messages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A fixed-width font keeps column-aligned output lined up.
		messages.setFont(new Font("monospaced",Font.PLAIN,12));
		
		scroll = new JScrollPane(messages);
		
		tabs = new JTabbedPane();
		tabs.setTabPlacement(SwingConstants.BOTTOM);
		addView("Output", scroll, null);
		
		add(tabs,BorderLayout.CENTER);
		
		MouseListener ml = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				
				// For mouse events the modifiers include the button masks, so the pressed button
				// can be tested from them.
				int button=e.getModifiers();
				// any click other than the left button opens the popup menu
				boolean bPopup = (( button & InputEvent.BUTTON1_MASK )==0);
				
				if( bPopup ) {
					// The menu opens at the click point, on whichever component was clicked: the
					// tab strip or the list.
					onPopUp(e.getComponent(),e.getX(), e.getY() );
					return;
				}
			}
		};
		
		// The same listener serves both the tab strip and the message list.
		tabs.addMouseListener(ml);
		messages.addMouseListener(ml);

	}
	
	final void onPopUp(Component component,int x,int y) {
		
		Component target = tabs.getComponentAt(x, y);
		target = tabs.getSelectedComponent();
		
		JPopupMenu menu = new JPopupMenu();
		
		menu.add(new AbstractAction("Clear") {
			public void actionPerformed(ActionEvent ev) {
				clear();
			}
		});
		
		menu.addSeparator();
		
		menu.add(new AbstractAction("Log to file...") {
			public void actionPerformed(ActionEvent ev) {
				// A cancelled chooser gives null, which leaves logging as it is.
				File f = Application.getCurrent().chooseFile("Log file", "Save", null);
				if(f!=null) {
					setLogFile(f);
				}
			}
		});
		
		menu.add(new AbstractAction("Stop Log") {
			public void actionPerformed(ActionEvent ev) {
				setLogFile(null);
			}
		});
		
		menu.addSeparator();
		
		menu.add(new AbstractAction("Save As...") {
			public void actionPerformed(ActionEvent ev) {
				File f = Application.getCurrent().chooseFile("Save Log", "Save", null);
				if(f!=null) {
					saveToFile(f);
				}
			}
		});
		
		menu.show(component, x, y);
	}

}
