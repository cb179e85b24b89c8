/*
 * Tree node for a block statement. jjtAccept calls the visitor's ASTBlockStatement overload and
 * returns its result.
 */
package cde.parsing.components;

public
class ASTBlockStatement extends SimpleNode {
  public ASTBlockStatement(int id) {
    super(id);
  }

  public ASTBlockStatement(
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
