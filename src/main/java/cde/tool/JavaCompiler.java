/*
 * Compiles Java source files by running javac as a separate process, one run per file. The execute
 * method takes a File, a CDEFile or a Collection of CDEFile objects. The class path, output
 * directory and JDK directory come from the current project of the running CDE application. If
 * there is no such application or project, nothing is compiled. Standard output and standard error
 * are read on two JavacReaderThreads, and each javac error line becomes an error event that points
 * at its file and line.
 */
package cde.tool;

import cde.model.CDEFile;
import cde.model.CDEProject;

import com.qualador.afc.AbstractTool;
import com.qualador.afc.Application;
import com.qualador.afc.ErrorMessageEvent;
import com.qualador.afc.ErrorReaderThread;
import com.qualador.afc.MessageEvent;
import com.qualador.util.Utilities;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaCompiler extends AbstractTool {

  public boolean accepts( Object dados ) {

    File file = getFile( dados );

    String strExt = Utilities.getFileExtension( file );

    if ( file == null || strExt == null ) return false;

    // The comparison ignores case, so a name ending in ".JAVA" is accepted too.
    return strExt.equalsIgnoreCase( ".java" );
  }

  protected File getFile( Object dados ) {

    if ( dados instanceof File ) return ( File )dados;
    else if ( dados instanceof CDEFile ) return ( ( CDEFile )dados ).getFile( );
    else return null;
  }

  public void execute( ) {
  }

  public void execute( Object dados ) {

    // A CDEFile is turned into its File by getFile, so both kinds reach compileFile the same way.
    if ( dados instanceof File || dados instanceof CDEFile ) compileFile( getFile( dados ) );

    // Every element is cast to CDEFile, and null elements are skipped.
    if ( dados instanceof java.util.Collection ) compileAllFiles( ( Collection )dados );
  }

  protected void compileFile( File f ) {

    if ( f == null ) return;

    CompileData compileData = getCompileData( );

    javaCompiler( compileData, f.getPath( ) );
  }

  protected void compileAllFiles( Collection coll ) {

    // The compile data is built once and shared by every file in the collection, but each file
    // still gets its own javac process.
    CompileData compileData = getCompileData( );

    Iterator it = coll.iterator( );

    while ( it.hasNext( ) ) {

      CDEFile mfile = ( ( CDEFile )it.next( ) );

      if ( mfile == null ) continue;

      String filename = mfile.get_path( );

      javaCompiler( compileData, filename );
    }

  }

  /**
   * Returns the javac exit code. It returns -1 when there is no compile data, no process, an
   * interruption or an exception.
   */
  protected int javaCompiler( CompileData compileData, String fileName ) {

    if ( compileData == null ) return -1;

    new MessageEvent( "Compiling file " + fileName + "...", true ).fireEvent( );

    String path = "";

    if ( compileData.classpath != null )
    {
      for ( int i = 0; i < compileData.classpath.length; i++ )
      {
        if ( compileData.classpath[i] == null ) continue;
        // Each non-null entry is followed by the path separator, so {"a", null, "b"} gives "a:b:".
        path += compileData.classpath[i] + File.pathSeparator;
      }
    }
    
    String javac = "javac";
    
    if (compileData.javaDir != null && compileData.javaDir.length() > 0)
    {
        // A JDK directory gives its bin/javac; without one, javac is found on the system path.
        javac = compileData.javaDir + "/bin/javac";
    }
    
    // The output directory is created first so that the -d target of javac exists.
    new File( compileData.outDir ).mkdirs( );
    String[] cmd = { javac, "-classpath", path, fileName, "-d", compileData.outDir };
    
    try
    {
      Runtime rt = Runtime.getRuntime( );
      Process p = rt.exec( cmd );

      if ( p == null ) return -1;

      // javac reads no input, so its standard input is closed at once.
      p.getOutputStream( ).close( );

      // Leitor das mensagens do processo
      ErrorReaderThread reader = new JavacReaderThread( p.getInputStream( ) );
      // Both output streams are drained on their own threads so that javac does not stall on a
      // full pipe.
      reader.start( );

      ErrorReaderThread reader1 = new JavacReaderThread( p.getErrorStream( ) );
      reader1.start( );

      int st;

      try
      {
        // The readers are joined after the process ends, so all javac messages are reported before
        // the end message.
        p.waitFor( );
        reader.join( );
        reader1.join( );

        // An exit value of 0 means success; any other value is reported as a compile with errors.
        st = p.exitValue( );

        p.destroy( );

        if ( st == 0 )
          new MessageEvent( "End compiling." ).fireEvent( );
        else
          new MessageEvent( "End compiling with errors!" ).fireEvent( );

      }
      catch ( InterruptedException ex )
      {
        System.out.println( "Compilation iterrupted : " + ex.getMessage( ) );
        return -1;
      }
      return st;
    }
    catch ( Exception ex )
    {
      ex.printStackTrace( );
      new MessageEvent( "Compilation could not run: " + ex.getMessage( ) ).fireEvent( );
    }

    return -1;
  }

  /**
   * Returns null unless the application is CDE and has a current project. Class path order is
   * runtime path, generation directory, then each source path, so two source paths give an array
   * of four.
   */
  private CompileData getCompileData( ) {

    Application app = Application.getCurrent( );

    CompileData compileData = null;

    if ( app instanceof CDE )
    {
      CDEProject project = ( ( CDE )app ).getCurrentProject( );

      if ( project != null )
      {
        compileData = new CompileData( );

        compileData.sources = project.getSourcePath( );

        String[] classPath = new String[ compileData.sources.length + 2 ];

        // Without a runtime path, the runtime classes are taken from the class path of CDE.
        classPath[0] = project.getRuntimePath( ) != null ? project.getRuntimePath( )
                       : System.getProperty( "java.class.path" );
        classPath[1] = project.get_generationDirectory( );

        for ( int i = 0; i < compileData.sources.length; i++ )
        {
          classPath[i+2] = compileData.sources[i];
        }

        compileData.classpath = classPath;

        compileData.outDir = project.get_classDirectory( );
        // When the project gives no JDK path, javaCompiler falls back to javac on the system path.
        compileData.javaDir = project.getJdkPath();
      }
    }

    return compileData;
  }

  /**
   * Settings for one or more javac runs; outDir and javaDir default to empty strings.
   */
  private class CompileData {

    public String[] sources;
    public String[] classpath;
    public String outDir = "";
    public String javaDir = "";
  }

  /**
   * Reports the lines of javac, "file:line: error: text" as a reference to the line of the file.
   */
  static class JavacReaderThread extends ErrorReaderThread {
    /**
     * For "src/A.java:12: error: x", group 1 is "src/A.java" and group 2 is "12".
     */
    static final Pattern ERROR = Pattern.compile( "(.+\\.java):(\\d+): error: .*" );

    JavacReaderThread( InputStream in ) {
      super( in );
    }

    /**
     * A matching line is reported with column 0; any other line goes to the base class handling.
     */
    protected void process( String line ) {
      Matcher m = ERROR.matcher( line );
      if ( m.matches( ) )
        new ErrorMessageEvent( line, new File( m.group( 1 ) ), Integer.parseInt( m.group( 2 ) ), 0 ).fireEvent( );
      else
        super.process( line );
    }
  }
}
