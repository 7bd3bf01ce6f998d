/*
 * Wraps one SAX XMLReader, set up once in the constructor with a SOCSContentHandler bound to the
 * session. Each parse call runs a document through that reader, and the handler builds the
 * SOCSResponse that parse returns.
 */
package com.sun.comclient.calendar.socs;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

// Response Parser using the SAX Parser:
class SOCSParser {
    XMLReader reader;
    SOCSContentHandler conHandler;
    
    public SOCSParser( SOCSSession session ) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            try {
                // keep external entities and DTDs out of server responses
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch ( Exception e ) {
                // parser does not support these features; go on with its defaults
            }
            SAXParser saxParser;
            try {
                saxParser = factory.newSAXParser();
                this.reader = saxParser.getXMLReader();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            this.conHandler = new SOCSContentHandler( session );
            // One handler instance is attached here and shared by every later parse call on this
            // parser.
            reader.setContentHandler(conHandler);
        } catch (org.xml.sax.SAXException se) {
            se.printStackTrace();
        }
    }
    
    public SOCSResponse parse(URL url)
    throws org.xml.sax.SAXException, java.io.IOException
    {
        // Passes the URL's string form so both overloads share one parsing path.
        return this.parse(url.toString());
    }
    
    public SOCSResponse parse(String uri)
    throws org.xml.sax.SAXException, java.io.IOException
    {
        // XMLReader.parse returns only after the whole document has gone through the handler, so
        // the response is read after parsing finishes.
        reader.parse(uri);
        return conHandler.getResponse();
    }
}
