/*
 * Tree node for an interface declaration. Its name comes from getChildId, and accepting a visitor
 * calls the visitor's ASTInterface overload.
 */
package cde.parsing.components;

public
class ASTInterface extends SimpleNode {
  public ASTInterface(int id) {
    super(id);
  }

  public ASTInterface(
    JavaComponentParser p,
    int id) {
    super(p, id);
  }

  // @accessor: name
  // @type: String
  public String getName() {
    return getChildId();
  }

  public Object jjtAccept(
    JavaComponentParserVisitor visitor,
    Object data) {
    return visitor.visit(this, data);
  }
}
