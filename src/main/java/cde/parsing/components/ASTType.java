/*
 * Tree node for a type. Accepting a visitor calls its ASTType overload and returns that result.
 */
package cde.parsing.components;

public
class ASTType extends SimpleNode {
  public ASTType(int id) {
    super(id);
  }

  public ASTType(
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
