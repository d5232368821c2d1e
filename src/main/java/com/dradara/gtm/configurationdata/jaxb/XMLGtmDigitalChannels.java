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
    "gtmDigitalChannel"
})
public class XMLGtmDigitalChannels {

    // With field access, JAXB fills this field directly on unmarshal. A null or empty list writes
    // no gtmDigitalChannel elements.
    protected List<XMLGtmDigitalChannel> gtmDigitalChannel;

    /**
     * Gets the value of the gtmDigitalChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the gtmDigitalChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGtmDigitalChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLGtmDigitalChannel }
     * 
     * 
     */
    public List<XMLGtmDigitalChannel> getGtmDigitalChannel() {
        // Lazy creation means callers never get null. The same list object is returned each time,
        // so edits go straight into this object.
        if (gtmDigitalChannel == null) {
            gtmDigitalChannel = new ArrayList<XMLGtmDigitalChannel>();
        }
        return this.gtmDigitalChannel;
    }

}
