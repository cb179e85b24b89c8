/*
 * Supplies the explorer window's domain handling: it builds a file-backed persistent domain from a
 * file the user picks, writes the in-memory domain back to the current project's file in one of
 * two repository formats, and registers two tree views over the domain. save reads the file name
 * and save format from the project held by the application. It checks the domain into a fresh
 * repository-backed domain, then clears the changed flag. The wait cursor and status message set
 * at the start of save are reset in the finally block however the try exits.
 */
package cde.tool;

import cde.model.CDEProject;

import com.qualador.afc.DomainList;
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
import com.qualador.afc.persistency.XmlFileRepository;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;

/**
 * Explorer window for this tool; the three constructors pass an optional domain and persistent
 * object straight to the superclass.
 */
public class CDEExplorerView extends ExplorerView {

        public CDEExplorerView() { }
        public CDEExplorerView(IObjectDomain d) { super(d); }
        public CDEExplorerView(IObjectDomain d, IPersistent p) { super(d, p); }
        
        /**
         * Static, so one flag is shared by every explorer view; it is read through
         * isConfigurationDone.
         */
        private static boolean configurationDone = false;
        private JScrollPane allObjects;
        private DomainList   domainElements;
        
        Class projectClass;  
        
        /** Check if the configuration process has already been done */
        protected boolean isConfigurationDone() {
            return configurationDone;
        }
        
        /** Creates a persistent domain class from a file */
        protected IObjectDomain persistentDomainFactory() {
           // Prompt for filename
           JFileChooser fc = new JFileChooser();
           // Any result other than approve, such as cancel, makes the factory return null, so
           // callers must handle a null domain.
           int result = fc.showOpenDialog(getParentFrame());
           if(result != JFileChooser.APPROVE_OPTION) 
               return null;
           File file = fc.getSelectedFile(); // get the file object
           // Activate a domain with the selected file
           FileRepository myrep         = new FileRepository(file.getPath());
           RepositoryManager manager   = new RepositoryManager(myrep);
           PersistentObjectDomain fileDomain = new PersistentObjectDomain(file.getName(), manager);
           return fileDomain;
        }           
        
        /** Saves the domain to the project file, using the XML repository when the project's save format asks for it */
        public boolean save() {
           // Without a loaded domain there is nothing to write; returning here skips the try, so
           // cursor and message are left as they were.
           if(myDomain == null) return false;
           try {
                myApp.mainFrame.beginWaitCursor();
                myApp.mainFrame.setMessage("Saving Project...");
                // The cast assumes the application is a CDE; a null project returns false from
                // inside the try, and the finally block still restores the cursor.
                CDEProject project = ((CDE) myApp).getCurrentProject();
                if(project == null) return false;
                String fileName = project.get_file();
                // Format 1 is what the project dialog stores when Save in XML format is ticked; 0
                // or any other value takes the object-stream branch, and both write to the same
                // project file name under the domain's name.
                if(project.getSaveFormat() == 1) {
                    // Save using XML format
                    XmlFileRepository myrep                    = new XmlFileRepository(fileName);
                    RepositoryManager manager       = new RepositoryManager(myrep);
                    PersistentObjectDomain fileDomain  = new PersistentObjectDomain(myDomain.GetName(), manager);
                    myDomain.CheckIn(fileDomain, DomainFilter.VoidFilter);
                } else {
                    // Save using object streaming
                    FileRepository myrep                    = new FileRepository(fileName);
                    RepositoryManager manager       = new RepositoryManager(myrep);
                    PersistentObjectDomain fileDomain  = new PersistentObjectDomain(myDomain.GetName(), manager);
                    myDomain.CheckIn(fileDomain, DomainFilter.VoidFilter);                    
                }
                // Reached only when CheckIn did not throw, so the message and the cleared changed
                // flag follow a completed write.
                new MessageEvent("Project saved to file " + fileName).fireEvent();
                // Only an AbstractObjectDomain exposes the changed flag here; other domain types
                // keep their state.
                if(myDomain instanceof AbstractObjectDomain)
                    ((AbstractObjectDomain) myDomain).setIsChanged(false);
              
                return true;
           } catch(ObjectDomainException ode) {
            // The failure is reported as a message event instead of being thrown, so callers see
            // only the false result.
            new MessageEvent("Unable to save project! " + ode.getMessage()).fireEvent();
            return false;
           }
           finally {
              // Runs on every exit once the try has started, including the early null-project
              // return, undoing the status text and wait cursor set above.
              myApp.mainFrame.setMessage(null);
              myApp.mainFrame.endWaitCursor();
            }
        }         
        
        /** On initialization, the superclass init is called */
        protected void init() {
            super.init();
        }
        
        /** Defines the trees used as articulations around the model */
        protected void defineViews() {
            // The project view cannot be removed by the user.
            DomainTreeView projectView = new CDEProjectDomainView(); 
            // The user can close the file view but not this one.
            projectView.setRemovable(false);
            addView("System View", projectView);
            addView("File View", new CDEFileDomainView());
        }      
    }
