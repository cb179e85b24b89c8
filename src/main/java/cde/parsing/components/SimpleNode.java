package cde.parsing.components;

import cde.parsing.FilePosition;

/**
 * Base of the Java component syntax tree's nodes. Besides the tree itself, a node carries the
 * name the parser gives it, its position in the source (the offset, line and column of its first
 * token) and the model object that the component reader builds from it.
 */
public class SimpleNode implements Node {
  protected Node parent;
  protected Node[] children;
  protected int id;

  // - text of an Id or Type node
  String name;
  private FilePosition position;

  public Object modelObject;

  public SimpleNode(int i) {
    id = i;
  }

  public SimpleNode(JavaComponentParser p, int i) {
    this(i);
  }

  /**
   * A node starts at the next token of the parser at work.
   */
  public void jjtOpen() {
    JavaComponentParser p = JavaComponentParser.currentParser;
    if (p != null) {
      Token t = p.getToken(1);
      position = new FilePosition(t.offset, t.beginLine, t.beginColumn);
    }
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) {
    parent = n;
  }

  public Node jjtGetParent() {
    return parent;
  }

  /**
   * The nearest ancestor with the given node id, or null.
   */
  public Node jjtGetParent(int nodeId) {
    Node n = parent;
    while (n != null && n.getId() != nodeId)
      n = n.jjtGetParent();
    return n;
  }

  public void jjtAddChild(Node n, int i) {
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  public int jjtGetNumChildren() {
    return (children == null) ? 0 : children.length;
  }

  /**
   * The number of direct children with the given node id.
   */
  public int jjtGetNumChildren(int nodeId) {
    int n = 0;
    for (int i = 0; i < jjtGetNumChildren(); i++)
      if (children[i].getId() == nodeId)
        n++;
    return n;
  }

  /**
   * The first direct child with the given node id, or null.
   */
  public Node jjtGetOneChild(int nodeId) {
    for (int i = 0; i < jjtGetNumChildren(); i++)
      if (children[i].getId() == nodeId)
        return children[i];
    return null;
  }

  /**
   * The name of the first direct Id child, or null.
   */
  public String getChildId() {
    SimpleNode idNode = (SimpleNode) jjtGetOneChild(JavaComponentParserTreeConstants.JJTID);
    return idNode != null ? idNode.name : null;
  }

  public int getId() {
    return id;
  }

  public FilePosition getPosition() {
    return position;
  }

  public Object jjtAccept(JavaComponentParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

  public Object childrenAccept(JavaComponentParserVisitor visitor, Object data) {
    for (int i = 0; i < jjtGetNumChildren(); ++i)
      children[i].jjtAccept(visitor, data);
    return data;
  }

  public String toString() {
    return JavaComponentParserTreeConstants.jjtNodeName[id];
  }
}
