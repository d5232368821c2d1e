package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "errorChannel" })
public class XMLV2ErrorChannels {

    // required = true is not enforced: an empty list writes no errorChannel elements.
    @XmlElement(required = true)
    protected List<XMLV2ErrorChannel> errorChannel;

    /**
     * Gets the value of the errorChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the errorChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getErrorChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2ErrorChannel }
     * 
     * 
     */
    public List<XMLV2ErrorChannel> getErrorChannel() {
        // Created on first access so callers never see null. The returned list is live and is the
        // only way to add error channels, since no setter exists.
        if (errorChannel == null) {
            errorChannel = new ArrayList<XMLV2ErrorChannel>();
        }
        return this.errorChannel;
    }

}
