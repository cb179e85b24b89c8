package cde.generator;

import cde.model.CDEComponent;
import cde.model.CDEOperation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * The ComponentUtilities class 
 * defines the utility generation methods of a 
 * coordinable solution, as the adapted component view.
 */
public class ComponentUtilities extends AbstractGenerator {
	
   CDEComponent context;
   
   Vector component_vector = new Vector();
  
   /** constructor*/
   public ComponentUtilities(CDEComponent ctx)
   {
     context = ctx;
     component_vector = context.get_features();
   }
   
   /** generates into the given file an adapter class with the given name
    *  that holds a master instance of the component and forwards the
    *  public operations of the component to it
    */
  public void generateComponentAdaptedView(File file,CDEComponent context, String name) 
                                                  throws IOException
	{
	// FileWriter replaces any existing content of the file and uses the platform default encoding.
	Writer writer = new FileWriter(file);
		writer.write("/** File "+file.getName()+" implements an Adapter for the "+
                          context.GetName()+" **/");
		writer.write("\n");
     if (location != null)
     {
           writer.write("package "+ location+";");
           writer.write("\n");
     }
    String []imports = context.getImports();
    for (int i=0; i<imports.length; i++) {
       writer.write ("import "+imports[i]+";");
     }
    writer.write("import cde.runtime.*;");
    writer.write("\nimport java.util.*;");
    writer.write("\n");
    writer.write("\n");
    writer.write("public class "+name+" {");
    writer.write("\n");
    // The adapter holds the wrapped component as master, set only through the generated
    // constructor.
    writer.write("protected "+context.GetName()+" master;");
    writer.write("\n");
    writer.write("public "+context.GetName()+ " getMaster(){return master;}");
    writer.write("\n");
    writer.write("\npublic "+name+"("+context.GetName()+" _master )"+" {");
    writer.write("\n master = _master;");
    writer.write("\n}");
    
      Vector operations = getPublicOperationsFromModel(component_vector);
      for (int i=0; i<operations.size(); i++) 
      { 
        CDEOperation oper = (CDEOperation)operations.elementAt(i); 
        String operation = getCoordinOperationGenerationString("",oper,0);
        String operParam = getCoordinOperationArgumentsString("",oper);
        writer.write("\n"+operation);
        writer.write("\n{");
        // Each public operation is forwarded to the master's method of the same name, not its
        // underscore-prefixed form.
        writer.write("\nmaster."+ oper.GetName() +operParam);
        writer.write("\n}");
      }
      
    writer.write("\n");
    writer.write("\n}");
    writer.close();
}
   
   
} //ComponentUtilities
