package com.qualador.util;

import com.qualador.gui.layout.FlowLayout2;
import com.qualador.gui.layout.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A common dialog interface, to avoid routine implementation issues.
 * It adds an OK button into itself, to be used to save data to an edited object.
 * A Cancel button is also added, however, a CANCELED status is returned
 * to the application using this dialog, who decides what to do whith it.
 */
public class GeneralDialog extends JDialog {
	
	public static final int OK_CANCEL = 0;
	public static final int OK = 1;

	private static int buttonStyle = OK_CANCEL;
	
	// status of the dialog: still active, approved with the OK button, or canceled
	private static int CANCELED=2;
	private static int ACTIVE=0;
	private static int APPROVED=1;
	private int status=ACTIVE;

	private JPanel contents;
	protected JPanel buttons;
	private JButton okButton;
	
	public GeneralDialog() {
		this(null, "",true);
	}

	public GeneralDialog(String title) {
		this(null, title,true);
	}

	public GeneralDialog(JFrame parent, String title) {
		this(parent, title,true);
	}
	
	/**
	 * Components are built before pack() so the packed size includes the button row. An overriding
	 * initComponents runs before the subclass's own field initializers.
	 */
	public GeneralDialog(JFrame parent, String title,boolean modal) {
		super(parent, title,modal);
		initComponents();
		pack();
	}

	/**
	 * Override show(), to allow components to be filled with values before the
	 * dialog gets shown to the user.
	 * Superclass show() function is finally called from within us.
	 * Note that this implies GUI components used in the dialog shall be constructed
	 * within the constructor, not at the show() function.
	 */
	public void show() {
		// load dialog data into GUI components
		loadData();
		
		// now, display it centered on the screen or keep it within the screen...
		if(centered) 
			centerOnScreen();
		else
			assureOnScreen();
			
		super.show();
	}

	public void close() {
		dispose();
	}
	
	/**
	 * Enabling components should be restricted to the owner of this dialog:
	 * the only one knowing why are they disabled.
	 * We offer a method to disable the OK button only, in order to avoid
	 * a more general public method.
	 */
	public void setUserEnabled(boolean b) {
		if(okButton != null) {
			okButton.setEnabled(b);
		}
	}
	
	/**
	 * Only ever grows the dialog. A smaller width is ignored and the height is kept.
	 */
	public void ensureWidth(int w) {
		Dimension d = getSize();
		if(d.width < w) {
			setSize(w,d.height);
		}
	}
	
	protected JPanel getContents() {
		return contents;
	}

	protected void addButton(JButton b) {
		buttons.add(b);
	}


	/**
	 * Possible positions to show the button panel:
	 * 2, 7: WEST
	 * 3, 5: SOUTH
	 * 4: EAST
	 * Any other value leaves the panel where it is.
	 */
	public void setButtonPosition(int pos) {
		// WEST and EAST switch the buttons to a vertical layout. SOUTH keeps the current layout,
		// so after a side move a later move to SOUTH stays vertical.
		switch(pos) {
			case 2:
			case 7:
			buttons.setLayout(new VerticalLayout());
			// Adding the panel again moves it, since a component has only one parent.
			getContentPane().add(buttons, BorderLayout.WEST);
			break;
			case 3:
			case 5:
			getContentPane().add(buttons, BorderLayout.SOUTH);
			break;
			case 4:
			buttons.setLayout(new VerticalLayout());
			getContentPane().add(buttons, BorderLayout.EAST);
			break;
		}
	}

	protected void initComponents() {

		contents=new JContentPanel();
		contents.setLayout(new BorderLayout());

		buttons = new JContentPanel(new FlowLayout2(2));

		okButton= new JButton("OK");
		JButton cancelButton= new JButton("Cancel");

		addButton(okButton);
		addButton(cancelButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				onOk();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				onCancel();
			}
		});

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contents, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH); 
		// Enter triggers OK, so validation and saving also run on Enter.
		getRootPane().setDefaultButton(okButton);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Closing the window is a cancel, though no cancel action runs.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				status=CANCELED;
			}
		});
	}

	/**
	 * An exception from validateData or saveData keeps the dialog open and shows its class and
	 * message. APPROVED is set only after a successful save.
	 */
	protected void onOk() {
		try {
			if(validateData()) {
				saveData();
				setVisible(false);
				dispose();
				status=APPROVED; 
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null,
			"Exception "+ex.getClass().getName()+" :"+ex.getMessage());
		}
	}

	/**
	 * Cancel skips validation and saving, so the edited object is left as it was.
	 */
	protected void onCancel() {
		status=CANCELED;
		dispose();
	}
	/**
	 * The default save operation IS A NOP !!!
	 */
	protected void saveData() throws Exception { }
	
	/**
	 * The default load operation IS A NOP !!!
	 */
	protected void loadData() { }

	/**
	 * The default validate operation immediately GIVES IT BACK ;-) !!!
	 * @return true Always returns true
	 */
	protected boolean validateData() { return true; }

	public boolean isCanceled() {
		return status==CANCELED;
	}
	/**
	 * Modify the location of the dialog, so it does not
	 * exceed the boundaries of the screen.
	 * If the dialog is too big, nothing can be done...
	 */
	protected void assureOnScreen() {

		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle rectangle = getBounds();

		if(rectangle == null) 
			return;

		// Example: screen width 1024, dialog at x=900 with width 300 overflows by 176, so x
		// becomes 724. A dialog wider than the screen gets a negative x.
		if( ((rectangle.x+rectangle.width) > dimension.width ) ||
			((rectangle.y+rectangle.height) > dimension.height ) ) {
			if( (rectangle.x+rectangle.width) > dimension.width )
				rectangle.x -= (rectangle.x+rectangle.width) - dimension.width;
			if( (rectangle.y+rectangle.height) > dimension.height )
				rectangle.y -= (rectangle.y+rectangle.height) - dimension.height;

			setLocation(rectangle.x,rectangle.y);
		}
	}
	protected void centerOnScreen() {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialog = getSize(); 

		// Example: screen 1280x1024 and dialog 400x300 give location (440, 362).
		setLocation((dimension.width-dialog.width)/2, (dimension.height-dialog.height)/2);
	}

	private boolean centered=true;
	/**
	* Centered dialog window on the screen
	*/
	public boolean isCentered() {
		return centered;
	}
	public void setCentered(boolean b) {
		centered=b;
	}
}
