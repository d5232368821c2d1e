/*
 * Parses an XML file with Xerces while validating it against a no-namespace XSD, keeps the
 * resulting DOM, and answers XPath queries against the file. The constructors settle the schema
 * location and then call validation, so a file that fails validation makes construction throw.
 * Every warning, error or fatal error the parser reports goes through printResult, which prints it
 * and rethrows, so even a warning aborts the parse.
 */
package com.dradara.util.xml;

import com.dradara.data.XMLHandler.KBDOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXParseException;

public class XPathXmlFileHandler {

	private boolean valid = true;
	private File xmlFile;
	private String location = "/IE.xsd";
	private Document document = null;
	
	/**
	 * Passes a severity code to printResult: 1 for warning, 2 for error, 3 for fatal error.
	 */
	class XmlErrorHandler implements ErrorHandler{

		public void error(SAXParseException exception) throws SAXException {
			printResult(2,exception);		
		}

		public void fatalError(SAXParseException exception)	throws SAXException {
			printResult(3,exception);
		}

		public void warning(SAXParseException exception) throws SAXException {
			printResult(1,exception);
		}

	}
	public XPathXmlFileHandler(String file, String xsdfileLocation) throws ParserConfigurationException,
		TransformerException, SAXException, IOException
	{
		this(new File(file), xsdfileLocation);
	}
	
	public XPathXmlFileHandler(File file, String xsdfileLocation) throws ParserConfigurationException,TransformerException, SAXException, IOException
	{
		xmlFile = file;
		if (xsdfileLocation != null) {
			location = xsdfileLocation;
		} else {
			// With no schema path given, the schema is IE.xsd in the directory named by the
			// xsd.dir system property; if that property is unset, the path becomes "null/IE.xsd".
			location = System.getProperty("xsd.dir") + "/IE.xsd";
		}
		validation();
	}

	public XPathXmlFileHandler(String file) throws ParserConfigurationException,TransformerException, SAXException, IOException
	{
		this(new File(file), null);
	}

	public Document getDocument() {
		return document;
	}
	
	public NodeList getNodeList(String xPath) throws TransformerException 
	{

		try {
			XPath xpath = XPathFactory.newInstance().newXPath();
			// Evaluates against the file on disk, not against the validated document, so each call
			// rereads the file and sees any change made after construction.
			InputSource inputSource = new InputSource(new FileInputStream (new File (xmlFile.getPath())));
			return (NodeList) xpath.evaluate(xPath, inputSource, XPathConstants.NODESET);
			
		} catch (XPathExpressionException e) {
			// XPath and I/O failures reach callers as TransformerException carrying only the
			// original message.
			throw new TransformerException ( e.getMessage() );
		} catch (IOException ioe) {
			throw new TransformerException( ioe.getMessage() );
		}
	}

	
	protected void printResult(int type, SAXException exception) throws SAXException	
	{
		System.out.println("type : "+type+" text:"+exception.getMessage());
		// Rethrowing from the error handler stops the parse, so any reported issue fails
		// validation.
		throw exception;
	}
	
	private void validation() throws SAXException,IOException
	{
		DOMParser parser = new DOMParser();
		try {
			//Xerces feature http://xml.org/sax/features/validation is set to false by default, 
			//which means that DTDs are not processed and attribute types are not known. 
			parser.setFeature("http://xml.org/sax/features/validation", true);

			//Xerces feature http://xml.org/sax/features/namespaces is set to true by default, 
			//which means the parser can distinguish between local names and qualified names. 
			// A warning is not necessary.
			parser.setFeature("http://xml.org/sax/features/namespaces", true);

			// do not resolve external entities of the parsed file
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// This property applies the schema only to documents whose elements have no namespace.
			parser.setProperty( "http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", 
					KBDOMParser.getUFT8Path(location));
			
			/*
			 * sets schema validation
			 */
			parser.setFeature("http://apache.org/xml/features/validation/schema", true);
			
			parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);

			parser.setErrorHandler( new XmlErrorHandler() );
			
			parser.parse(new InputSource(new FileInputStream(xmlFile.getPath())));
			
			// Reached only when the parse raises no exception, so document is set only for a file
			// that passed validation.
			document = parser.getDocument();
		}
		catch( SAXNotRecognizedException e ) {
			// An unrecognized feature or property name is reported to callers as a plain
			// SAXException.
			throw new SAXException( e.getMessage() );
		}
	}
}
