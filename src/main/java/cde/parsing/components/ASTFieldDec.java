package cde.parsing.components;

public
class ASTFieldDec extends SimpleNode {
  public ASTFieldDec(int id) {
    super(id);
  }

  public ASTFieldDec(
    JavaComponentParser p,
    int id) {
    super(p, id);
  }

  // @accessor: does the declaration declare a class field
  // @type: boolean
  public boolean classField = false;

  // @accessor: name
  // @type: String
  public String getName() {
    return getChildId();
  }

  // @accessor: visibility
  // @type: String
  public String visibility;

  // @accessor: type
  // @type: String
  public String getType() {
    // Looks for a child node with the Type id.
    ASTType nameNode =
      (ASTType) jjtGetOneChild(JavaComponentParserTreeConstants.JJTTYPE);

    if (nameNode != null)
      return nameNode.name;

    // Without a Type child this returns the string "null", not a null reference.
    return "null";
  }

  public Object jjtAccept(
    JavaComponentParserVisitor visitor,
    Object data) {
    return visitor.visit(this, data);
  }
}
