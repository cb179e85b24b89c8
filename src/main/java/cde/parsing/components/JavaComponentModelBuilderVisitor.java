/*
 * Walks a parsed component tree and turns it into model objects. Each top-level class becomes a
 * CDEComponent, its public methods that are not flagged as class methods become CDEOperations with
 * CDEParameters, and its public fields become CDEAttributes. File marks record offsets for
 * imports, interface lists, member ends and method bodies. The data argument must be a
 * VisitorData, and every created object is appended to its objects vector. A parent is always
 * handled before its children, because the visits for methods, parameters and fields read the
 * modelObject that their enclosing class or method node was given earlier.
 */
package cde.parsing.components;

import cde.model.CDEAttribute;
import cde.model.CDEComponent;
import cde.model.CDEFileMark;
import cde.model.CDEOperation;
import cde.model.CDEParameter;

import com.qualador.afc.MessageEvent;

import java.util.Collection;
import java.util.Vector;

public
class JavaComponentModelBuilderVisitor
  implements JavaComponentParserVisitor, JavaComponentParserTreeConstants {

  /**
   * Collects each component built by this visitor. Nothing here clears it, so running one visitor
   * over several files accumulates all of their classes.
   */
  public Vector readClasses = new Vector();  
  
  /**
   * Casts data to a Collection and skips the add when it is null.
   */
  private void addObject(Object data, Object element){
    Collection objects = (Collection) data;
    if (objects != null)
      objects.add(element);
  }    
  
  /**
   * Fallback for nodes without a specific overload: it visits the children with the same data.
   */
  public Object visit(SimpleNode node, Object data) {
    return node.childrenAccept(this, data);
  }

  public Object visit(ASTComponentSpec node, Object data) {
    VisitorData vdata = (VisitorData) data;

    // import marks
    if (node.importMark != null){
      // Built with only the file, because no component exists yet at this level.
      CDEFileMark mark = new CDEFileMark(vdata.file);
      mark.set_type("importMark");
      mark.set_offset(node.importMark.offset);
      vdata.objects.add(mark);
    }
    
    return node.childrenAccept(this, data);
  }

  public Object visit(ASTInterface node, Object data) {
    // interfaces are not processed, only reported
    new MessageEvent("Interface " + node.getName() + " will be ignored!").fireEvent();
    
    // Returns without visiting any children, so nothing inside an interface reaches the model.
    return data;
  }  
  
  public Object visit(ASTClass node, Object data) {
    // nested classes are skipped
    Node upperClass = node.jjtGetParent(JJTCLASS);
    // A class that has an enclosing Class node returns null with its children unvisited, so the
    // methods and fields of nested classes produce no model objects.
    if(upperClass != null){
      return null;
    }
    
    VisitorData vdata = (VisitorData) data;
    // The class must sit under a ComponentSpec, whose imports and package are copied onto the
    // component.
    ASTComponentSpec specNode =
      (ASTComponentSpec) node.jjtGetParent(JJTCOMPONENTSPEC);    
    
    // generate class
    CDEComponent comp = new CDEComponent(node.getName());
    if(vdata.project != null){
      comp.link_project(vdata.project);
    }
    
    comp.setSuperclass(node.superclassName);
    
    String[] interfaces = node.intefaceNames;
    // Null arrays are skipped. Otherwise each interface name, and below each import, is added in
    // array order.
    if(interfaces != null){
      for (int n = 0; n < interfaces.length; n++){
        comp.addInterfaces(interfaces[n]);
      }
    }
    
    String[] imports = specNode.myImports;
    if(imports != null){
      for (int n = 0; n < imports.length; n++){
        comp.addImports(imports[n]);
      }
    }

    comp.setLocation(specNode.myPackage);
    
    // interface marks
    if (node.interfaceMark != null){
      
      String type;
      // The mark type is multiInterfaceMark when hasInterfaces is true and singleInterfaceMark
      // otherwise.
      if (node.hasInterfaces)
        type = "multiInterfaceMark";
      else
        type = "singleInterfaceMark";
      
      CDEFileMark mark = new CDEFileMark(vdata.file, comp);
      mark.set_type(type);
      mark.set_offset(node.interfaceMark.offset);
      vdata.objects.add(mark);
    }
    
    // end members mark
    CDEFileMark endMembersFileMark = new CDEFileMark(vdata.file, comp);
    endMembersFileMark.set_type("endMembersMark");
    // The end-members mark is added even without a parsed position; in that case its offset is
    // simply not set.
    if(node.endMembersMark != null){
      endMembersFileMark.set_offset(node.endMembersMark.offset);
    }    
    vdata.objects.add(endMembersFileMark);
       
    // attach the component to the node and to vdata
    node.modelObject = comp;
    // The modelObject set just above is how the child method and field visits find their
    // component, so it must be in place before childrenAccept runs.
    vdata.objects.add(comp);
    
    // append to read classes
    readClasses.add(comp);
   
    return node.childrenAccept(this, data);
  }  
  
  public Object visit(ASTMethod node, Object data) {
    VisitorData vdata = (VisitorData) data;
    
    //step 1: check if this method is inside a class
    Node parent = node.jjtGetParent();
    // Only methods whose direct parent is a Class node are modelled. Any other method returns
    // data, and its children go unvisited.
    if(!(parent instanceof ASTClass)){
      return data;
    }
    
    //check if this method is public and not class method
    if(node.visibility != null && !node.classMethod
         && node.visibility.equalsIgnoreCase("public")){
      
      ASTClass classNode = (ASTClass) parent;
      CDEComponent comp = (CDEComponent) classNode.modelObject;    
      
      // count parameters
      int arity = node.jjtGetNumChildren(JJTPARAMETER);
      
      // generate method
      CDEOperation op = new CDEOperation(node.getName(), arity, comp);
      // The arity is the count of Parameter children, so foo(int a, String b) gets arity 2. The
      // position copies the node's line and column.
      op.setPosition(node.getPosition().line, node.getPosition().column);
      // Falls back to "void" when the method has no Type child.
      op.set_returnType(node.getReturnType());
      op.set_visibility(node.visibility);
      
      // check if constructor
      if(node.getName().equals(comp.GetName())){
        // A method named like its component, such as Account inside class Account, becomes a
        // constructor and is marked not coordinated.
        op.setIsConstructor(true);
        op.setCoordinated(false);
      }
      
      // check if query
      if(op.GetName().startsWith("get"))
        op.setQuery(true);
      
      // Names starting with "get", and toString, are flagged as queries, so getName and toString
      // both count.
      if(op.GetName().equals("toString"))
        op.setQuery(true);
      
      // thrown exceptions
      String[] exceptions = node.exceptions;
      if(exceptions != null){
        for(int n = 0; n < exceptions.length; n++){
          op.addExceptions(exceptions[n]);
        }
      }
  
      // method marks
      CDEFileMark mark = new CDEFileMark(vdata.file, op);
      mark.set_type("operationMark");
      // Offsets are copied only when startMark exists, and endMark is then read as well, so the
      // two must be set together. Without a startMark, the mark is still attached and listed but
      // has no offsets.
      if (node.startMark != null){
        mark.set_offset(node.startMark.offset);
        mark.set_endOffset(node.endMark.offset);
      }
      // The operation keeps its operationMark, and the same mark is also listed in vdata.objects.
      op.set_fileMark(mark);
      vdata.objects.add(mark);
      
      if (node.beginMethodMark != null){
        CDEFileMark beginMark = new CDEFileMark(vdata.file, op);
        beginMark.set_type("beginMethodMark");
        beginMark.set_offset(node.beginMethodMark.offset);        
        vdata.objects.add(beginMark);
      }
      
      // attach the operation to the node and to vdata
      node.modelObject = op;
      vdata.objects.add(op);  
    
      // Children are visited only for modelled methods, so each parameter visited here finds its
      // operation already set on the method node.
      return node.childrenAccept(this, data);
    }
    
    // Methods that are not public, or that are flagged as class methods, yield nothing, and their
    // parameters are never visited.
    return data;
  }  
  
  public Object visit(ASTParameter node, Object data) {
    VisitorData vdata = (VisitorData) data;
    
    //step 1: check if this parameter belongs to a method
    Node parent = node.jjtGetParent();
    // Only parameters directly under a Method node are modelled, and the enclosing method's
    // modelObject becomes the owning operation.
    if(parent.getId() == JJTMETHOD){
      
      ASTMethod opNode = (ASTMethod) parent;
      CDEOperation op = (CDEOperation) opNode.modelObject;
      
      // generate parameter
      CDEParameter par = new CDEParameter(node.getName(), op);
      par.set_type(node.getType());
      
      node.modelObject = par;
      vdata.objects.add(par); 
    }
          
    // Children are visited for every parameter, whether or not it was modelled.
    return node.childrenAccept(this, data);
  }    
  
  public Object visit(ASTFieldDec node, Object data) {
    VisitorData vdata = (VisitorData) data;
    
    // Only fields whose visibility is "public", compared ignoring case, become attributes. Any
    // other field returns data without visiting its children.
    if (node.visibility != null
      && node.visibility.equalsIgnoreCase("public")){
      
      // Uses the nearest enclosing Class node's component, so the field must lie inside a class
      // that has already been visited.
      ASTClass classNode = (ASTClass) node.jjtGetParent(JJTCLASS);
      CDEComponent comp = (CDEComponent) classNode.modelObject;
    
      // generate field      
      CDEAttribute att = new CDEAttribute(node.getName(), comp);
      att.setPosition(node.getPosition().line, node.getPosition().column);
      // The type is the Type child's name, or the string "null" when that child is absent.
      att.set_type(node.getType());
      att.set_visibility(node.visibility);
      
      node.modelObject = att;
      vdata.objects.add(att);      
      
      return node.childrenAccept(this, data);
    }
    
    return data;
  }
  
  /**
   * These structural nodes carry no model objects and only pass the same data on to their
   * children.
   */
  public Object visit(ASTType node, Object data) {
    return node.childrenAccept(this, data);
  }
  
  public Object visit(ASTTryStatement node, Object data) {
    return node.childrenAccept(this, data);
  }    

  public Object visit(ASTBlockStatement node, Object data) {
    return node.childrenAccept(this, data);
  }     
  
  public Object visit(ASTId node, Object data) {
    return node.childrenAccept(this, data);
  }    
}
