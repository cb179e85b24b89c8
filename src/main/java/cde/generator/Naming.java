package cde.generator;

// This class defines the naming scheme for the contract framework classes and interfaces 


/**
 * Defines the naming scheme for the contract framework
 */


public class Naming

{

  /**
   * Every naming method overwrites this field and returns it, so it holds only the last name
   * produced.
   */
  String name ="";
 
 /**
  * For example, Account gives AccountInterface, the same suffix the source adapter appends.
  */
 public String naming_SubjectInterface(String subject)
    { 
    // subject is the name of the subject from the CDE system component 
    name= subject+"Interface"; 
      return name;
    }
    
 public String naming_Proxy(String subject)
     {
      //IProxy name does not need the name of subject/partner since IProxy
      //is  the same for all sides.
      name="CrdIProxy";
      return name;
   }
 public String naming_ISubjectPartner( String subject)
  {
    name="I"+subject+"Partner";
    //Subject/Partner is the name of the subject
    return name;
  }


 public String naming_ContractPartner()
   {
     name="CrdContractPartner";
     // as CDE contracts modules,all Contract Partners are called the same
     return name;
  }
  
 public String naming_abstractContract()
 {
    name="CrdContract";
    // as CDE contracts modules,all abstract contracts are called the same
       return name;
 }

  
 /**
  * For example, subject Buyer and partner Seller give BuyerSellerConnector.
  */
 public String naming_CtConnnector( String subject, String partner)
 {
  name=subject + partner + "Connector";
  //Subject/Partner are the names of the subject and partner classes
  return name;
 }


/**
 * Returns a method signature with its parameter, not a bare name.
 */
public String naming_state_function()
{
	name="stateChange(Object source)";
	//This is the notification method
	return name; 
}

}//End of Naming class
