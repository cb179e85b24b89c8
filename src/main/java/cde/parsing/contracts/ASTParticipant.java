/*
 * Parse-tree node for a participant that holds its name and class identifiers and a multiplicity
 * range, all filled by one call to setPartData.
 */
package cde.parsing.contracts;

public class ASTParticipant extends ASTNode
{
  public ASTParticipant(int id){
    super(id);
  }

  public ASTParticipant(ContractParser p, int id){
    super(p, id);
  }
  
	public ASTId partNameId;
	public ASTId partClassId;
	public int minMultiplicity, maxMultiplicity;
	
  /**
   * Both getters return the text "null" when the identifier node is unset, so callers always get a
   * string.
   */
  public String getName()
  {
  	return (partNameId != null)? partNameId.name : "null";
  }
  
  public String getComponentType()
  {
  	return (partClassId != null)? partClassId.name : "null";
  }
  
  public void setPartData(ASTId n, ASTId c, int mmin, int mmax){
    partNameId = n;
    partClassId = c;
    minMultiplicity = mmin;
    maxMultiplicity = mmax;
  }

  public Object jjtAccept(ContractParserVisitor visitor, Object data){
    return visitor.visit(this, data);
  }
  
}
