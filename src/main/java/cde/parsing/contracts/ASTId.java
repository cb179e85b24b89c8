package cde.parsing.contracts;

/**
 * A name in a contract: a contract, rule, participant, component, operation, parameter or
 * exception name, with the key that says which.
 */
public class ASTId extends SimpleNode
{
  public ASTId(int id) {
    super(id);
  }

  public ASTId(ContractParser p, int id) {
    super(p, id);
  }

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
