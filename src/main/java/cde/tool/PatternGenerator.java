/*
 * Generates code for CDE components and contracts and writes a runAnimator.bat launcher into the
 * project's class directory. generateObject dispatches on the runtime type. A contract goes
 * through CoordinationPartGenerator into cde.contracts under the generation directory. A component
 * is first adapted by JSourceComponentAdapter and then run through ComponentGenerator in the
 * directory for its location. A project expands into all its components followed by its contracts.
 * Directories come from the inherited project field, and the batch file is written again after
 * each generate call.
 */
package cde.tool;

import cde.generator.AbstractGenerator;
import cde.generator.ComponentGenerator;
import cde.generator.CoordinationPartGenerator;
import cde.generator.JSourceComponentAdapter;
import cde.model.CDEComponent;
import cde.model.CDEContract;
import cde.model.CDEProject;

import com.qualador.afc.MessageEvent;
import com.qualador.util.Utilities;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class PatternGenerator extends AbstractGenerator
{

	/**
	 * Each element's generate call writes the batch file, and then it is written once more, so
	 * three elements give four writes.
	 */
	public void generateAll( Collection objects )
	{
                Iterator it = objects.iterator();
                        
                while( it.hasNext() )
                {
                    generate( it.next() );
                }
                
                generateBatchFiles();
		
	}

	public void generate( Object object)
	{
		// For a project, generateObject already runs generateAll, so the batch file is written
		// again on top of that.
		generateObject( object);
                
                generateBatchFiles();
	}


	public void generateObject( Object object)
	{
                // Dispatch is by instanceof; an object that is none of the three types generates
                // nothing.
                if ( object instanceof CDEContract ) generateObject( (CDEContract) object);
                if ( object instanceof CDEComponent ) generateObject( (CDEComponent) object);
                
                if ( object instanceof CDEProject )
                {
                    CDEProject project = (CDEProject) object;
                    
                    Vector objects = new Vector( );
                    
                    // Components are put before contracts, so they are generated first.
                    objects.addAll( project.get_components() );
                    objects.addAll( project.get_contracts() );
                    
                    generateAll( objects );
                }
	}

	public void generateObject( CDEComponent component )
        {
            new MessageEvent( "Generating Component " + component.GetName() , true ).fireEvent( );
            
            JSourceComponentAdapter adapter = new JSourceComponentAdapter();
            
            String rootDir = project.get_generationDirectory( );
            String loc = component.getLocation( );
            
            // The directory tree for the component's location is built under the generation
            // directory.
            File dir = Utilities.createDirectoryTree( rootDir, loc );
            
            // The component is adapted into the directory before its generator runs there.
            adapter.adapt( component, dir );
            
            ComponentGenerator gen = new ComponentGenerator( component);
            gen.setWorkingDirectory( dir.getPath() );
            
            // The location is passed on only when the component has one.
            if (loc != null) gen.setLocation( loc );
            
            gen.start();
            
            new MessageEvent( "Generation finished." ).fireEvent( );
        }
        
	public void generateObject( CDEContract contract )
        {
            new MessageEvent( "Generating Contract " + contract.GetName() , true ).fireEvent( );
            
            CoordinationPartGenerator gen = new CoordinationPartGenerator( contract);
            
            String genDir = project.get_generationDirectory( );
            
            // Every contract goes into the package cde.contracts, whatever its own location.
            File dir = Utilities.createDirectoryTree( genDir, "cde.contracts" );
            
            gen.setWorkingDirectory( dir.getPath( ) );
            gen.setLocation( "cde.contracts" );
            
            gen.startcrd();
            
            // No message follows for a negative error count; a positive one is shown with the
            // number of errors.
            if (gen.getErrorCount() == 0) new MessageEvent("Generation finished.").fireEvent();
            else if (gen.getErrorCount( ) >0)new MessageEvent(Short.toString(gen.getErrorCount( )) + " Errors occured."+
                                                              " Generation finished with possible errors").fireEvent( );

        }

        public void generateBatchFiles( )
        {
            // The launcher goes into the class directory, not the generation directory.
            String genDir = project.get_classDirectory( );
            
            File dir = new File( genDir );
            
            // mkdirs also creates any missing parent directories.
            if ( !dir.exists( ) ) dir.mkdirs( );
            
            // Later open and println calls write relative to this working directory.
            setWorkingDirectory( genDir );
            
            open("runAnimator.bat");
            
            // The launcher uses Windows syntax, with %CLASSPATH% and a semicolon before ./classes,
            // and starts cde.animator.CDA.
            println( "java -cp \"%CLASSPATH%;./classes\" cde.animator.CDA" );
            println( "pause" );
            
            close();
        }
}
