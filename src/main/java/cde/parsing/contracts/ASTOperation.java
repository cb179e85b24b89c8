/*
 * Parse-tree node for an operation that records the FilePosition bounds of its code and hands
 * itself to the visitor's operation overload.
 */
package cde.parsing.contracts;

import cde.parsing.FilePosition;

public class ASTOperation extends ASTNode
{
  public ASTOperation(int id) {
    super(id);
  }

  public ASTOperation(ContractParser p, int id) {
    super(p, id);
  }
  
  public FilePosition startCode;
  public FilePosition endCode;
  
  public void setCodePosition(FilePosition start, FilePosition end){
  	startCode = start;
  	endCode = end;
  }

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
