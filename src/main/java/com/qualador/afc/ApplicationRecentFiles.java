/*
 * Keeps a bounded, oldest-first list of recently opened files under the key RecentFiles. Each
 * entry records the path, the opening action's id and a type, and each registration is announced
 * with an ObjectChangeEvent.
 */
package com.qualador.afc;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ApplicationRecentFiles  extends ApplicationData {

 public ApplicationRecentFiles() {
  super("RecentFiles");
 } 

 Vector recentFiles = new Vector();
 int reopenSize =10;
 
 public Collection getRecentFiles() {
  
  return recentFiles;
 } 

 
 
 public void registOpenFile(File file, AbstractOpenAction action,int type) {
 
  if(action==null) return;
 
  OpenFileDescriptor desc = new OpenFileDescriptor();
  
   desc.path=file.getPath();
   desc.actionId=action.actionId;
   desc.type = type;
   
   // The duplicate check relies on OpenFileDescriptor.equals. At the limit of 10 the oldest entry
   // goes, so an eleventh file evicts index 0. The change event fires even when the file was
   // already listed.
   if(!recentFiles.contains(desc)) {
    if(recentFiles.size()>=reopenSize) recentFiles.removeElementAt(0); 
    recentFiles.add(desc);
   }

   new ObjectChangeEvent(this).fireEvent();
 } 

 
 public void removeFile(File f) {
 
  for(Iterator it = recentFiles.iterator();it.hasNext();) {
   OpenFileDescriptor desc = (OpenFileDescriptor) it.next();
   
    if(desc.path.equals(f.getPath())) it.remove();
  }
 } 

 public Object getData(String name) {
  if(name.equals("RecentFiles")) return recentFiles;
  
  return null;
 } 

}
