package com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a package.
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

	public ObjectFactory() {
	}

	/**
	 * Each create method returns a new, empty instance: primitive attributes read 0, 0.0 or false
	 * and references read null until set. Only su06aDataSource is a root element, so it is the
	 * object to pass to a marshaller.
	 */
	public XMLV2Su06ADataSource createXMLV2Su06ADataSource() {
		return new XMLV2Su06ADataSource();
	}

	public XMLV2Su06ARoot createXMLV2Su06ARoot() {
		return new XMLV2Su06ARoot();
	}

	public XMLV2Su06ADigitalChannels createXMLV2Su06ADigitalChannels() {
		return new XMLV2Su06ADigitalChannels();
	}

	public XMLV2Su06AAnalogChannels createXMLV2Su06AAnalogChannels() {
		return new XMLV2Su06AAnalogChannels();
	}

	public XMLV2Su06AErrorChannel createXMLV2Su06AErrorChannel() {
		return new XMLV2Su06AErrorChannel();
	}

	public XMLV2Su06AOutputChannels createXMLV2Su06AOutputChannels() {
		return new XMLV2Su06AOutputChannels();
	}

	public XMLV2Su06AOutputChannel createXMLV2Su06AOutputChannel() {
		return new XMLV2Su06AOutputChannel();
	}

	public XMLV2Su06AAcceleratorChannel createXMLV2Su06AAcceleratorChannel() {
		return new XMLV2Su06AAcceleratorChannel();
	}

	public XMLV2Su06AAnalogChannel createXMLV2Su06AAnalogChannel() {
		return new XMLV2Su06AAnalogChannel();
	}

	public XMLV2Su06ADigitalChannel createXMLV2Su06ADigitalChannel() {
		return new XMLV2Su06ADigitalChannel();
	}

}
