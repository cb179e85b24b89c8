/*
 * Parse-tree node for a coordination action. It carries an integer type code and the location of
 * its code, both as FilePosition bounds and as integer offsets.
 */
package cde.parsing.contracts;

import cde.parsing.FilePosition;

public class ASTCoordAction extends ASTNode
{
  public ASTCoordAction(int id) {
    super(id);
  }

	/**
	 * Kind code written by setType and read by getType. No value is checked here, and it stays 0
	 * until set.
	 */
	public int type;
	
	public void setType(int t)
	{
		type = t;
	}
	
	/**
	 * retorna il tipus de COORDACTION
	 */
	public int getType()
	{
		return type;
	}

  public ASTCoordAction(ContractParser p, int id) {
    super(p, id);
  }

	public FilePosition startCode;
  public FilePosition endCode;

  public int startOffset, endOffset;

  public void setCodePosition(FilePosition start, FilePosition end) {
    startCode = start;
    endCode = end;
  }
	
	
  /**
   * Sets only the offsets; startCode and endCode are left untouched.
   */
  public void setCodePosition(int start, int end) {
   	startOffset = start;
    endOffset = end;
   }

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
