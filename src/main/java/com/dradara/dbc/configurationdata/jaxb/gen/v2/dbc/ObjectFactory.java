/*
 * Creates empty instances of each XML binding class in this package, one factory method per type,
 * for use when building objects from dbc data-source documents.
 */
package com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Marks the class as the JAXB registry that the binding context scans for factory methods.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public XMLV2DbcDataSource createXMLV2DbcDataSource() {
        return new XMLV2DbcDataSource();
    }

    public XMLV2DbcFolder createXMLV2DbcFolder() {
        return new XMLV2DbcFolder();
    }

    public XMLV2TransformedChannel createXMLV2TransformedChannel() {
        return new XMLV2TransformedChannel();
    }

    public XMLV2ChannelAttributes createXMLV2ChannelAttributes() {
        return new XMLV2ChannelAttributes();
    }

    public XMLV2DbcMessageFolder createXMLV2DbcMessageFolder() {
        return new XMLV2DbcMessageFolder();
    }

    public XMLV2DbcChannels createXMLV2DbcChannels() {
        return new XMLV2DbcChannels();
    }

    public XMLV2DbcChannel createXMLV2DbcChannel() {
        return new XMLV2DbcChannel();
    }

}
