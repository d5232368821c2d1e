package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper element whose only content is the repeated measuredChannel entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "measuredChannel"
})
public class XMLV2MeasuredChannels {

	@XmlElement(required = true)
    protected List<XMLV2MeasuredChannel> measuredChannel;

    /**
     * Gets the value of the measuredChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the measuredChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMeasuredChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2MeasuredChannel }
     * 
     * 
     */
    public List<XMLV2MeasuredChannel> getMeasuredChannel() {
        // Created on first access so the getter never returns null; an empty list marshals to an
        // element with no entries, even though they are marked required.
        if (measuredChannel == null) {
            measuredChannel = new ArrayList<XMLV2MeasuredChannel>();
        }
        return this.measuredChannel;
    }

}
