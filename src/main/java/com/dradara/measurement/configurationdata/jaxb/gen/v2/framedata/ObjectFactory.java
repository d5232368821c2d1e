package com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata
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
     * com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link XMLV2FrameData }
     * 
     */
    public XMLV2FrameData createXMLV2FrameData() {
        // Returns a root whose frameInfo list is null until first read, so it holds no frames
        // until entries are added.
        return new XMLV2FrameData();
    }

    /**
     * Create an instance of {@link XMLV2FrameInfo }
     * 
     */
    public XMLV2FrameInfo createXMLV2FrameInfo() {
        // In the result, time is null and id and lengthInBytes are 0 until set. The frameChannel
        // list is created on first read.
        return new XMLV2FrameInfo();
    }

    /**
     * Create an instance of {@link XMLV2ParserInfo }
     * 
     */
    public XMLV2ParserInfo createXMLV2ParserInfo() {
        // Every attribute starts at 0, false or null. None of them has a default to fall back on.
        return new XMLV2ParserInfo();
    }

    /**
     * Create an instance of {@link XMLV2Time }
     * 
     */
    public XMLV2Time createXMLV2Time() {
        return new XMLV2Time();
    }

    /**
     * Create an instance of {@link XMLV2FrameChannel }
     * 
     */
    public XMLV2FrameChannel createXMLV2FrameChannel() {
        // channelIDRef starts at 0, which reads the same as a real reference to id 0.
        return new XMLV2FrameChannel();
    }

}
