/*
 * Visitor for the parse tree. Each shown node class's jjtAccept calls the overload for its own
 * type, so a new node kind needs an overload here and in every implementation.
 */
package cde.parsing.contracts;

public interface ContractParserVisitor
{
  public Object visit(SimpleNode node, Object data);
  public Object visit(ASTSpec node, Object data);
  public Object visit(ASTContract node, Object data);
  public Object visit(ASTParticipant node, Object data);
  public Object visit(ASTCoordination node, Object data);
  public Object visit(ASTTrigger node, Object data);
  public Object visit(ASTFailureAction node, Object data);
  public Object visit(ASTCoordAction node, Object data);
  public Object visit(ASTAttribute node, Object data);
  public Object visit(ASTOperation node, Object data);
  public Object visit(ASTId node, Object data);
  public Object visit(ASTCondition node, Object data);
  public Object visit(ASTType node, Object data);
  public Object visit(ASTStatement node, Object data);
}
