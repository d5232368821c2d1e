package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "dlgTriggerChannel" })
public class XMLV2DlgTriggerChannels {

    // Optional trigger channel elements with no @XmlElement. An empty list marshals to no child
    // elements, while the three ring buffer attributes are still written.
    protected List<XMLV2DlgTriggerChannel> dlgTriggerChannel;
    // ringBufferStart and ringBufferStop are required ints that read 0 when absent. Nothing here
    // relates start to stop or limits their range.
    @XmlAttribute(name = "ringBufferStart", required = true)
    protected int ringBufferStart;
    // ringBufferMode is a required boolean and reads false when missing.
    @XmlAttribute(name = "ringBufferMode", required = true)
    protected boolean ringBufferMode;
    @XmlAttribute(name = "ringBufferStop", required = true)
    protected int ringBufferStop;

    /**
     * Gets the value of the dlgTriggerChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the dlgTriggerChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDlgTriggerChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2DlgTriggerChannel }
     * 
     * 
     */
    public List<XMLV2DlgTriggerChannel> getDlgTriggerChannel() {
        // Allocated on first call; never returns null and hands out the live list.
        if (dlgTriggerChannel == null) {
            dlgTriggerChannel = new ArrayList<XMLV2DlgTriggerChannel>();
        }
        return this.dlgTriggerChannel;
    }

    /**
     * Gets the value of the ringBufferStart property.
     * 
     */
    public int getRingBufferStart() {
        return ringBufferStart;
    }

    /**
     * Sets the value of the ringBufferStart property.
     * 
     */
    public void setRingBufferStart(int value) {
        this.ringBufferStart = value;
    }

    /**
     * Gets the value of the ringBufferMode property.
     * 
     */
    public boolean isRingBufferMode() {
        return ringBufferMode;
    }

    /**
     * Sets the value of the ringBufferMode property.
     * 
     */
    public void setRingBufferMode(boolean value) {
        this.ringBufferMode = value;
    }

    /**
     * Gets the value of the ringBufferStop property.
     * 
     */
    public int getRingBufferStop() {
        return ringBufferStop;
    }

    /**
     * Sets the value of the ringBufferStop property.
     * 
     */
    public void setRingBufferStop(int value) {
        this.ringBufferStop = value;
    }

}
