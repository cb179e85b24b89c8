/*
 * Gives each tree node kind a numeric id. jjtNodeName holds the printable name at the same index,
 * so jjtNodeName[JJTMETHOD] is "Method".
 */
package cde.parsing.components;

public interface JavaComponentParserTreeConstants
{
  public int JJTCOMPONENTSPEC = 0;
  public int JJTVOID = 1;
  public int JJTCLASS = 2;
  public int JJTINTERFACE = 3;
  public int JJTFIELDDEC = 4;
  public int JJTMETHOD = 5;
  public int JJTPARAMETER = 6; // parameters of methods and constructors
  public int JJTTYPE = 7;
  public int JJTBLOCKSTATEMENT = 8;
  public int JJTTRYSTATEMENT = 9;
  public int JJTID = 10;

  /**
   * Entry n names the node kind whose constant is n, so the order must match the ids above.
   */
  public String[] jjtNodeName = {
    "ComponentSpec",
    "void",
    "Class",
    "Interface",
    "FieldDec",
    "Method",
    "Parameter",
    "Type",
    "BlockStatement",
    "TryStatement",
    "Id",
  };
}
