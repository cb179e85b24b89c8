/*
 * Parse-tree node for an attribute. It keeps the start and end FilePosition of its code and passes
 * itself to the visitor's attribute overload.
 */
package cde.parsing.contracts;

import cde.parsing.FilePosition;

public class ASTAttribute extends ASTNode
{
  public ASTAttribute(int id) {
    super(id);
  }

   public FilePosition startCode, endCode;
   
   
   public void setCodePosition(FilePosition start, FilePosition end){
   	startCode = start;
   	endCode = end;
   }

  public ASTAttribute(ContractParser p, int id) {
    super(p, id);
  }

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
