/*
 * Common base for the contract parse-tree nodes. It filters direct children by node kind and holds
 * a name and a code span.
 */
package cde.parsing.contracts;

import cde.parsing.FilePosition;

public class ASTNode extends SimpleNode
{
	ASTNode(int id)
  {
    super(id);
  }

  public ASTNode(ContractParser p, int id)
  {
    super(p, id);
  }
  
  /**
   * retorna els fills directes amb l'identificador de node donat
   **/
  
  public SimpleNode[] jjtGetChildren(int key)
  {
		// Works in two passes: the first counts children whose id equals key so the array is sized
		// exactly, and the second fills it in child order. For example, children of kinds 10, 3,
		// 10 with key 10 give a two-element array, and no match gives an empty one.
		int len = 0;
			
		for (int n=0; n < children.length; n++)
			if (((SimpleNode) children[n]).id == key)
				len ++;
			
		SimpleNode[] result = new SimpleNode[len]; 
   	int i=0;

   	for (int n=0; n < children.length; n++)
		if (((SimpleNode)children[n]).id == key)
			result[i++] = (SimpleNode) children[n];
			
  	return result;
  }
  
	String name;
	public FilePosition codeFrom, codeTo;



	void setCodePosition(FilePosition from, FilePosition to)
	{
		codeFrom = from;
		codeTo = to;
	}
  
  
}
