package cde.parsing.components;

import cde.parsing.FilePosition;

/**
 * Top-level classes look this node up as an ancestor to take package and imports; myImports and
 * importMark may be null.
 */
public
class ASTComponentSpec extends SimpleNode {
  public ASTComponentSpec(int id) {
    super(id);
  }

  public ASTComponentSpec(
    JavaComponentParser p,
    int id) {
    super(p, id);
  }

  //!Marks
  // @attribute: import mark
  // @type: FilePosition
  // @optional
  public FilePosition importMark;

  // @attribute: implement mark
  // @type: FilePosition
  public FilePosition implementMark;

  // @attribute: end class mark
  // @type: FilePosition
  public FilePosition endClassMark;

  // @attribute: package of this component
  // @type: String
  public String myPackage;
  
  // @attribute: imports declared in this component
  // @type: String[]
  // @optional  
  public String[] myImports;  

  public Object jjtAccept(
    JavaComponentParserVisitor visitor,
    Object data) {
    return visitor.visit(this, data);
  }
}
