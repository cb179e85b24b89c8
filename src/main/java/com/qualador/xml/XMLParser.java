/*
 * Builds a DOM Document from a URL, from a file that may be zipped by XMLCompresser, or from a raw
 * stream. Every path ends in parse(InputStream). That method sets up a non-validating JAXP builder
 * whose error handler turns parse errors into SAXExceptions, and it rethrows them as IOException.
 * Callers therefore see one exception type for both read and parse failures.
 */
package com.qualador.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses XML into a DOM document.
 */
public class XMLParser 
{
    public Document parse(URL url) throws IOException
    {
        URLConnection conn = url.openConnection();
        // The connection's stream is closed by parse(InputStream) when parsing ends.
        return parse (conn.getInputStream());
    }

    /**
     * Parse a file, compressed or not.
     * 
     * @param file the input file that can be compressed or not.
     * @return the parsed document.
     */
    public Document parse(File file) throws IOException
    {
        if (file == null)
            throw new IOException("Undefined file");
        
        try 
        {
            // The file is tried as an archive first. A file that is not a zip, or has no entry
            // named after the file, throws IOException, and the raw bytes are parsed instead. A
            // parse error inside the archive is also an IOException, so such a file is parsed a
            // second time as plain bytes.
            return parse(XMLCompresser.getOutputStream(file));
        }
        catch (IOException ex)
        {
            return parse(new FileInputStream(file));
        }
    }
    
    public Document parse(InputStream stream) throws IOException 
    {
        // Comments are dropped, CDATA sections stay separate nodes rather than merging into text,
        // and entity references are replaced by their content.
        boolean validation = false;
        boolean ignoreWhitespace = true;
        boolean ignoreComments = true;
        boolean putCDATAIntoText = false;
        boolean createEntityRefs = false;
        
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(validation);
        dbf.setIgnoringComments(ignoreComments);
        dbf.setIgnoringElementContentWhitespace(ignoreWhitespace);
        dbf.setCoalescing(putCDATAIntoText);
        dbf.setExpandEntityReferences(!createEntityRefs);
        /* do not resolve external entities or DTDs */
        try
        {
            // These features stop external entities and DTDs from being fetched. If one is
            // unknown, the rest of this block is skipped and parsing continues with defaults.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (ParserConfigurationException pce)
        {
            /* the parser does not support these features */
        }
        DocumentBuilder db = null;
        try 
        {
            db = dbf.newDocumentBuilder();
        } 
        catch (ParserConfigurationException pce) 
        {
            System.err.println(pce);
            throw new IOException(pce.getMessage());
        }
        /* 
        define a message output writer, so that if any errors 
        occur, we print them out in a reasonable way 
        */
        try 
        {
            // Every Java platform must support UTF-8, so the catch below is not expected to run.
            OutputStreamWriter errorWriter = new OutputStreamWriter(System.err, "UTF-8");
            db.setErrorHandler(
                new DefaultErrorHandler(new PrintWriter(errorWriter, true)));
        } 
        catch (UnsupportedEncodingException e) 
        {
            return null;
        }
        try 
        {
            // Errors reach here as SAXException from DefaultErrorHandler, and only the message is
            // kept.
            doc = db.parse(stream);
        }
        catch (SAXException se) 
        {
            throw new IOException(se.getMessage());
        } 
        finally
        {
            if (stream != null)
                stream.close();
        }
        return doc;
    }
    
    /**
    * Uses <code>PrintWriter</code> to print all warnings and error messages
    */
    private static class DefaultErrorHandler implements ErrorHandler {
        private PrintWriter out;
        DefaultErrorHandler(PrintWriter out) {
            this.out = out;
        }

        /**
        * Returns a string describing parse exception details
        */
        private String getParseExceptionInfo(SAXParseException spe) 
        {
            String systemId = spe.getSystemId();
            if (systemId == null) {
                systemId = "null";
            }
            String info = 
            "URI=" + systemId + 
            " Line=" + spe.getLineNumber() +
            ": " + spe.getMessage();
            return info;
        }
        
        /**
         * Warnings are only printed, so parsing continues; the autoflush writer flushes each line.
         */
        public void warning(SAXParseException spe) throws SAXException 
        {
            out.println("Warning: " + getParseExceptionInfo(spe));
        }
        
        /**
         * Recoverable errors are thrown too, so any error ends the parse.
         */
        public void error(SAXParseException spe) throws SAXException 
        {
            String message = "Error: " + getParseExceptionInfo(spe);
            throw new SAXException(message);
        }
        
        public void fatalError(SAXParseException spe) throws SAXException 
        {
            String message = "Fatal Error: " + getParseExceptionInfo(spe);
            throw new SAXException(message);
        }
    }
    
    static final String outputEncoding = "UTF-8";
}
