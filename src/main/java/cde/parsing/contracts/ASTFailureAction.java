/*
 * Parse-tree node for a failure action; it adds no data and only routes visitors to their
 * failure-action overload.
 */
package cde.parsing.contracts;

public class ASTFailureAction extends ASTNode
{
	public ASTFailureAction(int id)
	{
		super(id);
	}

	public ASTFailureAction(ContractParser p, int id)
	{
		super(p, id);
	}

	public Object jjtAccept(ContractParserVisitor visitor, Object data)
	{
		return visitor.visit(this, data);
	}
}
