package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"swConfig"})
public class XMLV2SwConfigs {

    // Required by the schema but enforced only by validation. A document with no swConfig children
    // yields an empty list once the getter is called.
    @XmlElement(required = true)
    protected List<XMLV2SwConfig> swConfig;

    /**
     * Gets the value of the swConfig property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the swConfig property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSwConfig().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2SwConfig }
     */
    public List<XMLV2SwConfig> getSwConfig() {
        // Lazy creation keeps the getter from returning null. The list is live, so items added
        // through it are what gets marshalled.
        if (swConfig == null) {
            swConfig = new ArrayList<XMLV2SwConfig>();
        }
        return this.swConfig;
    }

}
