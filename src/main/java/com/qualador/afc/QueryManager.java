/*
 * Keeps registered queries and one lazily built frame. In the frame the user picks a context
 * object and one of these queries, and presses Run to execute it. openInterface reuses the frame
 * and points it at the given QueryDisplay, which is updated after each run.
 */
package com.qualador.afc;

import com.qualador.util.ColumnLayout;
import com.qualador.util.ObjectField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class QueryManager {
	private QueryInterface frame;
	/**
	 * Kept in registration order; the same query can be registered more than once.
	 */
	private Vector registedQueries = new Vector();
	
	public QueryManager() {
	}
	
	public void registQuery(Query q) {
		registedQueries.add(q);
	}
	
	protected void executeQuery(Query q) {
		q.execute();
	}
	
	public void openInterface(QueryDisplay qd) {
		// The frame is built only once; later calls only switch the target display.
		if(frame==null) {
			frame = new QueryInterface(this);
			frame.pack();
			// Called after pack, so the frame always opens at 300 by 400 at (100,100) rather than
			// its packed size.
			frame.setBounds(100,100,300,400);
		}
		frame.open(qd);
	}

	static Class objectClass;
	static Class queryClass;

	static Class loadClass(String name) {
		try {
			return Class.forName (name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

	static class QueryInterface extends JFrame {
		QueryDisplay display;
		
		private ObjectField contextField;
		ObjectField queryField;
		
		public QueryInterface(QueryManager parent) {
			// myParent must be set before loadQueries reads the registered queries.
			myParent = parent;
			initComponents();
			loadQueries();
		}
	
		public void open(QueryDisplay qd) {
			display = qd;
			show();
		}
		
		public void open() {
			// With no display, a run executes the query but shows nothing.
			display = null;
			show();
		}
		
		/** This method is called from within the constructor to
		 * initialize the form.
		 */
		private void initComponents() {
			
			JPanel fieldPanel = new JPanel( new ColumnLayout() );
			JPanel buttonPanel = new JPanel();
			contextField = new ObjectField( "Context :", (objectClass!=null)?objectClass:(objectClass=loadClass("java.lang.Object")) );
			queryField = new ObjectField( "Query :", (queryClass!=null)?queryClass:(queryClass=loadClass("com.qualador.afc.Query")), 1, 0 );
			fieldPanel.add(contextField);
			fieldPanel.add(queryField);
			
			JButton run = new JButton("Run");
			JButton cancel = new JButton("Cancel");
			buttonPanel.add(run);
			buttonPanel.add(cancel);
			
			run.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					
					Object obj = queryField.getValue();
					// An empty selection, or one that is not a Query, does nothing.
					if( obj!=null && (obj instanceof Query) ) {
						Query q = (Query)obj;
						q.execute();
						if( display!=null ) {
							display.update(q);
						}
					}
				}
			});
			
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(fieldPanel, BorderLayout.CENTER);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		}
		
		private QueryManager myParent;
		private void loadQueries() {
			Vector queries = myParent.registedQueries;
			// The query choices come from the manager's list at the time the frame is built.
			queryField.setChoices( queries );
		}
	}
	
}
