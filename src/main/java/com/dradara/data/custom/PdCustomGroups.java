package com.dradara.data.custom;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "pdGroup"
})
@XmlRootElement(name = "pdCustomGroups")
public class PdCustomGroups {

    // One pdGroup element per entry, written in list order without a wrapper element.
    @XmlElement(required = true)
    protected List<PdGroup> pdGroup;

    /**
     * Gets the value of the pdGroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pdGroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPdGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PdGroup }
     * 
     * 
     */
    public List<PdGroup> getPdGroup() {
        // Created on first access so the getter never returns null. Additions made through the
        // returned list are what gets marshalled.
        if (pdGroup == null) {
            pdGroup = new ArrayList<PdGroup>();
        }
        return this.pdGroup;
    }

}
