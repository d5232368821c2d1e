/*
 * JAXB registry for the trigger and frame data classes of this package; a JAXBContext created on
 * the package uses it to find them. Each method returns a new empty instance whose lists are still
 * null and whose ints are still 0.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    
    public XMLV2TriggerData createXMLV2TriggerData() {
        return new XMLV2TriggerData();
    }

    
    public XMLV2KcfData createXMLV2KcfData() {
        return new XMLV2KcfData();
    }

    
    public XMLV2FrameData createXMLV2FrameData() {
        return new XMLV2FrameData();
    }

    
    public XMLV2FrameInfoType createXMLV2FrameInfoType() {
        return new XMLV2FrameInfoType();
    }

    
    public XMLV2ParserInfo createXMLV2ParserInfo() {
        return new XMLV2ParserInfo();
    }

    
    public XMLV2Time createXMLV2Time() {
        return new XMLV2Time();
    }
    
    
    public XMLV2FrameChannel createXMLV2FrameChannel() {
        return new XMLV2FrameChannel();
    }

    
    /**
     * XMLV2KcfFrameInfo extends XMLV2FrameInfoType, so this instance can be placed wherever a
     * frame info is expected.
     */
    public XMLV2KcfFrameInfo createXMLV2KcfFrameInfo() {
        return new XMLV2KcfFrameInfo();
    }

    
    public XMLV2TimeOutOfBounds createXMLV2TimeOutOfBounds() {
        return new XMLV2TimeOutOfBounds();
    }

    
    public XMLV2LostData createXMLV2LostData() {
        return new XMLV2LostData();
    }

}
