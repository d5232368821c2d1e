package com.dradara.esra.winst.simulator.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.dradara.esra.winst.simulator.jaxb
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link XMLData }
	 * 
	 */
	public XMLData createXMLData() {
		// JAXB finds the bound classes through this @XmlRegistry class. A context built from the
		// package name only knows the types reachable from these factory methods, so a class added
		// to the package also needs a create method here.
		return new XMLData();
	}

	/**
	 * Create an instance of {@link XMLParameters }
	 * 
	 */
	public XMLParameters createXMLParameters() {
		// Every factory method returns a fresh, empty instance. Lists stay null until their getter
		// is first called and optional attributes stay null, so the getter defaults (delay 0,
		// scope 1, length 8 and so on) apply until a value is set.
		return new XMLParameters();
	}

	/**
	 * Create an instance of {@link XMLFST }
	 * 
	 */
	public XMLFST createXMLFST() {
		return new XMLFST();
	}

	/**
	 * Create an instance of {@link XMLMessages }
	 * 
	 */
	public XMLMessages createXMLMessages() {
		return new XMLMessages();
	}

	/**
	 * Create an instance of {@link XMLCAN }
	 * 
	 */
	public XMLCAN createXMLCAN() {
		// XMLCAN keeps CANMessage and MeasurementMessages in one untyped list. Only instances of
		// the two classes created by their factory methods here may be added to it.
		return new XMLCAN();
	}

	/**
	 * Create an instance of {@link XMLSTE }
	 * 
	 */
	public XMLSTE createXMLSTE() {
		return new XMLSTE();
	}

	/**
	 * Create an instance of {@link XMLBSL }
	 * 
	 */
	public XMLBSL createXMLBSL() {
		return new XMLBSL();
	}

	/**
	 * Create an instance of {@link XMLCANRule }
	 * 
	 */
	public XMLCANRule createXMLCANRule() {
		return new XMLCANRule();
	}

	/**
	 * Create an instance of {@link XMLCANRequestPattern }
	 * 
	 */
	public XMLCANRequestPattern createXMLCANRequestPattern() {
		return new XMLCANRequestPattern();
	}

	/**
	 * Create an instance of {@link XMLCANResponse }
	 * 
	 */
	public XMLCANResponse createXMLCANResponse() {
		return new XMLCANResponse();
	}

	/**
	 * Create an instance of {@link XMLCANResponseData }
	 * 
	 */
	public XMLCANResponseData createXMLCANResponseData() {
		return new XMLCANResponseData();
	}

	/**
	 * Create an instance of {@link XMLCANRequestData }
	 * 
	 */
	public XMLCANRequestData createXMLCANRequestData() {
		return new XMLCANRequestData();
	}

	/**
	 * Create an instance of {@link XMLSwiBoard }
	 * 
	 */
	public XMLSwiBoard createXMLSwiBoard() {
		return new XMLSwiBoard();
	}

	/**
	 * Create an instance of {@link XMLCANMessage }
	 * 
	 */
	public XMLCANMessage createXMLCANMessage() {
		return new XMLCANMessage();
	}

	/**
	 * Create an instance of {@link XMLMeasurementMessages }
	 * 
	 */
	public XMLMeasurementMessages createXMLMeasurementMessages() {
		return new XMLMeasurementMessages();
	}

	/**
	 * Create an instance of {@link XMLMeasurementMessage }
	 * 
	 */
	public XMLMeasurementMessage createXMLMeasurementMessage() {
		return new XMLMeasurementMessage();
	}

	/**
	 * Create an instance of {@link XMLRequest }
	 * 
	 */
	public XMLRequest createXMLRequest() {
		return new XMLRequest();
	}

	/**
	 * Create an instance of {@link XMLRequestPattern }
	 * 
	 */
	public XMLRequestPattern createXMLRequestPattern() {
		return new XMLRequestPattern();
	}

	/**
	 * Create an instance of {@link XMLResponse }
	 * 
	 */
	public XMLResponse createXMLResponse() {
		return new XMLResponse();
	}

	/**
	 * Create an instance of {@link XMLResponseData }
	 * 
	 */
	public XMLResponseData createXMLResponseData() {
		return new XMLResponseData();
	}

	/**
	 * Create an instance of {@link XMLRequestData }
	 * 
	 */
	public XMLRequestData createXMLRequestData() {
		return new XMLRequestData();
	}

	/**
	 * Create an instance of {@link XMLFileMap }
	 * 
	 */
	public XMLFileMap createXMLFileMap() {
		return new XMLFileMap();
	}

}
