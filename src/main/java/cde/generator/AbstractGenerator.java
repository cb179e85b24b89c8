/*
 * Serves as the base for code generators that write generated Java source text into files under a
 * working directory, together with helpers that build source fragments. Callers set the working
 * directory, call open, write through print or println, then call close; all writing goes through
 * the one pwriter field, which always targets the most recently opened file. The option and
 * counter fields are static, so every generator instance shares them. The trace helpers emit
 * event-firing statements only while animationOption is true. The string helpers turn CDEOperation
 * data into method headers, argument lists and exception lists.
 */
package cde.generator;

import cde.model.CDEComponent;
import cde.model.CDECondition;
import cde.model.CDEContract;
import cde.model.CDECoordinationRule;
import cde.model.CDEOperation;
import cde.model.CDEParameter;
import cde.model.CDEProject;
import cde.model.CDETrigger;

import com.qualador.afc.ErrorMessageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * <p>Description: base class for all kind of generators</p>
 */

public class AbstractGenerator
{
 // This Deals with Files
 PrintWriter pwriter;
 /**
  * This is the prefix for every path that open builds; if it is unset, the concatenation yields a
  * path starting with "null/".
  */
 String workingDirectory;
 String location;
 public CDEProject project;

 /* The error Counter */
 protected static short errorCount = 0;

 /**
  * errorCount is static, so this clears the count for every generator, not just this one.
  */
 public void resetErrorCount()
 {
   errorCount = 0;
 }

 public short getErrorCount()
 {
  // The count is a short, so it wraps to a negative value after 32767 errors.
  return errorCount;
 }

 /* Super Class Option */
 protected static String superClass = null;
 protected static boolean inheritanceFlag = false;

 /**
  * Like the other static options, this field is set through an instance setter but read by all
  * generators.
  */
 protected static boolean poolingGenerationOption = false;

 public void setPoolingGenerationOption(boolean option)
 {
    poolingGenerationOption = option;
 }

    //----------------------------------------------------------------------------------------------------------------------------------
          /*
      this method deals with animation option Generator will check the animation option and
      it will trace coordination related action according to the animation option
      this can be used to trace either the coordination - work by itself or coordination
      contract - only
     */
    protected static boolean animationOption = true;

    /**
     * With false, TraceAction and TraceStateAction write nothing, and the three Trace*Action
     * string helpers return an empty string; the default is true.
     */
    public void setAnimationOption(boolean option)
     {
          animationOption = option;
     }

   //-------------------------------------------------------------------------------------------
     /* This method deals with participant locking applied in a run time */
    protected static boolean participantLocking = false;

    public void setparticipantLocking(boolean arg)
    {
        participantLocking = arg ;
    }

    public boolean getparticipantLocking()
    {
        return participantLocking;
    }
   //-------------------------------------------------------------------------------------------

    /* This method deals with trigger locking applied in a run time */
    protected static boolean triggerLocking = false;

    public void setTriggerLocking(boolean arg)
    {
        triggerLocking = arg ;
    }

    public boolean getTriggerLocking()
    {
        return triggerLocking;
    }

    public void  setProject(CDEProject p)
    {
      project = p;
    }

    public void setWorkingDirectory(String dir)
    {
        workingDirectory = dir;
    }

    public void setLocation(String name)
    {
      location = name;
    }

    /**
     * Only CDEContract and CDEComponent contexts get the file recorded as generated; any other
     * context just opens it. The file is recorded even when opening failed.
     */
    protected File open(String filename, Object context)
    {
       File file = open(filename);
       if (context instanceof CDEContract)
         ((CDEContract)context).addGeneratedFile(file);
       if (context instanceof CDEComponent)
         ((CDEComponent)context).addGeneratedFile(file);
       return file;
    }

     protected File open(String filename)
    {
      File file = new File(workingDirectory + "/" + filename);
      try
      {
        // FileOutputStream opened without append truncates an existing file, so earlier contents
        // are overwritten.
        if (!file.exists())
          file.createNewFile();

				FileOutputStream stream = new FileOutputStream(file);
        // The field now points at this file, so later print and println calls go here.
        pwriter = new PrintWriter(stream);

      }
      catch (IOException ex)
      {
          // A failure is printed and reported as an error, and the File is returned either way.
          ex.printStackTrace();
          // With a null writer, print, println and close become silent no-ops until the next
          // successful open.
          pwriter = null;
          fireErrorMessage("Cannot open file " + file.getPath() + ": " + ex.getMessage());
      }
      return file;
    }

    protected void close()
    {
    // PrintWriter buffers the text, so generated text is only sure to reach the file once this
    // close runs.
    if( pwriter == null )
    	 return;
    pwriter.close();
    }

    protected void print(String text)
    {
      if( pwriter == null )
    	 return;
      pwriter.print(text);
    }

    protected void println(String text)
        {
    if( pwriter == null )
    	 return;
        pwriter.println(text);
        }

        protected void line()
        {
         println("");
        }

    /**
     * This writes one leading tab, while printlndoubletab writes two, which sets the indentation
     * of generated lines.
     */
    protected void printlntab( String str )
    {
        println("\t" + str );
    }

    protected void printlndoubletab( String str )
    {
        println("\t\t" + str );
    }

    /**
     * This goes to standard output, not to the generated file.
     */
    protected void message( String text )
    {
        System.out.println( text );
    }

    protected void fireErrorMessage( String text )
        {
         // The shared count is incremented before the event fires, so getErrorCount already
         // includes this error.
         errorCount++;
         new ErrorMessageEvent( text).fireEvent();
        }

        /* This method will trace the cooordination actions
     inside coordinated methods */
      public void TraceAction( CDECoordinationRule rule , String _action )
     {
          // The rule's trigger, its operation and its participant are all dereferenced, so none
          // may be null.
          CDETrigger trigger = rule.get_ruleTrigger();
          CDEOperation oper = trigger.get_operation();

          if (animationOption == true)
        {
           // _action and the participant's toString are inserted unquoted as Java expressions,
           // while the names are quoted. For example, rule R1, action X, participant p, operation
           // op and guard a=="b" give: new ActionTraceEvent(this , "R1" , X , p , "op" , null ,
           // "a==\"b\"").fireEvent(); without a guard, the last argument is "".
           if ( rule.get_guardCondition()!= null )
           {
            CDECondition condition;
            condition = rule.get_guardCondition();

            printlntab("   new ActionTraceEvent(this , \"" + rule.GetName()+ "\""
            + " , " + _action + " , " + trigger.get_participant().toString()+
            " , " +"\""+ oper.GetName()+"\"" + " , " + "null" + " , " +
            "\"" +escapeJavaString(condition.get_sourceCode()) + "\"" + ")" + ".fireEvent();");
          }

           else if ( rule.get_guardCondition() == null )
             printlntab("   new ActionTraceEvent(this , \"" + rule.GetName()+ "\""
             + " , " + _action + " , " + trigger.get_participant().toString()+
             " , " +"\""+ oper.GetName()+"\"" + " , " + "null" + " , " +
             "\"" + "\"" + ")" + ".fireEvent();");
        }

       }

  /* Escapes backslashes and double quotes for use inside a Java string literal */
  private static String escapeJavaString(String s)
  {
    // Backslashes are doubled first, so the backslashes added in front of quotes are not doubled
    // again: a"b becomes a\"b, and c:\x becomes c:\\x. A null result concatenated by a caller
    // appears as the text null.
    if (s == null)
      return null;
    return s.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /** this Method will trace the action inside  state cooordination rule */
    public void TraceStateAction( CDECoordinationRule rule , CDECondition condition )
    {
     // This emits the two-argument ActionTraceEvent form with the rule name and the escaped guard
     // source; condition must be non-null.
     if (animationOption == true)
     {
            printlntab("   new ActionTraceEvent(this , \"" + rule.GetName()+ "\""+
                 " , " + "\"" + escapeJavaString(condition.get_sourceCode()) + "\")" + ".fireEvent();");
     }
   }

     // Trace Action in Cmp(Get)
     public String TraceCmpAction( CDEOperation oper )
     {
     // This returns the statement text instead of writing it, so the caller decides where it goes.
     // For an operation named get, the result is: new ComponentOperationEvent(this ,
     // "get").fireEvent();
     String temp = "";
         if ( animationOption == true )
         temp =  ("   new ComponentOperationEvent(this , "+"\""+
              oper.GetName()+"\""+")"+".fireEvent();");
         else if (animationOption == false)
          temp = "";

         return temp;
     }

       // Trace Action in Ct( return , exception , return Exception )
    public String TraceCtAction( String _string )
     {
    // _string is quoted without escaping, and the extra true argument separates this event from
    // the one built by TraceCmpAction.
    String temp = "";
     if ( animationOption == true )
     temp =  ("   new ComponentOperationEvent(this , "+"\""+
         _string+"\""+", true)"+".fireEvent();");
    else if (animationOption == false)
          temp = "";

      return temp;
    }

    // trace Action in Cmp(Set)

     public String TraceRequestAction( CDEOperation oper )
     {
      // This has the same shape as TraceCmpAction, but it fires a ComponentRequestEvent.
      String temp = "";
      if ( animationOption == true )
      temp =  ("   new ComponentRequestEvent(this , "+
              "\""+oper.GetName()+"\""+")"+".fireEvent();");
      else if (animationOption == false)
             temp = "";

      return temp;
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------------
    // this method will return component operation Exceptions as a string,
    public String getOperationExceptionsString(CDEOperation oper)
    {
        // The names are joined with " , ", so ["A","B","C"] gives "A , B , C"; a null operation or
        // an empty array gives "".
        String exc = "";
        if (oper != null)
        {
            String[] exceptions = oper.getExceptions();
            String firstExc = "";
            if(exceptions.length > 0 )
            {
                firstExc = exceptions[0];
                for(int k=1 ; k < exceptions.length ; k++)
                {
                  String temp = exceptions[k];
                  exc += " , "+temp.toString();
                }
                exc = firstExc.toString() + exc;
            }
        }
        return exc;
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------
  /* This method will check the operation exceptions and return as a flag */
    // true if the operation has exception
    //-----------------------------------------------------------------------------------------------------------------------------------------

    public boolean operationContainsException( CDEOperation oper )
    {
        boolean result = false;

     if ( oper != null ) {

      String[] exceptions = oper.getExceptions();
      for (int k=0; k < exceptions.length; k++)
      {
         String temp = exceptions[k];
         // The two tests together match only the word Exception with an uppercase E in any casing
         // of the rest, such as EXCEPTION but not exception. Subclass names such as IOException
         // never match.
         if ((temp.startsWith("E")) && ( temp.equalsIgnoreCase("Exception")))
         {
          result = true;
          break;
         }
         else
            result = false;
       }
    }
     return result;
    }

  //-----------------------------------------------------------------------------------------------------------------------------------------
    // this method will return operation parameters as a string
    public String getCoordinOperationParametersString(String attach , CDEOperation moper )
    {
       // This builds a declaration list of type and name pairs, with attach appended as an extra
       // parameter. For x:int and y:String with attach "Ctx c", it gives "(int x,String y,Ctx c)".
       // A single parameter gives "(int x, Ctx c)". No parameters gives "(Ctx c)", and a null
       // operation gives "" without parentheses.
       String param = "";
       if (moper != null)
       {
          CDEOperation oper = moper;

          String str_type = "";

          Vector param_vector = new Vector();
          // Every element is cast to CDEParameter, and its toString supplies the parameter name.
          param_vector = oper.get_rparameters();

          if (param_vector.isEmpty())
            param = "(" + attach + ")";

          // if there is only one parameter
          else if ( param_vector.size() == 1 )
          {
              param = param_vector.firstElement().toString();
              CDEParameter parameter = (CDEParameter)param_vector.firstElement();
              str_type = parameter.get_type();

              // When there is at least one parameter, attach.length() is called, so attach must
              // not be null.
              if ( attach.length()==0 )
                param = "(" + str_type +" " +param + ")";
              else if ( attach.length()!=0 )
                param = "(" + str_type +" "+ param +", " + attach + ")";
           }
           // more than one parameter - method header format

           else
           {
            for(int k=0;k<param_vector.size()-1;k ++)
            {
                 CDEParameter parameter = (CDEParameter)param_vector.elementAt(k);
                 str_type = parameter.get_type();
                 param = param + str_type + " "+ param_vector.elementAt(k).toString() +",";
                 str_type = "";
            }
                CDEParameter parameter = (CDEParameter)param_vector.lastElement();
                String last_str_type = parameter.get_type();
                param = param + last_str_type +" "+param_vector.lastElement();
                 if ( attach.length()==0 )
                  param = "(" + param + ")";
                  else if ( attach.length()!=0 )
                    param = "("+ param +"," + attach + ")";
            }
          }
       	  return param;
       }

   //--------------------------------------------------------------------------------------
   // this method will return all the "Public" operations form the model
   public Vector getPublicOperationsFromModel( Vector _vector )
   {
       // This keeps only elements that are CDEOperation, are coordinated and have visibility
       // "public" in any case, in their original order; all other elements are dropped.
       CDEOperation oper;
       Vector temp = new Vector();

       for(int i=0 ;i<_vector.size();i++)
       {
              if ( _vector.elementAt(i) instanceof CDEOperation )
               {
                   oper = (CDEOperation)_vector.get(i);
                   if (oper.isCoordinated())
                   {
                       String visibility = oper.get_visibility();
                       if ( (visibility != null) && (visibility.equalsIgnoreCase("public")) )
                         temp.addElement(oper);
                   }
               }
           }
       return temp;
   }

   //----------------------------------------------------------------------------------------------------

   // action :: 0 - for CmpObjSkeleton ( with throws <exception> end with ";")
   // action :: 1 - for Ct same as Cmp but with empty String for throws Exception
   public String getCoordinOperationGenerationString(String attach , CDEOperation moper, int action)
   {
    // oper must be non-null, and visibility is always emitted as public. For example, pay
    // returning void with an int n parameter and exceptions E1 and E2 gives "public void pay (int
    // n)throws E1 , E2" with action 0, and the same without the throws clause with action 1.
    CDEOperation oper = moper;

    // get the Visibility 
    String visibility = "public";

    // get the operation name
    String element = "";

    element = oper.GetName();

    // get the exception
    String[] exceptions = oper.getExceptions();
    String exc = "";

    String firstExc = "";

    // This joins the exceptions the same way as getOperationExceptionsString.
    if(exceptions.length > 0 )
  {
    firstExc = exceptions[0];
    for(  int i=1 ; i<exceptions.length ; i++ )
    {
      String temp = exceptions[i];
      exc += " , "+temp.toString();
    }
      exc = firstExc.toString() + exc ;
    }

    //get the return type
    String rtype = "";
     rtype = oper.get_returnType();

    //get Parameters
    String param = "";
    param = getCoordinOperationParametersString(attach, oper);

   // generate the complete  skel
   String return_type = "";
   // With exceptions and an action other than 0 or 1, no branch matches, so the result is an empty
   // string.
   if ( exc.equalsIgnoreCase(""))
     return_type = visibility+" "+rtype+" "+element+" "+param ;

   else if (!exc.equalsIgnoreCase("") && (action==0))
     return_type = visibility+" "+rtype+" "+element+" "+param + "throws "+exc;

   else if (!exc.equalsIgnoreCase("") && (action==1))
      return_type = visibility+" "+rtype+" "+element+" "+param ;

  return return_type;
 }

 //-----------------------------------------------------------------------------------------------------

 public String getCoordinOperationArgumentsString(String attach , CDEOperation moper )
 {
    // This mirrors getCoordinOperationParametersString but emits names only, for call sites:
    // parameters x and y with attach "c" give "(x,y, c)", and a single x gives "(x, c)". A null
    // attach is appended as the text null.
    CDEOperation oper = moper;
    String param = "";

    Vector param_vector = new Vector();
    param_vector = oper.get_rparameters();

    if (param_vector.isEmpty())
    {
       param = "(" + attach + ")";
       return param;
    }

    else if ( param_vector.size() == 1 )
    {
        param = param_vector.firstElement().toString();
        if ( "".equals(attach) )
           param = "(" + param + ")";
        else if ( !"".equals(attach) )
           param = "("+ param +", " + attach + ")";
    }

    else if ( param_vector.size() > 1 )
    {
    for(int j=0;j<param_vector.size()-1;j ++)
    {
       param = param+param_vector.elementAt(j).toString()+",";
    }
       param = param+param_vector.lastElement();
       if ( "".equals(attach) )
         param = "(" + param + ")";
       else if ( !"".equals(attach) )
         param = "("+ param +", " + attach + ")";
    }
  return param;
}

 //------------------------------------------------------------------------------

 protected String getUndefinedValue(String type)
 {
    String undefinedValue;

    // Each startsWith test requires the lowercase spelling for primitives and a capital S for
    // String, so "Int" falls through to "null". For example, long gives "(-1)", double gives "0",
    // char gives a character literal with the NUL character, void gives "", and any class name
    // gives "null". type must be non-null.
    if (    (type.equalsIgnoreCase("int") && type.startsWith("i")) ||
            (type.equalsIgnoreCase("byte") && type.startsWith("b")) ||
            (type.equalsIgnoreCase("short") && type.startsWith("s")) ||
            (type.equalsIgnoreCase("long") && type.startsWith("l")))
                undefinedValue = "(-1)";

    else if (    (type.equalsIgnoreCase("String") && type.startsWith("S")) )
          undefinedValue = "\"null\"";

    else if (    (type.equalsIgnoreCase("char") && type.startsWith("c")) )
          undefinedValue = "'\0'";

    else if (    (type.equalsIgnoreCase("boolean") && type.startsWith("b")) )
          undefinedValue = "false";

    else if (    (type.equalsIgnoreCase("float") && type.startsWith("f")) ||
                 (type.equalsIgnoreCase("double") && type.startsWith("d")) )
          undefinedValue = "0";

    else if (    (type.equalsIgnoreCase("void"))  )
          undefinedValue = "";
    else
          undefinedValue = "null";

   return undefinedValue;
   }
}
