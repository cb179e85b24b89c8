/*
 * Tree node for a variable. The visitor has no ASTVariable overload, so this call resolves to
 * visit(SimpleNode, Object).
 */
package cde.parsing.components;

public
class ASTVariable extends SimpleNode {
  public ASTVariable(int id) {
    super(id);
  }

  public ASTVariable(
    JavaComponentParser p,
    int id) {
    super(p, id);
  }

  public Object jjtAccept(
    JavaComponentParserVisitor visitor,
    Object data) {
    return visitor.visit(this, data);
  }
}
