/*
 * Generates Java source for a coordination contract and for one connector class per contract
 * participant, working from the CDE model objects. generateContract, reached through startcrd,
 * writes the contract class first: fields, constructor or setSubjects, accessors, rule id
 * constants, per-rule condition and before/replace/after methods, and the state-change dispatcher.
 * It then closes that file and calls generateCtConnector once per participant. The private helpers
 * split the contract's rules and the triggers collected along the way into each participant's
 * request rules and trigger operations. Output goes through the inherited open, println,
 * printlntab and close calls, one file open at a time. Trigger and action kinds are plain ints:
 * trigger 1 is a request on an operation and 0 a state change; action 0 is replace, 1 before and 2
 * after.
 */
package cde.generator;

import cde.model.CDEAction;
import cde.model.CDEAttribute;
import cde.model.CDEComponent;
import cde.model.CDECondition;
import cde.model.CDEContract;
import cde.model.CDECoordinationRule;
import cde.model.CDEFailureAction;
import cde.model.CDEFeature;
import cde.model.CDEOperation;
import cde.model.CDEParticipant;
import cde.model.CDEProject;
import cde.model.CDETrigger;

import com.qualador.afc.Application;

import java.util.Iterator;
import java.util.Vector;

public class CoordinationPartGenerator extends AbstractGenerator
{
	/**
	 * Contract model being generated; its name is the contract class name and the first part of
	 * every connector class name.
	 */
	CDEContract ctr;
	
	boolean optCallerReference=false;
	
	/**
	 * Supplies the names of the generated base classes, connector classes and state function, so
	 * the contract and connector files refer to each other with the same names.
	 */
	Naming names= new Naming();	
	
	Vector component_vector= new Vector();

	/**
	 * Only prepares state; nothing is written until startcrd or generateContract runs. The locking
	 * options read later by generateCtConnector come from inherited settings, and the animation
	 * option is taken from the contract's project when it has one.
	 */
	public CoordinationPartGenerator(CDEContract pctr)
	{	
		ctr=pctr;
		
		Application.getCurrent();
		
		// Caller option initialised to true
		optCallerReference=true;
		
		
		// Clears the inherited error count before any fireErrorMessage call made during this
		// generation.
		resetErrorCount();
		
		//initialise locking variables
		setparticipantLocking(getparticipantLocking());
         setTriggerLocking(getTriggerLocking());
         
		// Without a project the animation option keeps its inherited value.
		CDEProject proj= ctr.get_project();		
		if (proj!=null)
		{
			boolean optAnimation = proj.getAnimationFlag();
			setAnimationOption(optAnimation);
		}
	}	
	
	
	//FUNCTION TO GENERATE THE FILES FOR PARTICIPANTS CONNECTORS AND THE 
	//CONTRACT CLASS DECLARATION.....
	
	public void startcrd()
	{
		// Writes the contract file and then, from inside generateContract, every participant
		// connector file.
		this.generateContract();
	}

    // gets the trigger operations that correspond for a given participant
	private Vector getTriggerOperationsForParticipant(CDEParticipant mpart, Vector _triggers)
	{

		// Collects the operations of the request triggers (type 1) owned by the given participant,
		// matched by identity, in first-seen order and without duplicates. Example: triggers (p1,
		// deposit), (p2, withdraw), (p1, deposit) give [deposit] for p1. The result is the set of
		// coordinated operations the participant's connector must intercept.
		Vector operations = new Vector();	
		
		Vector triggers=_triggers;
		CDEParticipant part=mpart;
		
				 for ( int i = 0 ; i < triggers.size(); i++)
				  {
					
					 // get the trigger items
					 int type;
					  CDETrigger trigger= (CDETrigger)triggers.elementAt(i);
					  CDEParticipant participant = trigger.get_participant();
					  // check that the trigger belongs to the participant part
					  if ( participant == part ) {
					  // check whether it is a request trigger for the participant part
					  type= trigger.get_type();
					 
					  if ( type == 1)
					  {
					  
						  CDEOperation oper = trigger.get_operation();
					  
						  if (oper == null)
						  {
							  fireErrorMessage("Error reading trigger operation. Try to reload");
							 
						  }
					  
						  
						  // Check whether the operation is aleady in the vector
						  if (!operations.contains(oper))
						  	operations.addElement(oper);
					  }
					  }
					  
				  }

				 

		return operations;
	}
	
	/**
	 * Returns, in rule order, the rules whose request trigger names exactly this operation object
	 * (compared with ==). Rules without a trigger are reported and skipped, and state-change rules
	 * never match. generateCtConnector uses the result for one operation's failure cases, action
	 * switch and rule activation method.
	 */
	private Vector getRulesWithOperationTrigger(Vector mrules, CDEOperation oper){
		
		// traverse rules and get the rules with the (Request) trigger
		  // oper... then generate the coordination methods
		  // of the participant connector for this operation.
		  
			Vector rules = new Vector(); 
			
			
			for (int i = 0; i < mrules.size(); i++){
						
			//	  get the trigger items
				CDECoordinationRule rule = (CDECoordinationRule)mrules.get(i);
				CDETrigger trigger= rule.get_ruleTrigger();
				
				if(trigger==null)
				{
					fireErrorMessage("Error reading trigger. Try to reload");
					
				}
				if(trigger!=null)
				{
				// Get Only request triggers belonging to actions
				  int trigger_type = trigger.get_type();
				  if(trigger_type==1 )
				  {
					  CDEOperation moper = trigger.get_operation();
					  if (moper==null)
					  {
						  fireErrorMessage("Error reading trigger operation. Try to reload");
						
					  }
					  if(moper==oper)
					  rules.addElement(rule);
				  }
				}
				
				
			  
			}
			

			
			return rules;
			
	}
	
	// gets all the request rules from a given list of rules
	// for a given participant
	
	private Vector getRequestRulesForParticipant(Vector _allRules, CDEParticipant part)
	{
		// Keeps only the rules whose request trigger belongs to this participant, compared by
		// identity. Rules without a trigger and state-change rules are left out, so each connector
		// sees only the rules it coordinates.
		Vector allRules = _allRules;
		
		Vector myRules = new Vector();
		
		for(int i=0; i < allRules.size(); i++)
		{
			
			CDECoordinationRule rule=(CDECoordinationRule)allRules.elementAt(i);
			
			CDETrigger trigger=rule.get_ruleTrigger();
			
			if(trigger==null)
			{
				fireErrorMessage("Error reading trigger. Try to reload");
				
			}
			
			if(trigger!=null)
			{
				int ttype=trigger.get_type();
			if(ttype==1)
			{
				CDEParticipant participant=trigger.get_participant();
				
				if(participant==null)
				{
					fireErrorMessage("Error reading participant. Try to reload");
				}
				
				if(participant==part)
				{
					myRules.addElement(rule);
				}	
			}
			}
		}
		return myRules;
	}
	
	/**
	 * Returns one action per action type found in the request-triggered rules, keeping the first
	 * one met in rule and action order. Example: R1 with a before and an after action and R2 with
	 * a before action give [before of R1, after of R1]. generateCtConnector reads only each
	 * entry's type, emitting one case label per type so the generated switch never repeats a
	 * label. The calls inside each case are then generated again from all the rules.
	 */
	private Vector getRequestActionsFromRules(Vector _rules){
		
		    Vector rules = _rules; 
		    int trigger_type;
			Vector actions = new Vector(); 
			
			
			for (int i = 0; i < rules.size(); i++){
						
			//	  get the trigger items
				CDECoordinationRule rule = (CDECoordinationRule)rules.get(i);
				CDETrigger trigger= rule.get_ruleTrigger();

				if(trigger==null)
				{
					fireErrorMessage("Error reading trigger. Try to reload");
				}
			
				if(trigger!=null)
				{
					trigger_type = trigger.get_type();
					if(trigger_type==1 )
					{
						// Keep one action of each type across all the rules.
						Vector ruleActions = rule.get_actions();
						for (int a = 0; a < ruleActions.size(); a++)
						{
							CDEAction ra = (CDEAction)ruleActions.get(a);
							boolean seen = false;
							for (int s = 0; s < actions.size(); s++)
								if (((CDEAction)actions.get(s)).get_type() == ra.get_type())
									seen = true;
							if (!seen)
								actions.addElement(ra);
						}
					}
				}
				
				
			}

			return actions;
	}
	
	
	
	// OPERATION TO RETURN A STRING CONTAINING THE DESCRIPTION OF CONSTRUCTOR PARAMETERS
	private String ContractConstructorParticipantsParametersGenerator(Vector component, Vector participant)
	{
		// Builds the parameter list of the generated constructor or setSubjects, pairing each
		// component with the participant at the same index as "Component _participant", joined by
		// commas with no space. Example: components [Account, Client] and participants [acc, cli]
		// give "Account _acc,Client _cli". Both vectors must have the same length; empty input
		// gives an empty string.
		String comp= "";
		if(component.size()==1)
		 comp= ""+component.firstElement().toString() +" "+"_"+participant.firstElement().toString();
		else if(component.size() > 1)
		{
		// The last pair is written after the loop so that no trailing comma is emitted.
		for(int j=0;j<component.size()-1;j++)
		{
			String temp="";
			temp=participant.elementAt(j).toString();
			comp+=component.elementAt(j).toString() +" "+"_"+temp+",";
			temp="";
		}
		comp+=component.lastElement() +" "+"_"+participant.lastElement().toString();
		}
		return comp;	
	}

	// OPERATION TO RETURN THE STRING REPRESENTATION OF CONTRACT ATTRIBUTES
	
	private String ContractAttributesConstructorParametersGenerator(CDEContract ct)
	{
		
		// Returns the contract attributes as ", type _name" pieces in feature order, so the text
		// can be appended straight after a participant list. Example: attributes int limit and
		// String tag give ", int _limit, String _tag"; with no attributes the result is empty.
		Vector features=ct.get_features();
		Vector ct_attributes = new Vector();
		for(int i=0;i<features.size();i++)
		{
			
		 CDEFeature feature=(CDEFeature)features.elementAt(i);
		 if (feature instanceof CDEAttribute)
			 ct_attributes.add(feature);
		}
		
		String result ="" ;
		if (!ct_attributes.isEmpty())
		{
			for(int j=0;j<ct_attributes.size();j++)
			{
				CDEAttribute attribute=(CDEAttribute)ct_attributes.elementAt(j);
				result+=", "+attribute.get_type()+" "+"_"+attribute.toString();
			}
		}
		return result;
	}
	
	
	/**
	 * Emits the contract's Delete() method, which calls Delete() on each participant's connector
	 * field in participant order. The field name is participantName_componentName followed by
	 * CtConnector, built from GetName, and it must spell the same name as the connector fields
	 * declared and assigned in generateContract.
	 */
	private void generateDeleteOperation(Vector participants)
	{
		 //*Generate operation Delete for Calling the Delete operation of all participants' connectors*//
		printlntab("public void Delete()");
		  printlntab("{");
		  for(int i=0; i < participants.size();i++)
		  {
			  CDEParticipant cpart = (CDEParticipant)participants.get(i);
			  CDEComponent comp = cpart.get_component();
			  if (comp==null)
			  { 
				  fireErrorMessage("Error reading participant. Try to reload");
			  }
		
			
				  String part_name = cpart.GetName();
				  String comp_part = ""; 
				  comp_part= comp.GetName();
				  printlntab("\t"+part_name+"_"+comp_part+"CtConnector"+".Delete();");
		  }
		  printlntab("}");
	}
	
	/**
	 * Writes ContractName.java, then every participant connector. The contract file gets, in
	 * order: header and package, imports, class heading, contract features copied as source,
	 * participant and connector fields, constructor or setSubjects, Delete, getters and setters,
	 * getName and toString, rule id constants, per-rule condition and action methods, and the
	 * state-change dispatcher. A request trigger whose operation cannot be read closes the file
	 * and returns before any connector is written. Otherwise the rules and collected triggers are
	 * split per participant and passed to generateCtConnector.
	 */
	public void generateContract()
	{
		String contractName=ctr.GetName();
		String imp[]; 
	
		// ********************************** START THE GENERATION OF CONTRACT CLASS
		
		open(contractName+".java",ctr);

		// ** File Name ***
		println("/** File "+contractName+".java"+" implements "+contractName+" **/");
		line();
		// location is an inherited field; when it is null the generated class has no package
		// declaration.
		if(location!=null)
		{
			println("package "+location+";");
			line();
		}
		// The contract's own imports are also repeated in every connector file.
		imp = ctr.getImports();			
		
		for(int i=0; i<imp.length; i++)
			println("import "+imp[i]+";");
		// ** import statements ***
		println("import cde.runtime.*;");
		println("import java.util.*;");
	
		// Walks the participants' components so that the component types used for the participant
		// fields are imported.
		Iterator it = ctr.get_rparticipants().iterator();
		Vector importList = new Vector();
		
		while(it.hasNext())
		{
			CDEComponent comp = ((CDEParticipant)it.next()).get_component();
			// Components with a location are imported by package wildcard; a class of the default
			// package can't be imported. Each import line is written only once.
			if (comp.getLocation()==null)
				continue;
			String imp2 = "import "+comp.getLocation()+".*;";
			
			if (!importList.contains(imp2))
				importList.add(imp2);
		}
		
		it = importList.iterator();
		while (it.hasNext())
			println((String)it.next());
		
		line();
		println("public class "+contractName+" " +"extends"+" "+names.naming_abstractContract());
	
		println("{");
		
		// *** generate contract attributes and operations
	
		printlntab("/** Contract private attributes and operations **/");
	
	
		// Each feature's source text is copied into the class body unchanged, so attributes
		// declared here are the fields that the setters and getters generated below write and
		// read.
		Vector ct_features= ctr.get_features();
		// IF THERE ARE NO CONTRACT FEATURES ONLY A COMMENT IS GENERATED
		if(ct_features.isEmpty())
			printlntab("/** No attributes and operations for the Contract **/");
		else
	 	 for(int h=0;h<ct_features.size();h++)
	 	 {
	 		 CDEFeature feature=(CDEFeature)ct_features.elementAt(h);
	 		 printlntab(feature.get_sourceCode());
	 	 }
		
		
		//*** Generate Contract Participants and their connectors******** 
			
		 Vector participants=new Vector();
		 CDEParticipant cpart;
		 // component is filled in step with participants, so index i of both vectors refers to the
		 // same participant; the constructor parameter builder relies on that pairing.
		 Vector component = new Vector();
		 
		 participants=ctr.get_rparticipants();
		 
		  String rl_temp="";
		  String part_name="";
		  String comp="";
		  String connectorSecondPartName="";

		  line();
		  printlntab("/** Contract Participants and their Connectors  **/");
		  for(int i=0; i < participants.size();i++)
		  {
			  cpart = (CDEParticipant)participants.get(i);
			  part_name = cpart.GetName();
			  component.addElement(cpart.get_component());
			  comp=component.elementAt(i).toString();
			  
			  // The connector field name is built from toString of the participant and component,
			  // while Delete and the constructor body build it from GetName. Both forms must yield
			  // the same text for the generated references to match.
			  connectorSecondPartName=cpart.toString()+"_"+comp;
			  
			  line();
			  printlntab("\t"+comp+"\t"+part_name+";");
			  printlntab("\t"+names.naming_CtConnnector(contractName,connectorSecondPartName)+	"\t"+ connectorSecondPartName+"CtConnector"+";");
		  }
		  
		  line();
	
		  
	//	GENERATE THE CONSTRUCTING PARAMETERS OF THE CONTRACT FOR ALL paricipants' 
		//	recall that the connectors associated with this construct must corresspond
		//	accordingly
		 String constructor= ContractConstructorParticipantsParametersGenerator(component, participants);
  
			 // poolingGenerationOption is inherited; when it is set, the participants are bound
			 // through setSubjects instead of a constructor, with the same parameter list and
			 // body.
			 if(!poolingGenerationOption){			
		  printlntab("/** Contract "+contractName+" Constructor- Creates Participants Connectors **/");			 
		  printlntab("public "+contractName+" "+"("+constructor+")"+"{");
			 }
			 
			 if(poolingGenerationOption){
				  printlntab("/** Contract setSubjects operation- Creates Participants Connectors **/");
				  printlntab("public void setSubjects("+constructor+")"+"{");
			 }
		  
		  
		  line();
		  for(int i=0;i<participants.size();i++)
		  {
			    cpart= (CDEParticipant)participants.get(i);
			    CDEComponent tempcomp= cpart.get_component();
			    String myconnectorSecondPartName="";
			    
			    part_name=cpart.GetName();
				String cname="";
				cname=tempcomp.GetName();
				
				myconnectorSecondPartName=part_name+"_"+cname;
				
			    // Each connector is created with the contract and the subject parameter, and its
			    // generated constructor registers it on the subject's partner chain. The field is
			    // assigned from the parameter on the next line.
			    printlntab("\t"+part_name+"_"+cname+"CtConnector"+"="+"new"+" "+names.naming_CtConnnector(contractName,myconnectorSecondPartName)+"(this , "+"_"+part_name+")"+";");
			    printlntab("\t"+part_name+" "+"="+"_"+part_name+";");
		  }
		  // initialize() is called only after all fields are set. It is followed by one
		  // stateChange call per participant, passing that participant.
		  printlntab("\tinitialize();");
		  
		//generate the calls to the state changers for participants 
		  for(int i=0; i < participants.size();i++){
			  CDEParticipant CtParticipant=(CDEParticipant)participants.get(i);
			  String participantName=CtParticipant.GetName();
			  printlntab("\tstateChange("+participantName+");");
			 
		  }
			  
		  printlntab("}");
		  
		  generateDeleteOperation(participants);
		  
	
		  //Generate participants Get functions
		  for(int i=0; i < participants.size();i++)
		  {
			   cpart= (CDEParticipant)participants.get(i);
			
			   CDEComponent partComponent= cpart.get_component();
			   printlntab("public "+partComponent.GetName()+" get"+cpart.GetName()+"(){");	
			   printlntab("  return "+cpart.GetName()+";");	
			   printlntab("}");
		  }
		  line();
		  
		//*** Generate get and set operations for contract attributes.....
		  
		for(int h=0;h<ct_features.size();h++)
		 {
			 CDEFeature feature=(CDEFeature)ct_features.elementAt(h);
			 if (feature instanceof CDEAttribute){
				 CDEAttribute attribute=(CDEAttribute)feature;
				 // Each attribute setter records the change through TraceCtAction before assigning
				 // the parameter to the field.
				 printlntab("public void set"+feature.GetName()+"("+attribute.get_type()+" "+"_"+feature.GetName()+"){");	
				 printlntab(TraceCtAction("set".concat(String.valueOf(feature.GetName()))));
				 printlntab("  "+feature.GetName()+" = "+"_"+feature.GetName()+";");
				 printlntab("}");
			 }
		}
		
		line();
		
		for(int h=0;h<ct_features.size();h++)
		 {
			 CDEFeature feature=(CDEFeature)ct_features.elementAt(h);
			 if (feature instanceof CDEAttribute){
				 CDEAttribute attribute=(CDEAttribute)feature;
				 printlntab("public "+attribute.get_type()+" get"+feature.GetName()+"(){");	
				 printlntab("  return "+feature.GetName()+" ;");
				 printlntab("}");
			 }
		}
		
		line();
		// getName returns the contract name as a string literal; the generated toString builds on
		// it.
		printlntab("public String getName()");
		printlntab("{");
		printlntab("  return  \""+contractName+"\""+";");
		printlntab("}");
		
		line();
		
		String temp_participants="";
		
		// Builds the toString expression: each participant except the last contributes
		// name.toString()+","+ and the last only name.toString(). With participants acc and cli,
		// the generated method returns getName()+"(" + acc.toString()+","+cli.toString()+")".
		// lastElement throws NoSuchElementException when the contract has no participants.
		for(int i=0; i < participants.size()-1;i++)
		{
		
			cpart= (CDEParticipant)participants.get(i);
			temp_participants+=(cpart.toString()+".toString()"+"+"+"\","+"\""+"+");
		}
		
		
		cpart= (CDEParticipant)participants.lastElement();
		temp_participants+=(cpart.toString()+".toString()");
		
		line();
		printlntab("public String toString()");
		printlntab("{");
		printlntab("  return  getName()+\"(\" + "+temp_participants+"+"+"\")"+"\""+";");
		printlntab("}");
		
		line();	
		
		//*******GENERATE COORDINATION RULES PART*******
	
		Vector rules=new Vector();
		Vector actions =new Vector();
		Vector triggers=new Vector();
		
		Vector cond_participants=new Vector();
		Vector trigger_operations=new Vector(); 
	
	//retrieve the Coordination Rules for this contract.....
	rules= ctr.get_coordRules();

	// ** Print the rule ids for this contract
	println("// Coordination rule ids");
	// Rule ids start at 1 and follow the rule order, written as short constants named _Rule_;
	// rules R1 and R2 give _R1_=1 and _R2_=2. Connectors test these ids with rules.Includes, and
	// their failure switch matches them against CrdExFailure.getFailingRule().
	int count=1;
	for(int j=0; j < rules.size();j++){
		String temp="";
		temp=Integer.toString(count);
		printlntab("public static final short _"+rules.elementAt(j).toString()+"_"+"="+temp +";");
		count++;
	}

	line();
	line();
	
	//******Accessing rules to fetch their actions......
		  
		  CDECoordinationRule rule;
		 
		  
		  
		  for(int i=0; i < rules.size();i++)
		  {
			  rule = (CDECoordinationRule)rules.get(i);  
			  actions=rule.get_actions();
			  
			  CDETrigger trigger = rule.get_ruleTrigger();
			  if(trigger==null)
				{
					 fireErrorMessage("Error reading trigger. Try to reload");
					
				}
			  if(trigger!=null)
				{
			  // Every readable trigger, request or state change, is kept for the connector phase,
			  // which picks out the request triggers itself.
			  triggers.addElement(trigger);
			  int trigger_type = trigger.get_type();
			  if(trigger_type==1 )
			  {
				  CDEOperation troper = trigger.get_operation();
				  if (troper==null)
				  {
					  fireErrorMessage("Error reading trigger operation. Try to reload");
					  // Aborts the whole generation: the partly written contract file is closed
					  // and no connector file is produced.
					  close();
					  return;
				  }
				  if(!trigger_operations.contains(troper))
				  	trigger_operations.addElement(troper);
		
				  CDECondition guard=rule.get_guardCondition();
				  
				 
				
					  CDECondition and_cond = trigger.get_condition();
					
					  // Print the conditions part of this rule ,if there is an ANDcondition or a Guard Condition

					if((and_cond!=null)||(guard!=null))
					  {  
						// A condition method exists only for a rule with an AND condition on its
						// trigger or a guard. The connector's activation method calls it and adds
						// the rule only when it returns true. A failing AND condition just returns
						// false, while a failing guard leads to the failure handling below.
						printlntab(" /** Rule Conditions **/");
						String exceptions=getOperationExceptionsString(troper);	
						if(exceptions.equalsIgnoreCase(""))
							printlntab("boolean On_"+rules.elementAt(i).toString()+"_cond"+ getCoordinOperationParametersString("", troper)+ " throws CrdExFailure");
							else if(!(exceptions.equalsIgnoreCase("")))
							printlntab("boolean On_"+rules.elementAt(i).toString()+"_cond"+ getCoordinOperationParametersString("", troper)+ "throws "+exceptions +" , "+" CrdExFailure");			  
					 printlntab("{");
						if(and_cond!=null)
							printlntab("\tif (!("+and_cond.get_sourceCode()+")) return false;");
						if(guard!=null)
						{
							printlntab("\tif (!("+guard.get_sourceCode()+"))");
							// Failure type 2 inserts the failure action's source after the if.
							// Type 1 throws CrdExFailure with the rule id, which the connector's
							// catch switch maps back to this rule's failure action. With no
							// failure action, a CrdExFailure carrying a text message is thrown.
							CDEFailureAction failureAction=rule.get_failureAction();
							if (failureAction!= null)
							{
								int failureType=failureAction.getFailureType();
								if(failureType==2)
								printlntab("\t"+failureAction.get_sourceCode());
								else if(failureType == 1)
									printlntab("\t throw new CrdExFailure (_"+rules.elementAt(i).toString()+"_"+");");
							}
							else if(failureAction== null)
							printlntab("\t throw new CrdExFailure (\""+rules.elementAt(i).toString()+"::"+rules.elementAt(i).toString()+"condition failed"+"\""+");");
						}
					printlntab ("\treturn true;");
					printlntab("}");
					line();
					}
					  
					  // **********Print the actions for this rule*********		  
						
					for(int n=0;n<actions.size();    n++)
					 {
						   CDEAction act  = (CDEAction)actions.get(n);
						   int actType = act.get_type();
						  
						    // Each action method's throws clause follows the trigger operation:
						    // none when it declares no exceptions, its own exceptions when
						    // operationContainsException holds, and otherwise the same list with
						    // Exception left inside a comment.
						    String exceptions=getOperationExceptionsString(troper);
						    boolean containsException=operationContainsException(troper);	
						    
						    printlntab("// Coodination Rule "+rules.elementAt(i).toString()+" actions");
						    // action type 1: before
						    if(actType==1)
							{		 
							 if(exceptions.equalsIgnoreCase(""))
							     printlntab("void On_"+rules.elementAt(i).toString()+"_before" + getCoordinOperationParametersString("", troper));
							  else if(!(exceptions.equalsIgnoreCase("")) && (containsException))
								  printlntab("void On_"+rules.elementAt(i).toString()+"_before" + getCoordinOperationParametersString("", troper)
									 +"throws "+exceptions );
							  else if(!(exceptions.equalsIgnoreCase("")) && !(containsException))
								  printlntab("void On_"+rules.elementAt(i).toString()+"_before" + getCoordinOperationParametersString("", troper)
									 +"throws "+exceptions+" /*, Exception*/");
							  printlntab("{");
							  // Before methods take the operation's parameters and return nothing;
							  // the connector calls them during its BEFORE pass for active rules.
							  TraceAction((CDECoordinationRule)rules.elementAt(i),"CrdContractPartner.BEFORE");
							   printlntab("\t"+act.get_sourceCode());
							   printlntab("}");   
							  line();
							}
							// action type 0: replace
							else if(actType==0)
							{
								// A replace method has the trigger operation's return type,
								// because the connector returns its value in place of the
								// subject's own operation.
								String rtype = troper.get_returnType();
								
								if(exceptions.equalsIgnoreCase(""))
								    printlntab(rtype + " " + "On_"+rules.elementAt(i).toString()+"_replace"+ getCoordinOperationParametersString("", troper));
								else if(!(exceptions.equalsIgnoreCase("")) && (containsException))
								printlntab(rtype + " " + "On_"+rules.elementAt(i).toString()+"_replace"+ getCoordinOperationParametersString("", troper)
										+"throws "+exceptions );
								else if(!(exceptions.equalsIgnoreCase("")) && !(containsException))
									  printlntab(rtype+" "+"On_"+rules.elementAt(i).toString()+"_replace"+  getCoordinOperationParametersString("", troper)
										 +"throws "+exceptions+" /*, Exception*/");
							  printlntab("{");
							  TraceAction((CDECoordinationRule)rules.elementAt(i),"CrdContractPartner.REPLACE");
							  printlntab("\t"+act.get_sourceCode());
							  printlntab("}");   
							  line();
							}
							// action type 2: after
							else if(actType==2)
							{
								   if(exceptions.equalsIgnoreCase(""))
									 printlntab("void On_"+rules.elementAt(i).toString()+"_after" + getCoordinOperationParametersString("", troper));
								  else if(!(exceptions.equalsIgnoreCase("")) && (containsException))
									  printlntab("void On_"+rules.elementAt(i).toString()+"_after" + getCoordinOperationParametersString("", troper)
										 +"throws "+exceptions );
								  else if(!(exceptions.equalsIgnoreCase("")) && !(containsException))
									  printlntab("void On_"+rules.elementAt(i).toString()+"_after" + getCoordinOperationParametersString("", troper)
										 +"throws "+exceptions+" /*, Exception*/");
								  printlntab("{");
								  TraceAction((CDECoordinationRule)rules.elementAt(i),"CrdContractPartner.AFTER");
								  printlntab("\t"+act.get_sourceCode());
								  printlntab("}");   
								  line();
							}
						  	 	  
				    }}
				  
			  
				  	  
			 // trigger type 0: state change
			 if(trigger_type==0)
			 {
				//	generate the class state changer....
					printlntab(" /* State Coordination Rules*/");
					// A state-change rule becomes a public no-argument method named after the rule
					// that runs its actions when the trigger condition holds. The condition source
					// is written directly after if, so it has to supply its own parentheses.
					println(" public void "+rule.GetName()+"()"+" {");
					
					CDECondition condition=trigger.get_condition();
					
					cond_participants=trigger.get_conditionParticipants();
					//Generate this code
					String stateBody= "if ( ";
					// stateBody tests whether the source of the change is one of the condition
					// participants. Example: p1 and p2 give "if (  source == p1 ||  source == p2)
					// {".
					if(cond_participants.size()==1)
					{
						CDEParticipant part= (CDEParticipant)cond_participants.firstElement();
						stateBody+=" source == "+part.GetName()+") {";
					}
					else if(cond_participants.size()> 1)
					{
						for(int k=0;k<cond_participants.size()-1;k++)
						{
							CDEParticipant part= (CDEParticipant)cond_participants.elementAt(k);
							stateBody+=" source == "+part.GetName()+" || ";
						}
						stateBody+=" source == "+cond_participants.lastElement().toString()+") {";
					}
						
					Vector cond_actions=rule.get_actions();
					printlntab("\tif "+condition.get_sourceCode());
					printlntab("\t{");
					TraceStateAction(rule, condition);
					//  Print the state change actions in the if construct...
				     for(int ac=0;ac<cond_actions.size();ac++)
				     {
				    	 CDEAction action = (CDEAction)cond_actions.elementAt(ac);
				    	 // Action source is printed as given, without the tab prefix used
				    	 // elsewhere.
				    	 println(action.get_sourceCode());
				     }
					printlntab("\t}");
		
					printlntab("}");
					line();
					// rl_temp collects one guarded call per state rule for the dispatcher written
					// after the loop.
					rl_temp+= "\t\t"+stateBody+"\n"+"\t\t\t"+rule.GetName()+"();"+"}"+"\n";
			 }
			  }	
			  
		  }
		  
		  // The dispatcher contains the guarded calls of all state rules, or a placeholder comment
		  // when there are none.
		  printlntab("public void "+names.naming_state_function()+"{");	
		  
		  if(rl_temp.equals(""))
		  printlntab("/* No state condition Rules */");
		  else
		  printlntab(rl_temp);
		  
		  printlntab("}");
		  line();
		  println("}");
		  
		  //END THE GENERATION OF CONTRACT CLASS
	
		 close();
		
		
	// Generate participants' connectors....
		 
		  Vector coordin_oper=new Vector();
	
		  Vector tempoper=new Vector();
		  Vector ParticipantsInRequestTriggers= new Vector();
		  
		  Vector operationsForTriggersWithParticipant= new Vector();
		  
		  // access the operation triggers
		  // find the different participants
		
		  for( int m=0; m<triggers.size();m++)
		  {
			 CDETrigger trigger = (CDETrigger)triggers.elementAt(m);
			 
			 if(trigger.get_type() == 1)
			 {
				 
				 CDEParticipant partInRequestTrigger = trigger.get_participant();
				  if(partInRequestTrigger==null)
					{
						fireErrorMessage("Error reading trigger. Try to reload");
						 
					}
				  
				  ParticipantsInRequestTriggers.addElement(partInRequestTrigger);
			 }
		  }
		  
		  //get the request rules and trigger operations for 
		  // each participant and generate its connector
		  
		  for(int t=0; t < participants.size();t++)
		  {
			 	// Every participant gets a connector, even without request rules. With no trigger
			 	// operations its class has only the _contract field and the constructor.
			 	CDEParticipant part= (CDEParticipant)participants.elementAt(t);
			 	Vector participantRequestRules = getRequestRulesForParticipant(rules,part);
			 	operationsForTriggersWithParticipant=getTriggerOperationsForParticipant(part, triggers);
			 	generateCtConnector(part,participantRequestRules,operationsForTriggersWithParticipant);
			 	
			 	operationsForTriggersWithParticipant.clear();
			 	tempoper.clear();
			 	coordin_oper.clear();
		  }
		
	}


	
	/**
	 * Writes the connector class for one participant, named by the Naming helper from the contract
	 * name and participant_component, extending the component's subject-partner class. For each
	 * operation in moperations it emits four methods: a public coordinated operation, an internal
	 * operation, an _rules method and an _handle method. The coordinated operation gathers active
	 * rules from all partners and runs the BEFORE, REPLACE and AFTER passes. The internal
	 * operation runs this contract's actions for one pass and forwards to the next partner, and
	 * _rules reports which of this contract's rules are active. mrules must hold this
	 * participant's request rules, as returned by getRequestRulesForParticipant.
	 */
	public void generateCtConnector(CDEParticipant mpart, Vector mrules,Vector moperations)
	{
		
		CDEParticipant participant=mpart;
		CDEComponent comp= mpart.get_component();
		Vector rules=mrules;
		Vector actions = new Vector();
		Vector operation_rules= new Vector();
		Vector operations=moperations;
		
		String contractName=ctr.GetName();
		String connectorSecondPartName=participant.toString()+"_"+comp.toString();
		
		
		open(names.naming_CtConnnector(contractName,connectorSecondPartName)+".java", ctr);
	
	// check option of participant locking.
		boolean participantLockingOption = getparticipantLocking();
		boolean triggerLockingOption=getTriggerLocking();
	  //	******************File Name		
		println("/** File "+names.naming_CtConnnector(contractName,connectorSecondPartName)+".java"+" implements "+names.naming_CtConnnector(contractName,comp.toString())+" **/");
		line();
	  // ******************Package Declaration
	  		if(location!=null)
	  		{
	  			println("package "+location+";");
	  			line();
	  		}
	  // *****************Import statements
	  		
	  		// A class of the default package can't be imported.
	  		if(comp.getLocation()!=null)
	  			println("import "+comp.getLocation()+".*;");
			String imp[] = ctr.getImports();			
		
			for(int l=0; l<imp.length; l++)
				println("import "+imp[l]+";");
			
			println("import cde.runtime.*;");
			println("import java.util.*;");
				
	  		line();
			// The superclass comes from the component name, so the connector inherits the subject,
			// partner-chain and lock members that the generated code uses.
			println("public class "+names.naming_CtConnnector(contractName,connectorSecondPartName)+" "+"extends"+" "+names.naming_ISubjectPartner(comp.toString()));
			println("{");
			line();
			println("\tprotected  "+contractName+" "+"_contract;");
			line();
		
			// Generate Constructor
			
			printlntab("/** Constructor **/");				
			printlntab("public "+names.naming_CtConnnector(contractName,connectorSecondPartName)+"("+contractName+" "+"ct"+", "+comp+" "+"subj"+")");
			printlntab("{");
			printlntab("\tsuper(ct, "+comp+".GetClassId());");
			printlntab("\t_contract = ct;");
			printlntab("\tsubject = subj;");	
			// The generated constructor chains connectors on the subject. The first connector
			// becomes the subject's proxy and first partner; any later connector finds an existing
			// partner proxy and is appended with AddPartner.
			printlntab("\tObject proxy=subj.GetProxy();");
			line();
			printlntab("\tif (proxy==null || !(proxy instanceof "+names.naming_ContractPartner()+"))");
			printlntab("\t// This is the first partner");
			printlntab("\t{");
			printlntab("\t\t// Set as proxy");
			printlntab("\t\tsubj.SetProxy(this);");
			printlntab("\t\tthis.SetFirstPartner(this);");
			printlntab("\t}");
			printlntab("\telse // There are already partners");
			printlntab("\t{");
			printlntab("\t // Add this as the last partner");		
			printlntab("\t\t"+names.naming_ContractPartner() +" "+"part"+"="+"("+names.naming_ContractPartner()+")"+"proxy;");
			printlntab("\t\tpart.AddPartner(this);");
			printlntab("\t}");
			printlntab("}");
			line();
			
			line();
			
			// Generate Coordinated Operations and their rules
			
			// get all the Operations that belong to the operations vector which is a vector
			// restricted to coordinated operations.
			
			String str_oper="";
		
			if(!(operations.isEmpty()))
			{
				for(int k=0; k< operations.size(); k++)
				{
					CDEOperation oper=(CDEOperation)operations.get(k);
					
					operation_rules=getRulesWithOperationTrigger(rules, oper);
					
					// Generate the operation Code ********************************************************************
					
					str_oper=getCoordinOperationGenerationString("", oper, 0);
					// attach_return is "return" for every non-void operation and empty for void
					// ones. It decides whether the generated code keeps a _result and returns
					// values.
					String attach_return="";
					String voidType="void";
					String str_type= oper.get_returnType();
					if (!(voidType.equals(str_type)))
						attach_return="return";
					else
						attach_return="";
					
					// **************************************************************************************
					
									
					printlntab("/** Coordinated Operation **/");
					printlntab(str_oper);
					printlntab("{");
					
					//generate trigger locking code if necessary. //
					
					
					if(attach_return.equals("return"))
						printlntab("   "+str_type+ "  _result =" +"  "+getUndefinedValue(str_type)+";");
					
					 // With trigger locking, the whole operation body sits in a try whose finally,
					 // written after the catch blocks, unlocks the lock for this operation's id.
					 // The brace opened here is closed just before that finally.
					 if(triggerLockingOption){
						   printlntab(" try {");
						   printlntab(" subject.getCrdLock().lock("+comp.toString()+"."+"_"+oper.GetName()+");");
					   }
					  
					// First phase: every partner on the subject is asked through its _rules method
					// which of its rules are active for this call. The answers are gathered into
					// _activeRules before any action runs.
					printlntab("   CrdPartnerList _allPartners = CollectPartners("+comp.toString()+".GetClassId());");
				
					// return collected partners variable _allPartners
					//generate -> CrdPartnerList _allPartners = CollectPartners(IOprj.GetClassName.GetClassId());
					// This is the first call in the sequence that obtains
					// the list of active coordination in the connectors...
					
					printlntab("   Iterator _it1 = _allPartners.iterator();");
					printlntab("   CrdPartnerRulesList _activeRules = new CrdPartnerRulesList();");
				
					printlntab("   try {");
					printlntab("\twhile ( _it1.hasNext() )");
					printlntab("\t\t{");
					printlntab("\t\t"+names.naming_ISubjectPartner(comp.toString())+" "+"_part"+"="+"("+names.naming_ISubjectPartner(comp.toString())+")"+"(_it1.next());");
					printlntab("\t\tCrdPartnerRules _rules = _part."+oper.GetName().toString()+"_"+"rules"+getCoordinOperationArgumentsString("", oper)+";");
					printlntab("\t\t_activeRules.add( _rules );");
					printlntab("\t}");		
					printlntab("   }");
				
					// A CrdExFailure thrown by a guard ends the collection. A rule whose failure
					// action has type 1 gets a case keyed by the contract's rule id that runs the
					// action's source. Any other id prints the failure text and returns the
					// operation's undefined value.
					printlntab("catch (CrdExFailure ex) { ");
					printlntab("  switch(ex.getFailingRule() ) {");
					for(int g=0;g<operation_rules.size();g++)
					{
					
						CDECoordinationRule rule = (CDECoordinationRule)operation_rules.elementAt(g);
						CDEFailureAction action = rule.get_failureAction();
						if(!(action==null))
						{
							int type=action.getFailureType();
							if(type == 1)
							printlntab("   case "+contractName+"."+"_"+rule.toString()+"_"+" :"+action.get_sourceCode());
						}
					}
					printlntab("   default: {");
		
					printlntab("\tSystem.out.println(\"FAILURE:\"+ex.text); return "+getUndefinedValue(str_type)+";"+" }");
						
					printlntab("  }");
					printlntab("}");
					
					printlntab("   CrdPartnerRulesListIterator _it = new CrdPartnerRulesListIterator(_activeRules);");
				
					line();
					
					printlntab("   try {");
					
						//generate participant locking code if necessary.
					if(participantLockingOption){printlntab("\t subject.getCrdLock().lock();");	}
					// The three passes run in the fixed order BEFORE, REPLACE, AFTER. Each starts
					// from a reset iterator so it walks all partners, and only the REPLACE pass
					// supplies _result.
					printlntab("\t"+oper.GetName().toString()+getCoordinOperationArgumentsString("CrdContractPartner.BEFORE, _it.reset()", oper)+";"); 
					
					if(attach_return.equals("return"))
					printlntab("\t_result = "+oper.GetName().toString()+getCoordinOperationArgumentsString("CrdContractPartner.REPLACE, _it.reset()", oper)+";"); 
					else 
					printlntab("\t"+oper.GetName().toString()+getCoordinOperationArgumentsString("CrdContractPartner.REPLACE, _it.reset()", oper)+";"); 
					
					printlntab("\t"+oper.GetName().toString()+getCoordinOperationArgumentsString("CrdContractPartner.AFTER, _it.reset()", oper)+";"); 
					printlntab("   }");
					
					// Declared exceptions are rethrown unchanged; when operationContainsException
					// is false, any other exception is passed to the operation's _handle method.
					String[] operExceptions=oper.getExceptions();
					boolean containsException=operationContainsException(oper);	
					
					// create catch blocks for all user defined exceptions.....
					// or call general catch clause of the coordinated op handler operation
					// if exception not specified in the operation throws clause...
					
					String exc="";
					String firstExc="";
					
					if(operExceptions.length>0)
					{
							for(int w=0; w< operExceptions.length; w++){
						
								String temp="";
									temp=operExceptions[w];
								printlntab("   catch("+ temp.toString()+" "+"ex )"+" "+"{throw ex;}");
							}
					}	
					
					if(!containsException){
							printlntab("   catch(Exception ex) {"+oper.GetName().toString()+"_handle"+"(ex, _it.reset()); }");
					}
					
					//generate participant locking code if necessary.
					
					  	if(participantLockingOption)
					  	 {  printlntab("\t finally {");
					  	     // This finally belongs to the try around the three passes. It must
					  	     // come after that try's catch blocks and before the trigger-lock try
					  	     // is closed.
					  	     printlntab("\t  subject.getCrdLock().unlock();");
					  	     printlntab("\t }");
					  	}
					
					  	if(triggerLockingOption){
					    	   printlntab("  }");
					    	   printlntab("  finally {subject.getCrdLock().unlock("+comp.toString()+"."+"_"+oper.GetName()+");}");
					    	
					       }
					    
					// Generating the return statement, if any
					if(attach_return.equals("return"))
					printlntab(	"\t return _result;");
					printlntab("}");
					line();
					line();
						
					printlntab("/** Internal Coordinated Operation **/");
					line();
					// The internal operation takes _action and the iterator ahead of the
					// operation's own parameters. With exc still empty here, it is declared to
					// throw Exception.
					if(exc.equalsIgnoreCase(""))
					 printlntab("public "+oper.get_returnType().toString()+" "+oper.GetName()+getCoordinOperationParametersString("short _action, CrdPartnerRulesListIterator _it",oper)+" throws Exception");
					else if(!(exc.equalsIgnoreCase(""))&& (containsException))
					 printlntab("public "+oper.get_returnType().toString()+" "+oper.GetName()+getCoordinOperationParametersString("short _action, CrdPartnerRulesListIterator _it",oper)+" throws "+ exc);
					else if(!(exc.equalsIgnoreCase("")) && !(containsException))		
						 printlntab("public "+oper.get_returnType().toString()+" "+oper.GetName()+getCoordinOperationParametersString("short _action, CrdPartnerRulesListIterator _it",oper)+" throws "+ exc+" , "+"Exception");
					printlntab("{");
					
					// The iterator's current entry holds the rules this partner reported active,
					// so rules.Includes lets only active rules' actions run.
					printlntab("\tCrdPartnerRules rules = (CrdPartnerRules)_it.current();");
					printlntab("\tswitch (_action )");
					printlntab("\t{");
					
					
					//***** Retrun the actions from the rules for this operation....
					
					actions=getRequestActionsFromRules(operation_rules);
					// Generate return statement of this operation......
			
					attach_return="";
					voidType="void";
				    str_type= oper.get_returnType();
					if (!(voidType.equals(str_type)))
						attach_return="return";
					else
						attach_return="";
					
					CDECoordinationRule crule;
					CDEAction act;
							for(int b=0; b< actions.size(); b++)
							{		 	
								act  = (CDEAction)actions.get(b);
								int actType= act.get_type();
								// action types: 0 replace, 1 before, 2 after
								switch(actType)
								{
								 // In REPLACE, the first active rule with a replace action returns
								 // from the method, so later replace rules, later partners and the
								 // subject's own operation are skipped. Void operations return
								 // without a value. Example: if R1 and R2 both replace and both
								 // are active, only On_R1_replace runs.
								 case 0:
									 printlntab("\t\tcase REPLACE:");
									 for(int c=0;c< operation_rules.size();c++)
									 {
										
										 crule=(CDECoordinationRule)operation_rules.elementAt(c);
				    					 
										 Vector ruleActions = crule.get_actions();
										 
										 // generate only the replace actions of the rule
										 for(int w=0;w<ruleActions.size();w++)
										 {
											 CDEAction action=(CDEAction)ruleActions.get(w);
											 int type=action.get_type();
											 
											 if(type==0)
											 {
													 printlntab("\t\t if (rules.Includes(_contract._"+operation_rules.elementAt(c).toString()+"_"+")) {");
													 printlntab("\t\t"+attach_return+"   _contract."+"On_"+operation_rules.elementAt(c).toString()+"_replace"+getCoordinOperationArgumentsString("", oper)+";");
													 if(!(attach_return.equalsIgnoreCase("")))
									   					 	printlntab("\t\t        }");
								   					 	if(attach_return.equalsIgnoreCase(""))
								   					 	printlntab("\t\t  return; }");
									   					 
										 }
										}	
									
									 }
									 printlntab("\t\t break;");
									 break;
								 // BEFORE, like AFTER, runs every active rule's action in rule
								 // order, then leaves the switch for the forwarding step.
								 case 1:
									 printlntab("\t\tcase BEFORE:");
									
									
									 for(int c=0;c< operation_rules.size();c++)
									 {
									  
										 crule=(CDECoordinationRule)operation_rules.elementAt(c);						 				  
				    					 
										 Vector ruleActions = crule.get_actions();
										 
										 // generate only the before actions of the rule
										 for(int w=0;w<ruleActions.size();w++)
										 {
											 CDEAction action=(CDEAction)ruleActions.get(w);
											 int type=action.get_type();
											 
											 if(type==1)
											 {
													 printlntab("\t\t if (rules.Includes(_contract._"+operation_rules.elementAt(c).toString()+"_"+"))");
													 printlntab("\t\t   _contract.On_"+operation_rules.elementAt(c).toString()+"_before"+getCoordinOperationArgumentsString("", oper)+";");
											 }
										}	
									
									 }
									 printlntab("\t\t break;");
									
									 break;
								 case 2: 
									 printlntab("\t\tcase AFTER:");
									 for(int c=0;c< operation_rules.size();c++)
									 {
										
										 crule=(CDECoordinationRule)operation_rules.elementAt(c);						 				  
				    					 
										 Vector ruleActions = crule.get_actions();
										 
										 // generate only the after actions of the rule
										 for(int w=0;w<ruleActions.size();w++)
										 {
											 CDEAction action=(CDEAction)ruleActions.get(w);
											 int type=action.get_type();
											 
											 if(type==2)
											 {
													 printlntab("\t\t if (rules.Includes(_contract._"+operation_rules.elementAt(c).toString()+"_"+"))");
													 printlntab("\t\t   _contract.On_"+operation_rules.elementAt(c).toString()+"_after"+getCoordinOperationArgumentsString("", oper)+";");
											 }
										}	
									
									 }
									 printlntab("\t\t break;");
									 break;
								}
								
							}
					
					
					
					printlntab("\t}");
						
					// FORWARD SEQUENCE FOR ALL PARTICIPANTS.........
					printlntab("\t"+names.naming_ISubjectPartner(comp.toString()) + " next = GetNextPartner_"+comp.toString()+"(_it);");
					printlntab("\tif (next != null)");
					printlntab("\t\t"+ attach_return + " next."+oper.GetName()+getCoordinOperationArgumentsString("_action, _it", oper)+";");
					printlntab("\telse");
					printlntab("\t\tif (_action==REPLACE) "+attach_return+" "+"GetSubject"+comp.toString()+"()."+"_"+oper.GetName()+getCoordinOperationArgumentsString("", oper)+";");
					
						if(attach_return=="return")
					    printlntab(" else return "+getUndefinedValue(oper.get_returnType())+";");
					
					printlntab("}");
					line();
					line();
					printlntab("/** Rule Activation Checking **/");
					printlntab("/** Return the id of the rule that are active for the "+oper.GetName()+" trigger **/");
					
					
					// Activation method, called on every partner during the coordinated
					// operation's collection phase. Unconditional rules are always added;
					// conditional ones are added only when the contract's On_Rule_cond returns
					// true, and that call may throw CrdExFailure instead.
					String exceptions=getOperationExceptionsString(oper);
					
					if(exceptions.equalsIgnoreCase(""))
						printlntab("public CrdPartnerRules  "+oper.GetName()+"_rules"+getCoordinOperationParametersString("", oper)+"  throws CrdExFailure");
					else
						printlntab("public CrdPartnerRules  "+oper.GetName()+"_rules"+getCoordinOperationParametersString("", oper)+" throws "+exceptions+","+" CrdExFailure");
					
					printlntab("{");
						
					printlntab("\tCrdPartnerRules rules = new CrdPartnerRules(this);");
					
					for(int c=0;c< operation_rules.size();c++)
					{
						
							
							CDECoordinationRule rule = (CDECoordinationRule)operation_rules.elementAt(c);
					
							// The trigger is never null here, because getRulesWithOperationTrigger
							// keeps only rules that have a request trigger.
							CDETrigger trigger= rule.get_ruleTrigger();
							CDECondition guard=rule.get_guardCondition();
							
							 CDECondition and_cond = trigger.get_condition();
							 
							 if(and_cond ==null && guard==null)
							 	printlntab("\trules.Add(_contract._"+operation_rules.elementAt(c).toString()+"_);");
							 else
							{
								printlntab("\tif ( _contract.On_"+rule.GetName()+"_cond"+getCoordinOperationArgumentsString("", oper)+")"+"rules.Add("+"_contract."+"_"+operation_rules.elementAt(c).toString()+"_);");
							}
							 
							 
					}
					printlntab("\treturn rules;");
					
					printlntab("}");
					line();
					line();
					
					// The emitted _handle method has its whole body inside a block comment, so the
					// generated handler has an empty body and returns without rethrowing.
					if(exceptions.equalsIgnoreCase(""))
						println("\tpublic void "+oper.GetName()+"_handle( Exception ex, CrdPartnerRulesListIterator _it)");
					
					else if(!(exceptions.equalsIgnoreCase("")))
						println("\tpublic void "+oper.GetName()+"_handle( Exception ex, CrdPartnerRulesListIterator _it)"+" throws "+exceptions);
					
					
					println("\t /* throws the original operation exceptions */");
					println("\t{");
				
					printlntab("\t/* Specific exception handling not supported in current version");
					printlntab("\tif  ( ex instanceof <HandledException> ex) {");
					printlntab("\t//handle code ...");
					printlntab("\t}\n");
					println("\t\t if (!IsLast())");
					println("\t\t    GetNextPartner_"+comp.GetName()+"(_it)."+oper.GetName()+"_handle(ex, _it);");
					println("\t\t else {");
							
					printlntab("\t\t// for every signature exception");	
					println("\t\tif  ( ex instanceof <SignatureException> ex)  throw (SignatureException)ex;");
					println("\t\t}");
				
					println("\t*/");
					println("\t}");
				
					line();
					
				}
	
		}
					  	
			// Closes the connector class and its file; generateContract starts the next
			// participant's connector only after this.
			println("}");
			close();
		}		
}
