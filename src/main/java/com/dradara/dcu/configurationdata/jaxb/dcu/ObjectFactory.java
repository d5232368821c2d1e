/*
 * JAXB registry with one factory method for each XML binding class in this package. Each method
 * just calls the no-argument constructor of its class. A new binding class in this package gets a
 * matching create method here so the registry can supply it.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB needs a public no-argument constructor to create the registry.
     */
    public ObjectFactory() {
    }

    public XMLDcuDataSource createXMLDcuDataSource() {
        return new XMLDcuDataSource();
    }

    public XMLSwConfig createXMLSwConfig() {
        return new XMLSwConfig();
    }

    public XMLDcu createXMLDcu() {
        return new XMLDcu();
    }

    public XMLErrorChannels createXMLErrorChannels() {
        return new XMLErrorChannels();
    }

    public XMLMpzInfo createXMLMpzInfo() {
        return new XMLMpzInfo();
    }

    public XMLTransformedChannel createXMLTransformedChannel() {
        return new XMLTransformedChannel();
    }

    public XMLChannelAttributes createXMLChannelAttributes() {
        return new XMLChannelAttributes();
    }

    public XMLErrorChannel createXMLErrorChannel() {
        return new XMLErrorChannel();
    }

    public XMLDcuTchChannels createXMLDcuTchChannels() {
        return new XMLDcuTchChannels();
    }

    public XMLDcuV3Pages createXMLDcuV3Pages() {
        return new XMLDcuV3Pages();
    }

    public XMLDcuV3Page createXMLDcuV3Page() {
        return new XMLDcuV3Page();
    }

    public XMLDcuV3Channels createXMLDcuV3Channels() {
        return new XMLDcuV3Channels();
    }

    public XMLDcuV3Channel createXMLDcuV3Channel() {
        return new XMLDcuV3Channel();
    }

    public XMLDcuTchChannel createXMLDcuTchChannel() {
        return new XMLDcuTchChannel();
    }

}
