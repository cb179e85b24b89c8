/*
 * Explorer view for an animator project domain that shows a single "Project" tree and can build a
 * file-backed domain from a file the user picks. Saving writes a header whose "classpath" property
 * holds the current animation project's classpath, then checks the domain's objects into a
 * FileRepository at the domain's persistent file. OpenProjectAction reads that header back when
 * the project is reopened.
 */
package cde.animator;

import cde.animator.model.CDAProject;

import com.qualador.afc.DomainTreeView;
import com.qualador.afc.ExplorerView;
import com.qualador.afc.MessageEvent;
import com.qualador.afc.model.AbstractObjectDomain;
import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;
import com.qualador.afc.model.ObjectDomainException;
import com.qualador.afc.model.PersistentObjectDomain;
import com.qualador.afc.persistency.FileRepository;
import com.qualador.afc.persistency.RepositoryManager;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFileChooser;

public class CDAExplorerView extends ExplorerView {
	public static final String TYPE = "AnimatorView";
	Class projectClass;

	public CDAExplorerView() {
		super();
	}

	public CDAExplorerView(IObjectDomain domain) {
		super(domain);
	}

	public CDAExplorerView(IObjectDomain domain, IPersistent object) {
		super(domain, object);
	}

	/**
	 * Initialize the <code>Explorer</code> action model by calling the
	 * inherited method.
	 */
	protected void initActionModel() {
		super.initActionModel(); // create root file menu and edit menu
		this.getActionModel();
	}

	/**
	 * Asks the user for a file and returns a
	 * <code>PersistentObjectDomain</code> backed by that file.
	 */
	protected IObjectDomain persistentDomainFactory() {
		JFileChooser fc = new JFileChooser();
		int result = fc.showOpenDialog(getParentFrame());
		// A cancelled dialog yields null and no repository is created.
		if (result != JFileChooser.APPROVE_OPTION)
			return null;
		File file = fc.getSelectedFile();
		FileRepository myrep = new FileRepository(file.getPath());
		RepositoryManager manager = new RepositoryManager(myrep);
		PersistentObjectDomain fileDomain =
			new PersistentObjectDomain(file.getName(), manager);
		return fileDomain;
	}

	protected void defineViews() {
		DomainTreeView projectView = new CDAProjectDomainView();
		// This is the only view this explorer defines.
		addView("Project", projectView);
	}

	/**
	 * This method saves the domain to its persistent file.
	 */
	public boolean save() {
		// Without a domain it returns false before the cursor or status line are touched.
		if (myDomain == null)
			return false;
		try {
			myApp.mainFrame.beginWaitCursor();
			myApp.mainFrame.setMessage("Saving Project...");
			boolean b;
			try {
				// The classpath comes from the application's current animation project, which may
				// differ from this view's domain. With no current project it returns false, and
				// the finally block still restores the cursor.
				CDAProject project = ((CDA)myApp).getCurrentAnimationProject();
				if (project==null) return false;
				String persistentFile = myDomain.getPersistentFile();
				FileRepository myrep = new FileRepository(persistentFile);
				RepositoryManager manager = new RepositoryManager(myrep);
				PersistentObjectDomain fileDomain = 
					new PersistentObjectDomain(myDomain.GetName(),manager);
				// The header must be passed to OpenWrite before CheckIn so it is stored ahead of
				// the objects.
				Properties header = new Properties();
				header.setProperty("classpath",project.getClasspathString());
				manager.OpenWrite(header);
				myDomain.CheckIn(fileDomain, DomainFilter.VoidFilter);
				new MessageEvent("Project saved to file " + persistentFile).fireEvent();
				// Only an AbstractObjectDomain exposes the change flag, so other domain types keep
				// theirs.
				if (myDomain instanceof AbstractObjectDomain)
					((AbstractObjectDomain) myDomain).setIsChanged(false);
				b = true;
			} catch (ObjectDomainException e) {
				new MessageEvent("Unable to save project! " + e.getMessage()).fireEvent();
				b = false;
			} catch (IOException e) {
				new MessageEvent("Unable to save project! " + e.getMessage()).fireEvent();
				b = false;
			}
			return b;
		}
		finally {
			myApp.mainFrame.setMessage(null);
			myApp.mainFrame.endWaitCursor();		
		}
	}
}
