package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}openedFolder" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "openedFolder"
})
public class XMLV2FolderInfo
{

    // The schema allows zero openedFolder elements (minOccurs 0), so an empty or null list is
    // valid and writes nothing. The element name comes from the field name.
    protected List<XMLV2OpenedFolder> openedFolder;

    /**
     * Gets the value of the openedFolder property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the openedFolder property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOpenedFolder().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLV2OpenedFolder }
     * 
     * 
     */
    public List<XMLV2OpenedFolder> getOpenedFolder()
    {
        if (openedFolder == null)
        {
            // Created on first access, so the getter never returns null. The returned list is the
            // field itself.
            openedFolder = new ArrayList<>();
        }
        return this.openedFolder;
    }

}
