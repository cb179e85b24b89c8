/*
 * Parse-tree node for a statement; statementType tells its kind using the RETURN and THROW codes
 * declared here.
 */
package cde.parsing.contracts;

public class ASTStatement extends ASTNode
{
	
	public static final int RETURN = 1;
	public static final int THROW = 2;
	
	
	// RETURN o THROW
	public int statementType;
	
	
	public ASTStatement(int id)
	{
		super(id);
	}

	public ASTStatement(ContractParser p, int id)
	{
		super(p, id);
	}

	public Object jjtAccept(ContractParserVisitor visitor, Object data)
	{
		return visitor.visit(this, data);
	}

	
}
