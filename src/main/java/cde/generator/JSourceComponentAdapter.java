/*
 * Copies a component's Java source file into a target directory and splices generated text in at
 * the file's marked offsets. adapt sorts the marks by offset, copies the source text between them,
 * and passes each mark to process, which writes text chosen by the mark's type: interface clauses,
 * an import, trace statements, operation names, and, at the end-of-members mark, a block of lock,
 * class-id, proxy and wrapper members. An operation mark's span is read by process, so adapt
 * resumes copying at its endOffset. Failures are reported as MessageEvents, not thrown. Both
 * locking options start off and change only through their setters.
 */
package cde.generator;

import cde.model.CDEComponent;
import cde.model.CDEFile;
import cde.model.CDEFileMark;
import cde.model.CDEOperation;
import cde.model.CDEProject;

import com.qualador.afc.MessageEvent;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Adapts the original Java source file of a component to the contract enforencement model by adding tracing statements, 
 * locking assignments and framework imports.
 */
public class JSourceComponentAdapter extends AbstractGenerator
{
	
	/**
	 * Both locking options start off, so the lock field, role ids and lock checks in wrappers are
	 * written only if a caller enables an option before adapt.
	 */
	public JSourceComponentAdapter(){
	super();
	setparticipantLocking(false);
	setTriggerLocking(false);		
	}
	
	/**
	 * The output keeps the source file's name inside targetDir and replaces any file already
	 * there. The component needs a source file, because only IOException is caught below.
	 */
	public void adapt(CDEComponent component, File targetDir)
	{
		CDEFile mFile = component.get_sourceFile();
		
		CDEProject project = component.get_project();
		// Without a project, the animation option keeps whatever value it had before.
		if (project != null)
		{
			boolean animationOption = project.getAnimationFlag();
			setAnimationOption(animationOption);
		}
		
		try
		{
			// The Reader works in chars, so mark offsets are counted in chars.
			File sourceFile = new File(mFile.get_path());
			Reader reader = new FileReader(sourceFile);
			File targetFile = new File(targetDir, sourceFile.getName());
			Writer writer;
			// If the writer cannot be opened, the reader is closed before rethrowing, and the
			// outer catch reports the error as an invalid file.
			try
			{
				writer = new FileWriter(targetFile);
			}
			catch (IOException ex)
			{
				reader.close();
				throw ex;
			}
			
			// This is an insertion sort. Each mark goes before the first mark whose offset is
			// strictly greater, so marks with equal offsets keep their iteration order. For
			// example, offsets 40a, 10, 40b become 10, 40a, 40b.
			Collection marks = mFile.get_marks();
			Iterator its = marks.iterator();
			Vector sortedMarks = new Vector();
			while (its.hasNext())
			{
				CDEFileMark mark = (CDEFileMark)its.next();
				
				int n;
				for(n=0; n<sortedMarks.size(); n++)
				{
					CDEFileMark smark = (CDEFileMark)sortedMarks.elementAt(n);
					if (smark.get_offset() > mark.get_offset())
						break;
				}
				
				sortedMarks.insertElementAt(mark, n);
			}
			
			try
			{
				Iterator it = sortedMarks.iterator();
				// last is the char position the reader has reached in the source, so pos-last is
				// the gap up to the next mark.
				int last = 0;
				while (it.hasNext())
				{
					CDEFileMark mark = (CDEFileMark)it.next();
					int pos = mark.get_offset();
					// The reader only moves forward, so ascending order matters. A mark whose
					// offset lies at or before last gives a gap of zero or less, and nothing is
					// copied.
					copy(pos-last, reader, writer);
				
					process(component, mark, reader, writer);
				
					int end = mark.get_endOffset();
					// A mark with endOffset > 0 had its span consumed by process. For example,
					// offset 100 and endOffset 112 leave last at 112, and a next mark at 150
					// copies 38 chars. Otherwise last stays at pos.
					last = (end > 0) ? end : pos;
				}
				
				// Copies the rest of the file after the last mark.
				copy(reader, writer);
			
				// The file is announced and registered with the component only after every mark
				// and the tail have been written.
				new MessageEvent("Created file "+ targetFile.getPath()).fireEvent();
				component.addGeneratedFile(targetFile);
			}
			catch (IOException ex)
			{
				// A write failure is only reported, and the streams are still closed below.
				new MessageEvent("Error writing to file "+targetFile.getPath()+"\n"+ex.getMessage()).fireEvent();
			}

			writer.close();
			reader.close();
		}
		catch (IOException ex)
		{
			// Errors from opening or closing the streams end up here.
			new MessageEvent("Invalid File "+ex.getMessage()).fireEvent();
		}
	}
	
	/**
	 * Copies in chunks of up to 1024 chars until read returns -1 or 0.
	 */
	private void copy(Reader reader, Writer writer) throws IOException
	{
		int nbytes = 1024;
		char[] text = new char[nbytes+1];
		int nbr;
		while ((nbr = reader.read(text, 0, nbytes)) > 0)
			writer.write(text, 0, nbr);
	}
	
	/**
	 * Copies the next nbytes chars. A count of zero or less does nothing. If the stream ends
	 * early, only what was read is written, and reading nothing gives a message.
	 */
	private void copy(int nbytes, Reader reader, Writer writer) throws IOException
	{
		if (nbytes <= 0)
			return;
			
		char[] text = new char[nbytes+1];
		int total = read(nbytes, reader, text);
		if (total > 0)
			writer.write(text, 0, total);
		else
			new MessageEvent("Unable to read "+nbytes+" from file").fireEvent();
	}
	
	/**
	 * Reads until nbytes characters are in text or the stream ends, and returns how many were read.
	 */
	private int read(int nbytes, Reader reader, char[] text) throws IOException
	{
		int total = 0;
		int nbr;
		// Each call asks only for the space still left, so no more than nbytes chars go into text,
		// even when the Reader returns short reads.
		while (total < nbytes && (nbr = reader.read(text, total, nbytes - total)) > 0)
			total += nbr;
		return total;
	}
	
	/**
	 * Each type test stands alone, and the type strings differ, so a mark triggers at most one
	 * branch. Only operationMark reads from the reader; the other types only write.
	 */
	private void process(CDEComponent component, CDEFileMark mark, Reader reader, Writer writer)
							throws IOException
	{
		if (mark == null)
			return;
		
		// Modify Class definition by adding interfaces
		if (mark.get_type().equals("singleInterfaceMark"))
		{
			// For a component named Account this writes " implements AccountInterface".
			writer.write (" implements "+ component.GetName()+"Interface");
		}
		
		if (mark.get_type().equals("multiInterfaceMark"))
		{
			// Appends to an implements list the source already has. For Account this writes " ,
			// AccountInterface".
			writer.write (" , "+ component.GetName()+"Interface");
		}
		if (mark.get_type().equals("importMark"))
		{
		writer.write ("\nimport cde.runtime.*;\n");
		}
		
		
		if (mark.get_type().equals("beginMethodMark"))
		{
		// Only a CDEOperation object gets a trace line; any other object writes nothing.
		Object myobject =mark.get_objet();
		if(myobject instanceof CDEOperation)
			{
			CDEOperation oper = (CDEOperation)myobject;
			writer.write ("\n\t"+TraceCmpAction (oper));
			
			}
		}
		
		// The span between offset and endOffset holds the operation name. Reading it here consumes
		// that span, so adapt resumes copying at endOffset. A public coordinated operation is
		// renamed with a leading underscore, which frees its name for the generated wrapper; any
		// other keeps its name.
		if (mark.get_type().equals("operationMark"))
		{
			Object myobject =mark.get_objet();
			int from = mark.get_offset();
			int to = mark.get_endOffset();
		
			int nbytes =to - from;
			if (nbytes > 0)
	        {
	          
	          char[] text =new char[nbytes];
	         
	        // A short read near the end of the file gives a shorter name. For example, "  deposit
	        // " trims to "deposit" and is written as " _deposit" for a coordinated public
	        // operation.
	        String opName = new String(text,0,read(nbytes, reader, text));
	        opName =opName.trim();
	         
	        
	          if(myobject instanceof CDEOperation)
			    {
			      CDEOperation oper = (CDEOperation)myobject;
			      // Visibility is compared ignoring case, so "Public" also counts.
			      if(oper.isCoordinated() && oper.get_visibility().equalsIgnoreCase("public"))
		         writer.write (" _"+opName);
		      else
		        writer.write (" "+opName);
			    }

	        }
	      }
		
		// Writes every member the contract framework needs into the class, just before the point
		// the mark records.
		if (mark.get_type().equals("endMembersMark"))
		{
		
		boolean participantLockingOption = getparticipantLocking();
		String Locking="";
	    boolean triggerLockingOption = getTriggerLocking();
	      // The participant-locking prefix makes each wrapper call the local method while the lock
	      // is held.
	      if(participantLockingOption)
		    Locking = "lock.isLocked() ||";
	      else 
	        Locking ="";
	        Vector features =	component.get_features();
	        // superClass and inheritanceFlag are shared fields set here on every end-of-members
	        // mark. The flag is true only when the superclass names a component known to the
	        // project, and then no _proxy field is declared in this class.
	        superClass = component.getSuperclass();
	        
	        CDEProject project = component.get_project();
	        CDEComponent temp = null;
	        
	         
	        if(superClass == null)
	        	inheritanceFlag =false;
	        	
	        else if(superClass != null)
	        {
	        temp = (project == null) ? null : project.getComponent(superClass);
	          	
	          if( temp == null)
	          	inheritanceFlag =false;
	          	
	          else	
	            inheritanceFlag =true;
	          	
	        }
	        	
		    CDEOperation oper;
		    
		    // The position of each operation in this list becomes its role id below.
		    Vector operations = getPublicOperationsFromModel(features);
		    writer.write ("\n// Code added by the contract generator\n");
		
		   if(inheritanceFlag == false)
			  writer.write ("\n protected CrdIProxy _proxy; \n");
		
		   if( participantLockingOption ||triggerLockingOption )
		    {
		     writer.write("\n public static CrdLock lock=new CrdLock();");
			  writer.write ("\n public CrdLock getCrdLock(){return lock;}");
			  writer.write ("\n  \n");
				// ROLE Ids definiton i.e.the index of each operation within the contract
			  for(int i = 0; i< operations.size(); i++)
			   {
			      // With operations [deposit, withdraw] this writes _deposit = 0 and _withdraw =
			      // 1. A field may share its name with the underscore-renamed method, since Java
			      // keeps field and method names apart.
			      oper = (CDEOperation)(operations.elementAt(i));
			   	writer.write ("\n public static final short _"+oper.GetName()+" = "+Integer.toString(i)+";");							// Role Ids are wrtten within each component
			   }

		   }
			  
      //  Class Ids defintion  
      writer.write ("\n  \n"); 
      writer.write ("\n// Class Ids definiton \n");
      
       // A set location qualifies the class literal. For example, location "bank" and name
       // "Account" give bank.Account.class.
       if(component.getLocation() !=null	)
	      writer.write ("\n private static Class _classId= "+component.getLocation()+"."+component.GetName()+".class"+";\n");
	     else if (component.getLocation() ==null)
	      writer.write ("\n private static Class _classId= "+component.GetName()+".class"+";\n");
		  
      writer.write ("\n public static Class GetClassId() {return _classId;}");
      writer.write ("\n  \n");
		  
		 
		  
		  // Proxy related methods
		  writer.write("\n public CrdIProxy GetProxy() { return _proxy; }");
  	  // The Object overload stores p only when it implements both CrdIProxy and the component
  	  // interface; otherwise _proxy is left unchanged.
  	  writer.write(
"\n public void SetProxy( Object p ) { if ( p instanceof CrdIProxy && p instanceof "+component.GetName()+"Interface"+")"+
 " _proxy = (CrdIProxy)p; }    //else exception!!");
		  writer.write ("\n public void SetProxy(CrdIProxy p)  { _proxy = p; }"); 
		  writer.write ("\n  \n"); 
		  // Writes a typed accessor that returns null without a proxy, and otherwise the proxy's
		  // object for this class id cast to the component interface.
		  writer.write (component.GetName() + "Interface  "+"GetProxy_"+component.GetName()+"()"+" {" ); 
		  writer.write ("if ( _proxy == null ) return null; "+" return"+" ("+component.GetName()+"Interface"+")"+"  _proxy.GetProxy(_classId);}"); 
		  writer.write ("\n  \n");

		
			// Public methods
		    String str_oper ="";
           String voidType ="void";
           String str_type;
		     // Each public operation gets a wrapper with the original signature. The wrapper runs
		     // the underscore-renamed local method or forwards the call to the proxy.
		     for(int i = 0; i < operations.size(); i++)
		      {
			   oper = (CDEOperation)( operations.get(i));
			   str_oper = getCoordinOperationGenerationString("",oper,0);
			   writer.write ("\n"+str_oper+"\n");
			
        str_type = oper.get_returnType();
         

				// With trigger locking, the prefix becomes a per-operation lock check keyed by the
				// role id. This replaces the participant prefix for this and every later
				// operation.
				if(triggerLockingOption)
					     Locking = "lock.isLocked(_"+oper.GetName()+")"+" ||";
       // A null return type also takes this value-returning branch, because the test compares
       // "void" against it.
       if( ! voidType.equals(str_type))
				{
           writer.write ("\n { "+TraceRequestAction(oper));  
           writer.write("\n   "+component.GetName()+"Interface"+" proxy = "+"GetProxy_"+component.GetName()+"();");
			     // The local method runs when the lock check passes, when there is no proxy, or
			     // when the proxy is this object itself. Otherwise the call goes to the proxy and
			     // its result is returned.
			     writer.write("\n if ("+Locking+" proxy==null ||"+" proxy"+"==this"+" ) return "+"_"+oper.GetName()+getCoordinOperationArgumentsString("",oper)+";");
			     writer.write(" else " +"{"+str_type+" value"+" = "+"proxy."+oper.GetName()+ getCoordinOperationArgumentsString("",oper)+";");

		// Query operations skip the stateChange notification; every other operation notifies the
		// proxy after forwarding.
		if ( !isFunction (oper))
    	writer.write (" GetProxy().stateChange(this); ");
			     writer.write ("return  value; } }");
			     writer.write ("\n\n");
				}
							else
				{                                
			   
					writer.write ("\n  {"+TraceRequestAction(oper));		   
					writer.write("\n   "+component.GetName()+"Interface"+" proxy = "+"GetProxy_"+component.GetName()+"();");
					// Same guard as the value-returning branch, but the forwarded call's result is
					// not used.
					writer.write("\n if ("+Locking+" proxy==null ||"+" proxy"+"==this) "+"_"+oper.GetName()+getCoordinOperationArgumentsString("",oper)+";");
					writer.write(" else "+"{"+"proxy."+oper.GetName()+getCoordinOperationArgumentsString("",oper)+";");

		if ( !isFunction (oper))
			writer.write (" GetProxy().stateChange(this); ");
			 writer.write (" } }"); 
			     writer.write ("\n\n"); 
		      }   

		      }
       
        }
		

	}
	
    /**
     * An operation counts as a function exactly when the model marks it as a query.
     */
    private boolean isFunction(CDEOperation oper)
  {
      return oper.isQuery();
  }

}
