package com.dradara.gtm.configurationdata.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/** 
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.dradara.gtm.configurationdata.jaxb package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    /**
     * Create a new XMLGtmDataSource
     * 
     */
    public XMLGtmDataSource createXMLGtmDataSource() {
        // Each create method returns a fresh instance with no fields set; channel lists stay null
        // until their getter is first called.
        return new XMLGtmDataSource();
    }

    /**
     * Create a new XMLGtmRoot
     * 
     */
    public XMLGtmRoot createXMLGtmRoot() {
        return new XMLGtmRoot();
    }

    /**
     * Create a new XMLGtmAnalogChannels
     * 
     */
    public XMLGtmAnalogChannels createXMLGtmAnalogChannels() {
        return new XMLGtmAnalogChannels();
    }

    /**
     * Create a new XMLGtmDigitalChannels
     * 
     */
    public XMLGtmDigitalChannels createXMLGtmDigitalChannels() {
        return new XMLGtmDigitalChannels();
    }

    /**
     * Create a new XMLGtmDigitalChannel
     * 
     */
    public XMLGtmDigitalChannel createXMLGtmDigitalChannel() {
        return new XMLGtmDigitalChannel();
    }

    /**
     * Create a new XMLGtmAnalogChannel
     * 
     */
    public XMLGtmAnalogChannel createXMLGtmAnalogChannel() {
        return new XMLGtmAnalogChannel();
    }

}
