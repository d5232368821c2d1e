package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * List of assigned channels
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "assignedChannel"
})
public class XMLAssignedChannels {

    // With no element annotation and FIELD access, each entry maps to an element named
    // assignedChannel.
    protected List<XMLAssignedChannel> assignedChannel;

    /**
     * Gets the value of the assignedChannel property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the assignedChannel property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAssignedChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLAssignedChannel }
     * 
     * 
     */
    public List<XMLAssignedChannel> getAssignedChannel() {
        // Created on first read, so callers can add to the result without a null check. Absent and
        // empty input both give an empty list.
        if (assignedChannel == null) {
            assignedChannel = new ArrayList<XMLAssignedChannel>();
        }
        return this.assignedChannel;
    }

}
