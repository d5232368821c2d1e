/*
 * JAXB binding for the dgh03Root element. It groups the analog channel list, the digital channel
 * list and the single error channel entry, plus a required cycleTime attribute, and
 * XMLDgh03DataSource holds one as its root child.
 */
package com.dradara.dgh03.configurationdata.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dgh03AnalogChannels", "dgh03DigitalChannels", "dgh03ErrorChannel"})
public class XMLDgh03Root {

    // These child elements are optional, so each getter may return null after reading a document
    // that lacks them.
    protected XMLDgh03AnalogChannels dgh03AnalogChannels;
    protected XMLDgh03DigitalChannels dgh03DigitalChannels;
    protected XMLDgh03ErrorChannel dgh03ErrorChannel;
    @XmlAttribute(name = "cycleTime", required = true)
    protected int cycleTime;


    public XMLDgh03AnalogChannels getDgh03AnalogChannels() {
        return dgh03AnalogChannels;
    }


    public void setDgh03AnalogChannels(XMLDgh03AnalogChannels value) {
        this.dgh03AnalogChannels = value;
    }


    public XMLDgh03DigitalChannels getDgh03DigitalChannels() {
        return dgh03DigitalChannels;
    }

    public void setDgh03DigitalChannels(XMLDgh03DigitalChannels value) {
        this.dgh03DigitalChannels = value;
    }

    public XMLDgh03ErrorChannel getDgh03ErrorChannel() {
        return dgh03ErrorChannel;
    }

    public void setDgh03ErrorChannel(XMLDgh03ErrorChannel value) {
        this.dgh03ErrorChannel = value;
    }


    public int getCycleTime() {
        return cycleTime;
    }

    public void setCycleTime(int value) {
        this.cycleTime = value;
    }

}
