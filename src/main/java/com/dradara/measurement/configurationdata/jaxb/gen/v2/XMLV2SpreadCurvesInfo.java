package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: SpreadCurvesInfo.
 * 
 * <p> Java class for spreadCurvesInfo complex type.
 * 
 * <p> The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;sequence>
 *     &lt;element name="scDisplayedRange" type="{}doubleRange"/>
 *     &lt;element name="channelRanges" type="{}channelRanges"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "scDisplayedRange",
    "channelRanges"
})
public class XMLV2SpreadCurvesInfo {

    // Both children are required and are written in propOrder order, scDisplayedRange first.
    // Renaming a field without updating propOrder makes JAXB context creation fail.
    @XmlElement(required = true)
    protected XMLV2DoubleRange scDisplayedRange;
    // Without schema validation, a missing element leaves its field null, so readers must check
    // for null despite the required flag.
    @XmlElement(required = true)
    protected XMLV2ChannelRanges channelRanges;

    /**
     * Gets the value of the scDisplayedRange property.
     * 
     * @return possible object is {@link XMLV2DoubleRange }
     */
    public XMLV2DoubleRange getScDisplayedRange() {
        return scDisplayedRange;
    }

    /**
     * Sets the value of the scDisplayedRange property.
     * 
     * @param value allowed object is {@link XMLV2DoubleRange }
     */
    public void setScDisplayedRange(XMLV2DoubleRange value) {
        this.scDisplayedRange = value;
    }

    /**
     * Gets the value of the channelRanges property.
     * 
     * @return possible object is {@link XMLV2ChannelRanges }
     */
    public XMLV2ChannelRanges getChannelRanges() {
        return channelRanges;
    }

    /**
     * Sets the value of the channelRanges property.
     * 
     * @param value allowed object is {@link XMLV2ChannelRanges }
     */
    public void setChannelRanges(XMLV2ChannelRanges value) {
        this.channelRanges = value;
    }

}
