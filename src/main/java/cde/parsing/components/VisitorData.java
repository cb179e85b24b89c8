package cde.parsing.components;

import cde.model.CDEFile;
import cde.model.CDEProject;

import java.util.Vector;

//=========================================================================
// VISITOR DATA
//=========================================================================
public class VisitorData {
  
  // this is to be filled with all kinds of objects
  public Vector objects = new Vector();
  
  // this is to store temporally an ASTType
  public ASTType type;
  
  // file the objects are read from
  public CDEFile file;
  
  // this is the project this classes belong to
  public CDEProject project;
  
}
