/*
 * Writes two Java source files for a modeled component. The first is an interface that declares
 * the component's coordinated public operations. The second is an abstract partner class whose
 * default methods pass each public operation along a chain of partners, or to the wrapped subject
 * when no next partner exists. The constructor captures the component and its feature list, and
 * start() then builds each file in turn. Each file is built by opening it, printing a header,
 * package line and imports, writing the body and closing it. The inherited inheritanceFlag and
 * superClass decide which base class the partner extends.
 */
package cde.generator;

import cde.model.CDEComponent;
import cde.model.CDEOperation;

import java.util.Vector;

/**
* The generator for  component proxy of a component. 
*  It contains two main pieces : 
*  the  Component (or subject) interface 
* the ISubjectPartner abstract class, the default implementation
*  of both the subject interface and the contract partner.
*/

public class ComponentGenerator extends AbstractGenerator {
  
  /**
   * Supplies the derived file and type names that the emitted code uses to refer to the other
   * generated types.
   */
  Naming names = new Naming();
  CDEComponent context; 
  
  //the features of the component
  Vector component_vector = new Vector();
  
  public ComponentGenerator(CDEComponent ctx)
  {
    context = ctx;
    // Replaces the empty initial vector, because both generation passes read the component's
    // features from this shared list.
    component_vector = context.get_features();
  }
  
  public void start()
  {
    // Each generator opens and closes its own file, so the two calls run one after the other
    // rather than nested.
    generateSubjectInterface();
    generateISubjectPartner();
  } 
  
   
  
  
  /** generates the coordinated public operations of the subject interface */
  protected void generateCoordinOperations()
  {
    for (int i=0; i<component_vector.size(); i++)
    {
        // The feature list can hold more than operations, so only CDEOperation entries are
        // inspected.
        if (component_vector.elementAt(i) instanceof CDEOperation)
        {
            CDEOperation oper = (CDEOperation)component_vector.get(i);
            String visibility = oper.get_visibility();
            // Operations that are not coordinated, or whose visibility is null or anything other
            // than exactly "public", get no interface declaration.
            if ( oper.isCoordinated() && visibility!=null &&
                visibility.equals("public"))
            {
                String el =  component_vector.elementAt(i).toString();
                String param = "";
                param = getCoordinOperationParametersString("",oper);
                String []exceptions =  oper.getExceptions();
                String exc = ""; 
                String firstExc = "";
                // Builds a comma-separated throws list; for exceptions {IOException, Exception}
                // the loop yields " , Exception", and prefixing the first gives "IOException ,
                // Exception".
                if (exceptions.length> 0)
                {
                   firstExc = exceptions[0]; 
                   for (int k=1; k<exceptions.length; k++)
                   {
                      String temp = exceptions[k];
                      exc+= (" , "+temp.toString());
                   }
                   exc = firstExc.toString()+exc;
                }
                // An empty list produces a plain abstract declaration, otherwise the throws clause
                // is appended directly after the parameter string.
                if (exc.equalsIgnoreCase(""))
                printlntab(visibility+" "+oper.get_returnType()+
                                           " "+ oper.GetName()+param+";");                               
                else if (!exc.equalsIgnoreCase(""))
                 printlntab(visibility+" "+oper.get_returnType()+
                      " "+ oper.GetName()+param+"throws "+exc+";");              
                //this line will be issued to file
         }
       }
    }
  } //generateCoordinOperations
  
  
  /** generates the subject interface of a subject*/
  protected void generateSubjectInterface()
  {
    String proxyName = context.GetName();     
    open(names.naming_SubjectInterface(proxyName)+".java",context);
    println("/** File "+proxyName+".java"+" contains the coordinable (public) "+
                      "operations of "+proxyName+" **/");
    line();
    // The package line is printed only when an output location is set, otherwise the generated
    // file lands in the default package.
    if(location!=null)
      {  
         println("package "+location+";");
         line();
      }   
    String []imports = context.getImports();
    for (int i=0; i<imports.length; i++)
    {
      println ("import "+imports[i]+";");
    }
    // java.util is imported after the component's own imports.
    println("import java.util.*;");
    line();
    println("public interface "+proxyName+
                 "Interface"+"{");
      // The operation declarations are printed between the opening and closing braces of the
      // interface.
      generateCoordinOperations();
      println("}");
      close();
  }//generateSubjectInterface


  /**
   * generates the ISubjectPartner abstract class 
   * containing a default implementation of the subject interface, 
   * of the internal interface and of the condition checkings.
   */
  protected void generateISubjectPartner() {
    String componentName = context.GetName();
    open(names.naming_ISubjectPartner(componentName)+".java",context);
    println("/** File "+names.naming_ISubjectPartner(componentName)+".java"+
                      " implements the ISubjectPartner part of the pattern for "+
                      "the "+componentName+" **/");
    line();
    if(location!=null)
    {  
       println("package "+location+";");
       line();
    }   
    String []imports = context.getImports();
    for (int i=0; i<imports.length; i++)
    {
      println ("import "+imports[i]+";");
    }
    println("import cde.runtime.*;");
    println("import java.util.*;");  
    line();
    // Without inheritance the class extends the contract partner base and declares its own subject
    // field; with inheritance it extends the superclass's partner, which already supplies that
    // field.
    if(inheritanceFlag==false)
    {
      println("public abstract class "+names.naming_ISubjectPartner(componentName)+" "+
              "extends"+" "+names.naming_ContractPartner()+" "+
              "implements"+" "+names.naming_Proxy(componentName)+","+" "
              +names.naming_SubjectInterface(componentName));
      println("{");
      line();
      //**************     A T T R I B U T E S      **********
      println("\t/**** Attributes ****/");
      println("\tprotected  "+componentName+" "+"subject;");
      line();
    }
    else if (inheritanceFlag==true)
    {
      println("public abstract class "+names.naming_ISubjectPartner(componentName)+" "+
              "extends"+" "+
              names.naming_ISubjectPartner(superClass)+" "+"implements"+" "+
              names.naming_Proxy(componentName)+","+" "+
              names.naming_SubjectInterface(componentName));
      println("{");
    }
    line();
    line();
    //************* C O N S T R U C T O R ***********
    println("\t/**** Constructor ****/");
    // The generated constructor only forwards the contract and class object to the base partner
    // constructor.
    println("\tpublic "+names.naming_ISubjectPartner(componentName)+"("+
             names.naming_abstractContract()+" "+"ct,"+" "+"Class c)");
    println("\t{");
    println("\t super(ct, c);");
    println("\t}");
    line();
    
    // The proxy methods are emitted only in the base case, since an inheriting partner receives
    // them from its parent partner.
    if(inheritanceFlag==false)
    {
      println("\t/***  Definition of abstract methods in CrdContractPartner ***/");
      println("\tpublic void SetProxy(Object p) {subject.SetProxy(p);}");
      println("\tprotected Object GetSubject_Object() { return subject; }");
      println("\tpublic void ResetProxy() { subject.SetProxy(null); }");
    }
    
    line();
    println("\t/***  Typed Access Methods  ***/");
    
    // In the inheriting case, subject is declared in the parent partner with the superclass type,
    // so this cast narrows it to the component type.
    println("\tprotected "+componentName+" "+"GetSubject"+componentName+"()"+"{"+
                         "return (" +componentName+") subject;}");
    
    // Uses println and then print so that the cast expression continues the return statement on
    // the following output line.
    println("\tprotected "+names.naming_ISubjectPartner(componentName)+" "+
                    "GetNextPartner_"+ componentName+"() {return");
    print("("+names.naming_ISubjectPartner(componentName)+")"+"GetNextPartner("+
                   componentName+".GetClassId());}");
    
    line();
    // The iterator-driven variant returns null once the rules iterator is exhausted, which ends
    // the forwarding chain.
    println("\tprotected "+names.naming_ISubjectPartner(componentName)+" "+
                    "GetNextPartner_"+ componentName+"(" +
                    " CrdPartnerRulesListIterator _it)"+ " {return");
    print(" "+" _it.hasNext() ? ("+names.naming_ISubjectPartner(componentName)+")"+
                   "((CrdPartnerRules) _it.next()).partner :null;}");
    line();
    line();
    
    println("\t/** Default Implementation of "+ componentName+" "+"Interface **/");
    
    Vector my_temp = new Vector();
    // The same public operation list drives all three loops below, so every operation gets a
    // public method, an internal method and a rules method.
    my_temp = getPublicOperationsFromModel(component_vector);
    int i; 
    for (i=0; i<my_temp.size(); i++)
    { 
      CDEOperation oper = (CDEOperation)my_temp.get(i);
      String st_oper="";
      print("\t");
      st_oper = getCoordinOperationGenerationString("",oper,0);
      println(st_oper);
      // Non-void operations return the forwarded result. For foo(a) the void form emits "if (next
      // != null) next.foo(a); else GetSubjectX()._foo(a);", which calls the subject's
      // underscore-prefixed method at the chain's end.
      if (oper.get_returnType().equals("void"))
      {
        println("\t{");
        println("\t "+names.naming_ISubjectPartner(componentName)+" "+"next = "+
                  "GetNextPartner_"+componentName+"();");
        println("\t  if (next != null) "+"next."+oper.GetName()+
                  getCoordinOperationArgumentsString("",oper)+";"+" else "+
                  "GetSubject"+componentName+"()"+"._"+
                  oper.GetName()+getCoordinOperationArgumentsString("",oper)+";");
        println("\t}");
      }
    
      else 
      {
        println("\t{");
        println("\t "+names.naming_ISubjectPartner(componentName)+" "+
                 "next = "+"GetNextPartner_"+componentName+"();");
        println("\t  if (next != null) "+"return next."+
               oper.GetName()+getCoordinOperationArgumentsString("",oper)+
               ";"+" else return "+"GetSubject"+componentName+"()._"+
               oper.GetName()+
               getCoordinOperationArgumentsString("",oper)+";");
        println("\t}");
      }
      line();
     }
     
     line();
     println("\t/** Default Implementation of Internal Interface **/");
  
     String temp="";
     for (i=0; i<my_temp.size(); i++)
     {
       CDEOperation oper = (CDEOperation)my_temp.get(i);
       String str="";
       // Mode 1 prefixes the action code and rules iterator to the parameters, and both are passed
       // on to the next partner so the chain advances through the same iterator.
       str = getCoordinOperationGenerationString("short _action, CrdPartnerRulesListIterator _it", oper, 1);
       println("\t"+str+" throws Exception");
       println("\t{");
       if ((oper.get_returnType()).equals("void"))
       {
         println("\t"+names.naming_ISubjectPartner(componentName)+" "+"next = "+
              "GetNextPartner_"+componentName+"(_it);");
         // At the end of the chain the subject is called only when the action is REPLACE; for
         // other actions a void method does nothing.
         println("\t if (next != null) "+"next."+oper.GetName()+
                 getCoordinOperationArgumentsString("_action, _it", oper)+";"+" else "+
                 "if (_action==REPLACE) GetSubject"+componentName+"()"+"._"+
                  oper.GetName()+getCoordinOperationArgumentsString("",oper)+";");
         println("\t}");
       }
       else
       {
         println("\t"+names.naming_ISubjectPartner(componentName)+" "+
                  "next = "+"GetNextPartner_"+componentName+
                   "(_it);");
         // A non-void method with a non-REPLACE action at the chain's end returns the undefined
         // value for its return type instead of calling the subject.
         println("\t"+" if (next !=null) "+"return next."+
                  oper.GetName()+getCoordinOperationArgumentsString("_action, _it",oper)+";"+
                  " else if (_action==REPLACE) return GetSubject"+componentName+"()._"+
                   oper.GetName()+getCoordinOperationArgumentsString("",oper)+
                    ";"+" else return "+
                   getUndefinedValue(oper.get_returnType())+";");
         println("\t}");
       }
       line();
       line();
     }
     
     println("\t/** Default Implementation for condition checkings **/");
  
    for (i=0; i<my_temp.size(); i++) {
      CDEOperation oper = (CDEOperation)my_temp.get(i);
      // Each operation gets an op_rules method with the same parameters. It declares the
      // operation's exceptions plus CrdExFailure, and by default returns rules bound to this
      // partner.
      String exceptions = getOperationExceptionsString(oper);
      if (exceptions.equalsIgnoreCase("")) {
        println("\tpublic CrdPartnerRules " +" "+
                 oper.GetName()+"_rules"+
                 getCoordinOperationParametersString("",oper)+" throws CrdExFailure");
      }
      else if (!exceptions.equalsIgnoreCase("")) {
        println("\tpublic CrdPartnerRules " +" "+
                 oper.GetName()+"_rules"+
                 getCoordinOperationParametersString("",oper)+" throws "+
                 exceptions+","+" CrdExFailure");
      }
      println("\t{");
      println("\t\t return new CrdPartnerRules (this); "); 
      println("\t}");
    }         
    // Closes the class body and then the output file, after all three operation loops have written
    // their methods.
    println("}");
    close();
  }//generateISubjectPartner
  
}//ComponentGenerator
