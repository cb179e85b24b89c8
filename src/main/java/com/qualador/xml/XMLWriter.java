package com.qualador.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * XML writer. 
 * When writing to a file, it first saves to file.tmp and
 * renames it to the final file on close.
 */
public class XMLWriter extends PrintWriter
{	
    /** The normal mode: not compressed. */
    public final static int NORMAL_MODE = 0;
    
    /** The compressed mode: compressed. */
    public final static int COMPRESSED_MODE = 1;
    
    int writerMode = NORMAL_MODE;
    
	/**
	 * Constructor of XML writer. 
	 */
	public XMLWriter(File file, int mode) throws IOException
    {
        // Output goes to the path plus ".tmp", so data.xml is written as data.xml.tmp. close()
        // moves it onto the file, so the target is replaced only once output is complete.
        super(new FileOutputStream(getTemporaryFile(file)));
        // Only this constructor sets the mode; the other constructors always write uncompressed.
        writerMode = mode;
        finalFile = file;
		tmpFile = getTemporaryFile(file);
    }

	/**
	 * Constructor of XML writer. The final file is 
	 * finalFile and the temporary file is finalFile+".tmp".
	 * 
	 * The normal mode is used (not compressed).
	 */
	public XMLWriter(File file) throws IOException
    {
        super(new FileOutputStream(getTemporaryFile(file)));
        finalFile = file;
		tmpFile = getTemporaryFile(file);
    }
	
	/**
	 * Constructor of an XML writer.
	 */
	public XMLWriter(PrintWriter wrt)
    {
        // Stream-based writers have no temporary file, so close() only closes the stream.
        super(wrt);
    }

	/**
	 * Constructor of an XML writer.
	 */
	public XMLWriter(OutputStream out)
    {
        super(out);
    }
    
	/**
	 * Get the temporary file in your file system that will be 
	 * renamed to finalFile upon closing with "close()".
	 */
	private static File getTemporaryFile(File file)
	{
		return new File(file.getPath()+".tmp");
	}
	
	/** The file that we'll rename to when finished. */
	File finalFile;
	
	/** The temporary file. */
	File tmpFile;
		
	/**
	 * @override
	 */
	public void close()
	{
		super.close();

		/* 
		* close: move the tmp file to the final file
		*/
		if (tmpFile != null)
		{
            // The existing file is deleted first because renameTo may fail when the target exists.
            if (finalFile.exists())
                finalFile.delete();
			tmpFile.renameTo(finalFile);
			// Cleared so that a second close() does not rename again.
			tmpFile = null;
		}
        
        if (writerMode == COMPRESSED_MODE)
        {
            // Compress only once, even if close() is called again.
            writerMode = NORMAL_MODE;
            try {
                // Runs after the rename and replaces the final file with a zip. Failures are
                // printed, not thrown, since close() cannot throw IOException.
                XMLCompresser.compressFile(finalFile);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
	}
	
	public void writeHeader()
	{
		println("<?xml version=\"1.0\"?> ");
	}
    
    public void writeTag(String tag, Properties p)
    {
        writeTag(tag, p, null);
    }
    
    public void writeTag(String tag, String text)
    {
        writeTag(tag, null, text);
    }
    
    /**
     * Write a tag on one line with parameters and possibly text.
     * For example, if you call with tag = "rdf:li", text = "bonjour", p = ("rdf:resource","barticle"), then the following is
     * written:
     * <rdf:li rdf:resource = "barticle">bonjour</rdf:li>
     */
	public void writeTag(String tag, Properties p, String text)
	{
        // Writes at the current indent without changing it. Attribute values are encoded, but the
        // text is written as given.
        writeTab();
		print("<"+tag);
        
        if (p != null)
        {
            Iterator it = p.entrySet().iterator();
            
            while (it.hasNext ())
            {
                Map.Entry entry = (Map.Entry) it.next ();
                String value = entry.getValue().toString();
                print (" "+entry.getKey() + " = \"" + xmlEncode(value) + "\"");
            }
        }
        
        if (text == null)
            println("/>");
        else
        {
            print(">");
            print(text);
            println("</"+tag+">");
        }
	}
    
    /**
     * @see XMLWriter#openTag
     */
    public void openTag(String tag)
    {
        openTag(tag, null);
    }
	
	/**
	 * Open a tag, for example:
	 * <category>
	 *
	 * You must close the tag after with closeTag();
     * To write an open and then a close, use writeTag, which doesn't change tab level.
	 */
	public void openTag(String tag, Properties p)
	{
        // Raises the indent for the lines that follow; every openTag needs a matching closeTag to
        // restore it.
        writeTab();
		print("<"+tag);
        
        if (p != null)
        {
            Iterator it = p.entrySet().iterator ();
            while (it.hasNext ())
            {
                Map.Entry entry = (Map.Entry) it.next ();
                print (" "+entry.getKey() + " = \"" + xmlEncode(entry.getValue().toString()) + "\"");
            }
        }
        
		println(">");
		tabLevel++;
	}
	
	/**
	 * Close an open tag "tag". For example, closeTag("category") will write this:
	 * </category>
	 */
	public void closeTag(String tag)
	{
		// Decremented before writing so that the closing tag lines up with its openTag.
		tabLevel--;
		writeTab();
		println("</"+tag+">");
	}
    
    /**
     * Write <![CDATA[...]]>
     */
    public void writeCData(String text)
    {
        writeTab();
        // The text is written as given, so it must not contain "]]>", which would end the section
        // early.
        println("<![CDATA["+text+"]]>");
    }
    
    /**
     * Write text between tags.
     */
    public void writeText(String text)
    {
		// Written with no indent or line break, so the text stays inline with its tags.
		print(text);
    }
    
    public void writeTextLine(String text)
    {
        println(text);
    }
	
	/**
	 * @see XMLWriter#writeNode(Node, boolean)
	 */
    public void writeNode(Node node)
    {
        writeNode(node, false);
    }
    
    /**
     * Write out the node to the writer in question.
     */
    public void writeNode(Node node, boolean ignoreText)
    {
        DOMXMLWriterVisitor myVisitor = new DOMXMLWriterVisitor();
        myVisitor.ignoreText = ignoreText;
        try {
            myVisitor.visitNode(node, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void writeDocument(Document doc, boolean ignoreText)
    {
        this.writeHeader();
        writeNode(doc.getDocumentElement(), ignoreText);
        // Closing here performs the rename and any compression; the writer cannot be used
        // afterwards.
        close();
    }
	
	/**
	 * A visitor to write a DOM to an XML file.
	 */
	public class DOMXMLWriterVisitor extends DOMVisitor
	{
		/** If true, then don't write any text items. */
		public boolean ignoreText = false;
		
		public void visit(Element node, Object data)
			throws Exception
		{
			writeTab();
			print("<"+node.getNodeName()+" ");
			visitAttributes(node, data);
			// Attributes are not child nodes, so an element that has only attributes is written
			// self-closed.
			if (node.hasChildNodes())
			{
				println(">");
				tabLevel++;
				visitChildren(node, data);
				tabLevel--;
				writeTab();
				println("</"+node.getNodeName()+">");
			}
			else
			{
				println("/>");
			}
		}
		
		public void visit(Attr node, Object data)
			throws Exception
		{
			String str = node.getValue();
			str = xmlEncode(str);
			print(" "+node.getNodeName()+" = \""+str+"\"");
		}
		
		public void visit (Text node, Object data)
			throws Exception
		{
			// ignoreText skips Text nodes only; CDATA sections are still written.
			if (!ignoreText)
                writeText(xmlEncode(node.getData()));
		}
		
		public void visit (CDATASection node, Object data)
			throws Exception
		{
            writeCData(node.getData());
		}
	}
	
	private int tabLevel = 0;
	
	private void writeTab()
	{
		for (int i=0; i<tabLevel; i++)
			print("\t");
	}
	
	private static Hashtable replaceTable = new Hashtable();
	
	static {
		replaceTable.put ("&", "&amp;");
		replaceTable.put ("'", "&apos;");
		replaceTable.put ("\"", "&quot;");
		replaceTable.put ("<", "&lt;");
		replaceTable.put (">", "&gt;");
		// Newline and tab become character references so that attribute values keep them when read
		// back; literal ones would be normalized to spaces.
		replaceTable.put ("\n", "&#10;");
		replaceTable.put ("\t", "&#09;");
	}
	
	public static String xmlEncode (String s)
	{
		StringBuffer str = new StringBuffer (s.length());
		
		for (int i=0; i!=s.length(); i++)
		{
			// Each character is looked up on its own and replacements are not rescanned, so "&" is
			// encoded once. For example, a<"b" becomes a&lt;&quot;b&quot;.
			String c = String.valueOf (s.charAt(i));
			
			String rep = (String)replaceTable.get(c);
			if (rep != null)
				c = rep;

			str.append (c);
		}
		return str.toString();
	}
}
