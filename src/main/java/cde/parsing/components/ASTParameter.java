/*
 * Tree node for a method or constructor parameter. The name comes from getChildId and the type
 * from the name of the child Type node, and accepting a visitor calls its ASTParameter overload.
 */
package cde.parsing.components;

public
class ASTParameter extends SimpleNode {
  public ASTParameter(int id) {
    super(id);
  }

  public ASTParameter(
    JavaComponentParser p,
    int id) {
    super(p, id);
  }

  // @accessor: name
  // @type: String
  public String getName() {
    return getChildId();
  }

  // @accessor: type
  // @type: String
  public String getType() {
    ASTType nameNode =
      (ASTType) jjtGetOneChild(JavaComponentParserTreeConstants.JJTTYPE);

    if (nameNode != null)
      return nameNode.name;

    // With no Type child, the literal string "null" is returned rather than a null reference.
    return "null";
  }

  public Object jjtAccept(
    JavaComponentParserVisitor visitor,
    Object data) {
    return visitor.visit(this, data);
  }
}
