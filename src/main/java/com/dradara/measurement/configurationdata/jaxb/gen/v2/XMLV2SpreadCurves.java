package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Spread curves id and ranged in ChannelRange object.
 * 
 * <p> Java class for spreadCurves complex type.
 * 
 * <p> The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;choice maxOccurs="unbounded">
 *     &lt;element name="channelID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *     &lt;element name="channelRange" type="{}doubleRange"/>
 *   &lt;/choice>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "channelIDAndChannelRange"
})
public class XMLV2SpreadCurves {

    // A repeated choice held in one list, so document order is kept and each id keeps its position
    // relative to each range through a round trip. On marshalling, the element name comes from the
    // runtime type: Integer becomes channelID and XMLV2DoubleRange becomes channelRange. No other
    // type maps to an element.
    @XmlElements({
        @XmlElement(name = "channelID", type = Integer.class, required = true),
        @XmlElement(name = "channelRange", type = XMLV2DoubleRange.class, required = true)
    })
    protected List<Object> channelIDAndChannelRange;

    /**
     * Gets the value of the channelIDAndChannelRange property.
     * 
     * <p> This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the channelIDAndChannelRange property.
     * 
     * <p> For example, to add a new item, do as follows:
     * 
     * <pre>
     * getChannelIDAndChannelRange().add(newItem);
     * </pre>
     * 
     * <p> Objects of the following type(s) are allowed in the list
     * {@link Integer }
     * {@link XMLV2DoubleRange }
     */
    public List<Object> getChannelIDAndChannelRange() {
        // Never returns null, and an empty list marshals to no children.
        if (channelIDAndChannelRange == null) {
            channelIDAndChannelRange = new ArrayList<Object>();
        }
        return this.channelIDAndChannelRange;
    }

}
