/*
 * Tree node for a try statement. jjtAccept calls the visitor's ASTTryStatement overload and
 * returns its result.
 */
package cde.parsing.components;

public
class ASTTryStatement extends SimpleNode {
  public ASTTryStatement(int id) {
    super(id);
  }

  public ASTTryStatement(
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
