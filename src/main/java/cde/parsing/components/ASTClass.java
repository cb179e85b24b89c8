package cde.parsing.components;

import cde.parsing.FilePosition;

/**
 * Class declaration node; the model builder turns each top-level one into a CDEComponent plus file
 * marks.
 */
public
class ASTClass extends SimpleNode {
  public ASTClass(int id) {
    super(id);
  }

  public ASTClass(
    JavaComponentParser p,
    int id) {
    super(p, id);
  }

  // @attribute: end members mark
  // @type: FilePosition
  public FilePosition endMembersMark;

  // @attribute: interface mark
  // @type: FilePosition
  public FilePosition interfaceMark;

  // @attribute: hasInterfaces
  // @type: boolean
  public boolean hasInterfaces;
  
  /**
   * The name comes from getChildId.
   */
  public String getName(){
    return getChildId();
  }
  
  // @attribute: superclassName
  // @type: String
  // @optional
  public String superclassName;
  
  public void setSuperclass(String _value){
    superclassName = _value;
  }
  
  // @attribute: intefaceNames
  // @type: String[]
  public String[] intefaceNames = new String[0];

  /**
   * The array starts empty rather than null; this may replace it with null, which the model
   * builder skips.
   */
  public void setInterfaces(String[] _values){
    intefaceNames = _values;
  }
  
  public Object jjtAccept(
    JavaComponentParserVisitor visitor,
    Object data) {
    return visitor.visit(this, data);
  }
}
