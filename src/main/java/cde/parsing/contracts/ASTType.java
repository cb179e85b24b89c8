/*
 * Parse-tree node for a type; it extends SimpleNode directly, so it lacks ASTNode's child
 * filtering and code span.
 */
package cde.parsing.contracts;

public class ASTType extends SimpleNode
{
  public ASTType(int id) {
    super(id);
  }

  public ASTType(ContractParser p, int id) {
    super(p, id);
  }

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
