package cde.parsing.components;

import cde.parsing.FilePosition;

/**
 * Method node; the model builder only models public, non-class methods whose direct parent is a
 * class.
 */
public
class ASTMethod extends SimpleNode {
  public ASTMethod(int id) {
    super(id);
  }

  public ASTMethod(
    JavaComponentParser p,
    int id) {
    super(p, id);
  }

  // @accessor: is Class Method
  // @type: boolean
  public boolean classMethod = false;

  // @accessor: name
  // @type: String
  public String getName() {
    return getChildId();
  }

  // @accessor: visibility
  // @type: String
  public String visibility;

  // @accessor: startMark
  // @type: FilePosition
  public FilePosition startMark;

  // @accessor: endMark
  // @type: FilePosition
  public FilePosition endMark;

  // @accessor: return type
  // @type: String
  public String getReturnType() {
    ASTType nameNode =
      (ASTType) jjtGetOneChild(JavaComponentParserTreeConstants.JJTTYPE);

    if (nameNode != null)
      return nameNode.name;

    // No Type child gives "void", while field and parameter nodes give "null".
    return "void";
  }

  // @attribute: beginMethodMark
  // @type: FilePosition
  public FilePosition beginMethodMark;

  // @attribute: thrown exceptions
  // @type: String[]
  //@optional
  public String[] exceptions;

  public Object jjtAccept(
    JavaComponentParserVisitor visitor,
    Object data) {
    return visitor.visit(this, data);
  }
}
