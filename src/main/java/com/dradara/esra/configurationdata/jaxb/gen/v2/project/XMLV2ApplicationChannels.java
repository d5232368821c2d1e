package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "applicationChannel" })
public class XMLV2ApplicationChannels {

    // Without @XmlElement the applicationChannel elements are optional. Zero channels is valid and
    // leaves the list empty.
    protected List<XMLV2ApplicationChannel> applicationChannel;

    /**
     * Gets the value of the applicationChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the applicationChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getApplicationChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2ApplicationChannel }
     * 
     * 
     */
    public List<XMLV2ApplicationChannel> getApplicationChannel() {
        // Created on first call so the getter never returns null. The caller edits the live list,
        // which is the only way to add channels since no setter exists.
        if (applicationChannel == null) {
            applicationChannel = new ArrayList<XMLV2ApplicationChannel>();
        }
        return this.applicationChannel;
    }

}
