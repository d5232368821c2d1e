package com.dradara.data.XMLHandler;

import com.dradara.util.LogViewTransmitter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.xerces.parsers.DOMParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import com.dradara.util.ILogView;

/**
 * Wraps a Xerces DOMParser with validation on and acts as its own error handler, so every warning,
 * error and fatal error stops the parse with a SAXException.
 */
public class KBDOMParser implements org.xml.sax.ErrorHandler {
	
	DOMParser parser;

	public KBDOMParser() {
		parser = new DOMParser();
		try {
			parser.setFeature("http://xml.org/sax/features/validation", true);
			// external entities are not resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ex) {
			// If a feature cannot be set, the parser is still built and used; only this log line
			// records it.
			LogViewTransmitter.create().println(ILogView.PROGRAMMER, "error in setting up parser feature" );
		}
		parser.setErrorHandler(this);
	}

	public void setProperty(String propertyId, Object value)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		parser.setProperty(propertyId, value);
	}

	public void setSchemaLocation(String originalPath)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		parser
				.setProperty(
						"http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
						getUFT8Path(originalPath));
	}

	/**
	 * Percent-encodes a path one character at a time for use as a schema location. ':' and '/' stay
	 * literal and a space becomes "%20" instead of URLEncoder's "+". Example: "C:\My Dir" gives
	 * "C:%5CMy%20Dir". If UTF-8 is unavailable, the path is returned unchanged.
	 */
	public static String getUFT8Path(String originalPath) {
		String schemaLocation = "";
		try {
			String subString;
			for (int i = 0; i < originalPath.length(); i++) {
				char character = originalPath.charAt(i);
				if (character == ' ') {
					schemaLocation += "%20";
				} else {
					subString = String.valueOf(character);
					// The path separator stays literal, as the drive colon does: encoded, an
					// absolute path such as /opt/winst/xsd would read as a relative name.
					if (!":".equals(subString) && !"/".equals(subString)) {
						schemaLocation += URLEncoder.encode(subString, "UTF-8");
					} else {
						schemaLocation += character;
					}
				}
			}
		} catch (UnsupportedEncodingException ex) {
			return originalPath;
		}
		return schemaLocation;
	}

	public void parse(InputSource source) throws Exception, SAXException {
		parser.parse(source);
	}

	public org.w3c.dom.Document getDocument() {
		return parser.getDocument();
	}
	
	public void setFeature(String featureId, boolean state) throws SAXNotRecognizedException,
		SAXNotSupportedException {
		parser.setFeature(featureId, state);
	}
	/** Warning. */
	public void warning(SAXParseException ex) throws SAXException {
		// Warnings are thrown as well, so even a validation warning aborts parsing.
		String errorStr = new String("[Warning] " + getLocationString(ex)+": "
				+ ex.getMessage());
		throw new SAXException(errorStr);
	}

	/** Error. */
	public void error(SAXParseException ex) throws SAXException {
		String errorStr = new String("[Error] "	+ getLocationString(ex)+": "
				+ ex.getMessage());
			throw new SAXException(errorStr);
	}

	/** Fatal error. */
	public void fatalError(SAXParseException ex) throws SAXException {
		String errorStr = new String("[Fatal Error] "+ getLocationString(ex)+": "
				+ ex.getMessage());
			throw new SAXException(errorStr);
	}

	/** Returns a string of the location. */
	private String getLocationString(SAXParseException ex) {
		// Builds "file:line:column" from the part of the systemId after the last '/'. Example:
		// "file:/p/a.xml", line 3, column 7 gives "a.xml:3:7". With no systemId the result starts
		// with ':'.
		StringBuffer str = new StringBuffer();
		String systemId = ex.getSystemId();
		if (systemId != null) {
			int index = systemId.lastIndexOf('/');
			if (index != -1) systemId = systemId.substring(index + 1);
			str.append(systemId);
		}
		str.append(':');
		str.append(ex.getLineNumber());
		str.append(':');
		str.append(ex.getColumnNumber());
		return str.toString();
	}

}
