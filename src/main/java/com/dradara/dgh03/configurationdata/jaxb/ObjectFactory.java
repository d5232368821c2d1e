/*
 * JAXB registry for the DGH03 configuration XML. @XmlRegistry lets a JAXBContext built on this
 * package find the bound classes, and each method returns a new, empty instance of one of them,
 * from the data source root down to single channels.
 */
package com.dradara.dgh03.configurationdata.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public XMLDgh03DataSource createXMLDgh03DataSource() {
        return new XMLDgh03DataSource();
    }

    public XMLDgh03Root createXMLDgh03Root() {
        return new XMLDgh03Root();
    }

    public XMLDgh03AnalogChannels createXMLDgh03AnalogChannels() {
        return new XMLDgh03AnalogChannels();
    }

    public XMLDgh03DigitalChannels createXMLDgh03DigitalChannels() {
        return new XMLDgh03DigitalChannels();
    }

    public XMLDgh03ErrorChannel createXMLDgh03ErrorChannel() {
        return new XMLDgh03ErrorChannel();
    }

    public XMLDgh03DigitalChannel createXMLDgh03DigitalChannel() {
        return new XMLDgh03DigitalChannel();
    }

    public XMLDgh03AnalogChannel createXMLDgh03AnalogChannel() {
        return new XMLDgh03AnalogChannel();
    }
}
