/*
 * Parse-tree node for a coordination that is named by one of its Id children.
 */
package cde.parsing.contracts;

public class ASTCoordination extends ASTNode
{
  public ASTCoordination(int id) {
    super(id);
  }

  public ASTCoordination(ContractParser p, int id) {
    super(p, id);
  }
  
  public String getName()
  {
  	// Asks for a child of the Id kind with the extra argument 1. A missing child yields the text
  	// "null", not a null reference.
  	ASTId id = (ASTId) jjtGetOneChild(ContractParserTreeConstants.JJTID,1);
  	return (id != null)? id.name : "null";
  }
  

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
