/*
 * Parse-tree node for a contract whose name is the identifier returned by the inherited getChildId
 * lookup.
 */
package cde.parsing.contracts;

public class ASTContract extends ASTNode
{
  public ASTContract(int id) {
    super(id);
  }

  public ASTContract(ContractParser p, int id) {
    super(p, id);
  }
  
  public String getName()
  {
  	return getChildId();
  }

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
