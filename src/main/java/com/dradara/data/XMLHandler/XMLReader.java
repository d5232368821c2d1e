package com.dradara.data.XMLHandler;

import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A wrapper for the DOM parser. It
 * also handles all exceptions thrown by the parser and throws an
 * XMLReaderException instead.
 */
public class XMLReader {

	private static int DIGEST_LENGTH = 16;
	private static String schemaLocation = null;
	private IXMLDocumentHandler xmlDocumentHandler;
	private Element firstElement = null;

	/**
	 * Constructor
	 * 
	 * @param xmlDocumentHandler
	 *            handler that receives the parsed document element
	 */
	public XMLReader(IXMLDocumentHandler xmlDocumentHandler) {
		this.xmlDocumentHandler = xmlDocumentHandler;
		// Overwrites the schema path shared by all readers, which discards any value set earlier
		// through setSchemaLocation.
		schemaLocation = System.getProperty("systemxsd.dir") + File.separator
				+ "system_ST03A.xsd";
	}

	/**
	 * reads the XML input stream
	 * 
	 * @param firstStream
	 *            the xml file stream with digested
	 * @param secondStream
	 *            the xml file stream
	 * @param checkXML
	 *            boolean is use the xml validation (slower if true)
	 * @param requireDigest true if will be checked whether the digest is valid. Otherwise the digest is ignored  
	 * @throws XMLReaderException
	 */
	public void readXML(InputStream firstStream, InputStream secondStream, boolean checkXML, boolean requireDigest)
			throws XMLReaderException, ProjectExcetion {
		
		// The first stream is the digested copy and the second the plain XML. The digest is
		// checked only when requireDigest is true, and the returned stream is what gets parsed.
		InputStream is = new DigestVerifier().readDigestedFile(firstStream, secondStream, requireDigest);
		Document dom = parse(new InputSource(is), checkXML);
		// Stored before the handler runs, so getFirstElement reflects this document even if the
		// handler throws.
		firstElement = dom.getDocumentElement();
		xmlDocumentHandler.useDocument(dom.getDocumentElement());
	}

	/**
	 * reads the XML input file
	 * 
	 * @param projectXML
	 *            the xml file
	 * @param checkXML
	 *            boolean is use the xml validation (slower if true)
	 * @param requireDigest true if will be checked whether the digest is valid. Otherwise the digest is ignored  
	 * @throws XMLReaderException
	 */
	public void readXML(String projectXML, boolean checkXML, boolean requireDigest)
			throws XMLReaderException, ProjectExcetion {
		
		FileInputStream firstStream = null;
		FileInputStream secondStream = null;
		
		try {
			// The file is opened twice so that each stream reads it from the start, independently
			// of the other.
			firstStream = new FileInputStream(projectXML);
			secondStream = new FileInputStream(projectXML);
		} catch (IOException fileNotFoundException) {
			// If only the second open failed, the first stream is still open and has to be closed
			// here.
			try
			{
				if (firstStream != null) {firstStream.close();}
				if (secondStream != null) {secondStream.close();}
			} catch (IOException e) {
				//ignore nested exception
			}
			
			// Any failure to open is reported as file not found, naming the path.
			throw new XMLReaderException(MessageFormat.format(
					KBResourceBundle
					.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle")
					.getString("File_not_found_<_projectXML_>"), projectXML));
		}
		
		try 
		{
			readXML(firstStream, secondStream, checkXML, requireDigest);
		} finally 
		{
			// Both streams are closed whether reading succeeded or threw.
			try 
			{
				if (firstStream != null)
				{
					firstStream.close();
					firstStream = null;
				}
				if (secondStream != null)
				{
					secondStream.close();
					secondStream = null;
				}
			} catch (IOException e) 
			{
				// A failure while closing is reported with the same file-not-found message.
				throw new XMLReaderException(MessageFormat.format(	KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("File_not_found_<_projectXML_>"),
						projectXML));
			}
		}
	}
	
	/**
	 * reads the XML input file
	 * 
	 * @param projectXML
	 *            the xml file
	 * @param checkXML
	 *            boolean is use the xml validation (slower if true)
	 * @throws XMLReaderException
	 */
	public void readXML(String projectXML, boolean checkXML)
			throws XMLReaderException, ProjectExcetion {
		// Digest checking is required by default.
		readXML(projectXML, checkXML, true);
	}

	/**
	 * reads the XML input file with validation
	 * 
	 * @param projectXML
	 *            the xml file to read
	 * @throws XMLReaderException
	 */
	public void readXML(String projectXML) throws XMLReaderException,
			ProjectExcetion {
		// Defaults are schema validation on and digest required.
		readXML(projectXML, true, true);
	}

	/**
	 * reads the XML input stream with check XML schema stream which is slow.
	 * 
	 * @param firstStream
	 *            digested file stream
	 * @param secondStream
	 *            the xml file stream to read
	 * @throws XMLReaderException
	 */
	public void readXML(InputStream firstStream, InputStream secondStream)
			throws XMLReaderException, ProjectExcetion {
		readXML(firstStream, secondStream, true, true);
	}

	/**
	 * reads the XML input stream with check XML schema stream which is slow.
	 * 
	 * @param firstStream
	 *            digested file stream
	 * @param secondStream
	 *            the xml file stream to read
	 * @param checkXML
	 *            boolean is use the xml validation (slower if true)
	 * @throws XMLReaderException
	 */
	public void readXML(InputStream firstStream, InputStream secondStream,
			boolean checkXML) throws XMLReaderException, ProjectExcetion {
		readXML(firstStream, secondStream, checkXML, true);

	}
	
	/**
	 * calls the DOM parser and returns the parsed document
	 * 
	 * @param input
	 *            the input source to parse
	 * @param checkXML
	 *            use the schema validation (true/false)
	 * @throws XMLReaderException
	 */
	private Document parse(InputSource input, boolean checkXML)
			throws XMLReaderException {

		Document document = null;
		try {
			KBDOMParser parser = new KBDOMParser();

			parser.setSchemaLocation(schemaLocation);
			// One flag drives all four features, so turning validation off also turns off
			// namespace processing.
			parser.setFeature("http://apache.org/xml/features/validation/schema",
					checkXML);
			parser.setFeature(
					"http://apache.org/xml/features/validation/schema-full-checking",
					checkXML);
			parser.setFeature("http://xml.org/sax/features/validation", checkXML);
			parser.setFeature("http://xml.org/sax/features/namespaces", checkXML);
			// do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			parser.parse(input);
			document = parser.getDocument();			
		} catch (Exception e) {
			// Any exception, including a rejected feature name, becomes an XMLReaderException.
			// Only the message text of the cause is kept.
			throw new XMLReaderException(
					KBResourceBundle
							.getBundle(
									"com/dradara/data/XMLHandler/XMLHandlerResourceBundle")
							.getString("XML_reader_error")
							+ e.getMessage());
		}
		return document;

	}

	/**
	 * Takes effect for all readers, but only until the next constructor call resets it.
	 */
	public static void setSchemaLocation(String schemaLoc) {
		schemaLocation = schemaLoc;
	}
	
	/**
	 * Get the first document element.
	 * 
	 * @return the first document element.
	 */
	public Node getFirstElement() {
			// Null until a readXML call on this instance has parsed a document.
			return firstElement;
	}

}
