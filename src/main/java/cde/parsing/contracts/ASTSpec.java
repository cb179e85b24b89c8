/*
 * Parse-tree node for a specification that carries a package name and an array of imports in
 * public fields.
 */
package cde.parsing.contracts;

public class ASTSpec extends ASTNode
{
	public ASTSpec(int id)
	{
		super(id);

	}

	public ASTSpec(ContractParser p, int id)
	{
		super(p, id);
	}

	public Object jjtAccept(ContractParserVisitor visitor, Object data)
	{
		return visitor.visit(this, data);
	}


	public String myPackage;
	public String[] myImports;

	

}
