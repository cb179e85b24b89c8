package cde.parsing.contracts;

import cde.parsing.FilePosition;

/**
 * Base of the contract syntax tree's nodes. Besides the tree itself, a node carries the name and
 * key the parser gives it, its position in the source (the offset, line and column of its first
 * token) and the model object that the compiler builds from it.
 */
public class SimpleNode implements Node {
  protected Node parent;
  protected Node[] children;
  protected int id;

  // - text of an Id or Type node
  String name;
  // - role of a node among its siblings, as "guard" or "participant"
  String key;
  private FilePosition position;

  public Object modelObject;

  public SimpleNode(int i) {
    id = i;
  }

  public SimpleNode(ContractParser p, int i) {
    this(i);
  }

  /**
   * A node starts at the next token of the parser at work.
   */
  public void jjtOpen() {
    ContractParser p = ContractParser.currentParser;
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
   * The n-th direct child (counting from 1) with the given node id, or null.
   */
  public Node jjtGetOneChild(int nodeId, int n) {
    for (int i = 0; i < jjtGetNumChildren(); i++)
      if (children[i].getId() == nodeId && --n == 0)
        return children[i];
    return null;
  }

  public Node jjtGetOneChild(int nodeId) {
    return jjtGetOneChild(nodeId, 1);
  }

  /**
   * The first direct child with the given node id and key, or null.
   */
  public Node jjtGetOneChild(int nodeId, String key) {
    for (int i = 0; i < jjtGetNumChildren(); i++)
      if (children[i].getId() == nodeId && key.equals(((SimpleNode) children[i]).key))
        return children[i];
    return null;
  }

  /**
   * The last direct child with the given node id, or null.
   */
  public Node jjtGetLastChild(int nodeId) {
    for (int i = jjtGetNumChildren() - 1; i >= 0; i--)
      if (children[i].getId() == nodeId)
        return children[i];
    return null;
  }

  /**
   * The name of the first direct Id child, or null.
   */
  public String getChildId() {
    SimpleNode idNode = (SimpleNode) jjtGetOneChild(ContractParserTreeConstants.JJTID);
    return idNode != null ? idNode.name : null;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public FilePosition getPosition() {
    return position;
  }

  public void setPosition(FilePosition position) {
    this.position = position;
  }

  public Object jjtAccept(ContractParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }

  public Object childrenAccept(ContractParserVisitor visitor, Object data) {
    for (int i = 0; i < jjtGetNumChildren(); ++i)
      children[i].jjtAccept(visitor, data);
    return data;
  }

  public String toString() {
    return ContractParserTreeConstants.jjtNodeName[id];
  }
}
