package com.dradara.measurement.configurationdata.jaxb.gen.v2.expression;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.dradara.measurement.configurationdata.jaxb.gen.v2.expression
 * package.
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
	 * schema derived classes for package:
	 * com.dradara.measurement.configurationdata.jaxb.gen.v2.expression
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link XMLV2ExpressionDataSource }
	 * 
	 */
	public XMLV2ExpressionDataSource createXMLV2ExpressionDataSource() {
		// Returns an empty root whose expressionChannels is null. The getter does not create that
		// container, so call setExpressionChannels before marshalling if the element has to
		// appear.
		return new XMLV2ExpressionDataSource();
	}

	/**
	 * Create an instance of {@link XMLV2ExpressionChannels }
	 * 
	 */
	public XMLV2ExpressionChannels createXMLV2ExpressionChannels() {
		// The returned container's channel list stays null until it is first read, so an unused
		// container writes no channel elements.
		return new XMLV2ExpressionChannels();
	}

	/**
	 * Create an instance of {@link XMLV2ExpressionChannel }
	 * 
	 */
	public XMLV2ExpressionChannel createXMLV2ExpressionChannel() {
		return new XMLV2ExpressionChannel();
	}
}
