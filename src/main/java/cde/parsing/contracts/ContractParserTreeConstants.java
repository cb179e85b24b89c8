/*
 * Node kind codes for the contract parse tree, compared against a node's id when children are
 * filtered by kind.
 */
package cde.parsing.contracts;

public interface ContractParserTreeConstants
{
  public int JJTVOID = 0;
  public int JJTSPEC = 1;
  public int JJTCONTRACT = 2;
  public int JJTPARTICIPANT = 3;
  public int JJTCOORDINATION = 4;
  public int JJTTRIGGER = 5;
  public int JJTFAILUREACTION = 6;
  public int JJTCOORDACTION = 7;
  public int JJTATTRIBUTE = 8;
  public int JJTOPERATION = 9;
  public int JJTID = 10;
  public int JJTCONDITION = 11;
  public int JJTTYPE = 12;
  public int JJTSTATEMENT = 13;
  /**
   * Indexed by the codes above, so each entry must keep the same position as its constant; for
   * example jjtNodeName[10] is "Id".
   */
  public String jjtNodeName[] = {
    "void",
    "Spec",
    "Contract",
    "Participant",
    "Coordination",
    "Trigger",
    "FailureAction",
    "CoordAction",
    "Attribute",
    "Operation",
    "Id",
    "Condition",
    "Type",
    "Statement",
  };
}
