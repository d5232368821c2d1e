/*
 * Adds a required channel reference to the parser layout attributes inherited from
 * XMLV2ParserInfo.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2FrameChannel extends XMLV2ParserInfo {

    /**
     * As an int, a missing channelIDRef unmarshals as 0.
     */
    @XmlAttribute(name = "channelIDRef", required = true)
    protected int channelIDRef;

    
    public int getChannelIDRef() {
        return channelIDRef;
    }

    
    public void setChannelIDRef(int value) {
        this.channelIDRef = value;
    }

}
