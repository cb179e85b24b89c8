/*
 * Declares one visit overload per tree node class plus a SimpleNode fallback. Each node's
 * jjtAccept selects its overload, passes data through, and returns whatever the visit returns to
 * the caller.
 */
package cde.parsing.components;

public interface JavaComponentParserVisitor
{
  public Object visit(SimpleNode node, Object data);
  public Object visit(ASTComponentSpec node, Object data);
  public Object visit(ASTClass node, Object data);
  public Object visit(ASTInterface node, Object data);
  public Object visit(ASTFieldDec node, Object data);
  public Object visit(ASTMethod node, Object data);
  public Object visit(ASTParameter node, Object data);
  public Object visit(ASTType node, Object data);
  public Object visit(ASTBlockStatement node, Object data);
  public Object visit(ASTTryStatement node, Object data);
  public Object visit(ASTId node, Object data);
}
