package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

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
@XmlType(name = "", propOrder = { "applicationGroup" })
public class XMLProjectRoot
    extends XMLFolderInfo
{

    // Required only shapes a generated schema. Content inherited from XMLFolderInfo is marshalled
    // before these applicationGroup elements, and a root with none still unmarshals.
    @XmlElement(required = true)
    protected List<XMLApplicationGroup> applicationGroup;

    /**
     * Gets the value of the applicationGroup property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the applicationGroup property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getApplicationGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLApplicationGroup }
     * 
     * 
     * @return
     *     The value of the applicationGroup property.
     */
    public List<XMLApplicationGroup> getApplicationGroup() {
        // Lazily created, so getApplicationGroup never returns null, and the list it returns is
        // the one JAXB marshals.
        if (applicationGroup == null) {
            applicationGroup = new ArrayList<XMLApplicationGroup>();
        }
        return this.applicationGroup;
    }

}
