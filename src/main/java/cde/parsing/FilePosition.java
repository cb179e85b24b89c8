/*
 * Holds a source location as a line and column, a character offset, or both. Any part a
 * constructor does not set stays at -1.
 */
package cde.parsing;

public class FilePosition {
  
  public int line;
  public int column;
  public int offset = -1;
  
  public FilePosition(int l, int c){
    line = l;
    column = c;
  }
  
  public FilePosition(int off, int l, int c){
    offset = off;
    line = l;
    column = c;
  }
  
  public FilePosition(int off){
    offset = off;
    line = -1;
    column = -1;
  }
  
}
