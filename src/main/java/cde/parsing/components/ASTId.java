/*
 * Tree node for an identifier. Accepting a visitor calls its ASTId overload and passes the result
 * back.
 */
package cde.parsing.components;

public
class ASTId extends SimpleNode {
  public ASTId(int id) {
    super(id);
  }

  public ASTId(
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
