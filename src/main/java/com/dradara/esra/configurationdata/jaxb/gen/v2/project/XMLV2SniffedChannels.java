package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sniffedChannel"})
public class XMLV2SniffedChannels {

    // Not marked required, so a channels element with no sniffedChannel children is valid.
    protected List<XMLV2SniffedChannel> sniffedChannel;

    /**
     * Gets the value of the sniffedChannel property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sniffedChannel property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSniffedChannel().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2SniffedChannel }
     */
    public List<XMLV2SniffedChannel> getSniffedChannel() {
        // Created lazily so callers always get a live list. JAXB fills the field directly, and an
        // empty list marshals to no elements.
        if (sniffedChannel == null) {
            sniffedChannel = new ArrayList<XMLV2SniffedChannel>();
        }
        return this.sniffedChannel;
    }

}
