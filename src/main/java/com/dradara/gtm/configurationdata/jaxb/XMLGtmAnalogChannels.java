package com.dradara.gtm.configurationdata.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
* This class will be serialized to a file
* using JAXB.
* 
* 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "gtmAnalogChannel"
})
public class XMLGtmAnalogChannels {

    // With field access, JAXB fills this field directly on unmarshal. A null or empty list writes
    // no gtmAnalogChannel elements.
    protected List<XMLGtmAnalogChannel> gtmAnalogChannel;

    /**
     * Gets the value of the gtmAnalogChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the gtmAnalogChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGtmAnalogChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLGtmAnalogChannel }
     * 
     * 
     */
    public List<XMLGtmAnalogChannel> getGtmAnalogChannel() {
        // Lazy creation means callers never get null. The same list object is returned each time,
        // so edits go straight into this object.
        if (gtmAnalogChannel == null) {
            gtmAnalogChannel = new ArrayList<XMLGtmAnalogChannel>();
        }
        return this.gtmAnalogChannel;
    }

}
