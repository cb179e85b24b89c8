/*
 * Parses one Java source file into a CDE component. The file goes through JavaComponentParser, and
 * the resulting tree is walked by JavaComponentModelBuilderVisitor, which gets the file and
 * project through a VisitorData. The parser is published in the static
 * JavaComponentParser.currentParser only while reading, so two reads must not overlap. I/O
 * failures become a message event and parse failures become a file reference event with row and
 * column; in both cases null is returned.
 */
package cde.tool;

import cde.model.CDEComponent;
import cde.model.CDEFile;
import cde.model.CDEProject;
import cde.parsing.components.ASTComponentSpec;
import cde.parsing.components.JavaComponentModelBuilderVisitor;
import cde.parsing.components.JavaComponentParser;
import cde.parsing.components.ParseException;
import cde.parsing.components.VisitorData;

import com.qualador.afc.AbstractTool;
import com.qualador.afc.FileReferenceEvent;
import com.qualador.afc.MessageEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * This CDE Java Component Source reader implementation.
 *
 */
public class JSourceComponentReader extends AbstractTool {

    Vector objects;

    /**
     * This overload reads nothing and always returns null; only the CDEFile overload parses.
     */
    public CDEComponent Read( CDEProject project, File f ) {

        return null;
    }

    public CDEComponent Read( CDEProject project, CDEFile mFile ) {

	CDEComponent component = null;
        try{

            FileInputStream fis = new FileInputStream( mFile.get_path() );
            JavaComponentParser parser = new JavaComponentParser( fis );
            // Set before parsing and cleared in the finally block below, even when parsing throws.
            JavaComponentParser.currentParser = parser;

            ASTComponentSpec node;
            try {
                node = parser.CompilationUnit( );
            } finally {
                // The stream is closed whether or not parsing succeeds, before the tree is
                // visited.
                fis.close( );
            }

            JavaComponentModelBuilderVisitor lodeEval = new JavaComponentModelBuilderVisitor();
            VisitorData vdata = new VisitorData();

            // The file is bound to the project before the visitor runs, so the visitor sees the
            // same project in both the file and vdata.
            mFile.setProject( project );
            vdata.file = mFile;
            vdata.project = project;

            lodeEval.visit( node, vdata );

            // Only the first class read is returned and any further ones are dropped; if none was
            // read, component stays null.
            if ( lodeEval.readClasses.size( ) > 0 ) {

		component = (CDEComponent)lodeEval.readClasses.elementAt( 0 );
            }

        } catch( IOException e ) {

            new MessageEvent("Unable to execute: " + e.getMessage( ) ).fireEvent( );

        } catch( ParseException e ) {

            // The error position is that of the token after the last one read, and is reported
            // together with the file path.
            int row = e.currentToken.next.beginLine;
            int col = e.currentToken.next.beginColumn;

            new FileReferenceEvent( "Loading failed: " + e.getMessage( ),
                                    mFile.get_path( ), row, col ).fireEvent( );

        } finally {

            JavaComponentParser.currentParser = null;
        }

	return component;
    }

    public void execute( ) {
    }

    public void execute( Object dados ) {
    }

    public boolean accepts( Object dados ) {

        return true;
    }
}
