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
@XmlType(name = "", propOrder = { "applicationBoard" })
public class XMLV2ApplicationBoards {

    @XmlElement(required = true)
    protected List<XMLV2ApplicationBoard> applicationBoard;

    /**
     * Gets the value of the applicationBoard property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the applicationBoard property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getApplicationBoard().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2ApplicationBoard }
     * 
     * 
     */
    public List<XMLV2ApplicationBoard> getApplicationBoard() {
        // The list is created on first access, so this getter never returns null, and an absent
        // element gives an empty list. The returned list is the live backing list. An empty list
        // marshals to no applicationBoard elements despite required = true.
        if (applicationBoard == null) {
            applicationBoard = new ArrayList<XMLV2ApplicationBoard>();
        }
        return this.applicationBoard;
    }

}
