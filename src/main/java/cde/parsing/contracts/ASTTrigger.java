/*
 * Parse-tree node for a trigger. It finds its participant and operation names among its Id
 * children and has an integer type field.
 */
package cde.parsing.contracts;

public class ASTTrigger extends ASTNode
{
  public ASTTrigger(int id) {
    super(id);
    
  }
  
  
  public ASTTrigger(ContractParser p, int id) {
    super(p, id);
  }
  
  public int type;
  
  public String getParticipantName ()
  {
  	// Unlike the participant and coordination nodes, a missing Id child here yields a real null,
  	// not the text "null".
  	ASTId id = (ASTId) jjtGetOneChild(ContractParserTreeConstants.JJTID,"participant");
  	return (id != null)? id.name : null;
  }
  
  public String getOperationName ()
  {
  	ASTId id =  (ASTId)jjtGetOneChild(ContractParserTreeConstants.JJTID,"operation");
  	return (id != null) ? id.name : null;
  }
  

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
