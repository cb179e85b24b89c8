/*
 * Parse-tree node for a condition that can record where its code lies in two forms: FilePosition
 * bounds and integer offsets.
 */
package cde.parsing.contracts;

import cde.parsing.FilePosition;

public class ASTCondition extends ASTNode
{
  public ASTCondition(int id) {
    super(id);
  }

  public ASTCondition(ContractParser p, int id) {
    super(p, id);
  }
  
  public FilePosition startCode;
  public FilePosition endCode;
  
  public int startOffset, endOffset;
  
  public void setCodePosition(FilePosition start, FilePosition end){
  	startCode = start;
  	endCode = end;
  }
  
  /**
   * This int overload sets only the offsets and leaves the FilePosition fields as they were, so
   * callers set each form separately.
   */
  public void setCodePosition(int start, int end){
  	startOffset = start;
  	endOffset = end;
  }

  

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
