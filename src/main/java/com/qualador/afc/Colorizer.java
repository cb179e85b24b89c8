/*
 * Background thread that applies Syntax styles to a range of a StyledDocument. Each pass first
 * widens the range to the nearest delimiters on both sides, reading the document in blocks of up
 * to five characters, so words cut at the edges are restyled whole. It then tokenizes the text on
 * whitespace and delimiters and restyles every other token. Between passes the thread waits on
 * itself; restart raises halt to cut short a running pass, sets the new range and notifies.
 */
package com.qualador.afc;

import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

class Colorizer extends Thread {


	StyledDocument document;

	int from, to;
	
	Syntax syntax;
	Style plainStyle;
	
	public Colorizer(StyledDocument doc,Syntax syn,int _from,int _to)
	{
	 document=doc;
	 from=_from; to=_to;
	 syntax=syn;
	 plainStyle=syntax.getStyle("default");
	}
	
	public Colorizer(StyledDocument doc, Syntax syn)
	{
	 document=doc;
	 from=0;
	 to=document.getLength();
	 syntax = syn;
	 plainStyle = syntax.getStyle("default");
	}


/**
 * Volatile because restart sets it from another thread while doit polls it inside its loops.
 */
volatile boolean halt=false;
boolean coloring=false;	
	
public void restart(int _from,int _to)
{
 // Raised before taking the lock: a running pass holds the monitor until it returns to wait, so it
 // must first bail out.
 halt=true;
 
 synchronized(this) {
  
  from=_from;to=_to;
  
  notify();
 }
}	

public void run() {

// If restart ran before the thread started, the thread ends without coloring anything.
if(halt) return;

synchronized (this) {
 while(true) {
  doit();
  try {
   // wait releases the monitor so restart can enter; on wakeup halt is cleared before the next
   // pass.
   this.wait();
   halt=false;
  }
  catch(InterruptedException e) {}
  
 }
}
}



String voids =" \n\r\t";
String delimiters=",:;()%$?>";
String allDelimiters = voids+delimiters;

Segment textRef = new Segment();
int docLast;
int docFirst;

private void doit() 
{

 if (from > to) return;

 if (from < 0) from = 0;

 int idx=from;

 // Bounds are re-read on every pass because the document may have changed since the last one.
 docLast = document.getEndPosition().getOffset();
 docFirst =document.getStartPosition().getOffset();
 
// Scan back
 if (from > docFirst) 
 {
   // Walks left from the character before from, with idx as the document offset and i as the
   // segment index, and fetches the preceding block whenever i reaches the block start. It stops
   // at a delimiter or the document start, so from ends just after that delimiter.
   getPreviousBlock(textRef,from);
   
   for(int i=(textRef.offset+textRef.count-1);;) 
   {
   if(halt==true) break;

   if
    (allDelimiters.indexOf(textRef.array[i])>=0)
     break;

   if(i<textRef.offset) break;

    if(i==textRef.offset)
    {
      idx--;
      if(idx<=docFirst) break;
      getPreviousBlock(textRef,idx);
      i=textRef.offset+textRef.count-1;
      continue;
    }
    idx--;
    i--;

 }
   from = idx;
 }

   if(halt)
   {
    System.out.println("Halted");
    return;
   }
// Scan forward
   if (to < docLast) 
   {
    // Walks right from the character at to, fetching the next block when the segment runs out, and
    // stops at the first delimiter or the document end; that offset becomes the exclusive end.
    idx=to;

    getNextBlock(textRef,to);

    for(int i=textRef.offset;;) 
    {
   if(halt==true) break;

   if(i>(textRef.offset+textRef.count)) break;

    if(i==(textRef.offset+textRef.count))
    {
    if(idx>=docLast) break;
    getNextBlock(textRef,idx);
    i=textRef.offset;
    continue;
    }

   if(allDelimiters.indexOf(textRef.array[i])>=0)
    break;
    idx++;
    i++;

 }

 to = idx;

 }

  try 
  {
  String text = document.getText(from, to-from);

  StringTokenizer tk = 
        new StringTokenizer(text, allDelimiters, true);

  // True only while tokens are being restyled; the finally block clears it even on a
  // BadLocationException.
  coloring=true;

  int start = from;
  String token=null;
  Style f =null;
  int end=0;
  
  while (tk.hasMoreTokens()) 
  {     
   if(halt) break;

   token = tk.nextToken();
   // end is inclusive: from 10 with token "abc" gives end 12, and the next token starts at 13.
   end = start + token.length()-1;

   // Whitespace is never restyled. Words without a Syntax style get the plain style.
   if(voids.lastIndexOf(token)<0)
   {
     f= syntax.getStyle(token);
     setStyle(start, end, f!=null?f:plainStyle);
   }

   start=end+1;
  }

  if(halt)
  {
   System.out.println("Halted");
   return;
  }

  } catch (BadLocationException e) 
   { return;}
  finally 
  {
   coloring=false;
  }



}

private void getNextBlock(Segment seg,int offset) {

 try {
 // Reads five characters unless fewer remain before docLast.
 if(offset+5<= docLast) 
  {
   document.getText(offset,5,seg);
  }
  else {
   document.getText(offset,docLast-offset,seg);
  }
 }
 catch(BadLocationException ex) {
  ex.printStackTrace();
 }
 
} 

private void getPreviousBlock(Segment seg,int offset) {

 try {
 // Reads the five characters before offset, or fewer when the document start is closer.
 if(offset-5>=docFirst) 
  {
   document.getText(offset-5,5,seg);
  }
  else {
   document.getText(docFirst,offset-docFirst,seg);
  }
 }
 catch(BadLocationException ex) {
  ex.printStackTrace();
 }
 
} 








protected void setStyle(int start, int end, Style style) 
{
 
 if (style==null) return;
 
 // end is inclusive, hence the +1; replace=true drops any attributes the run had before.
 document.setCharacterAttributes(start, end-start+1,style, true);

}


}
