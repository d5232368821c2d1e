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
@XmlType(name = "", propOrder = { "board" })
public class XMLV2Boards {

    // Marked required, yet an empty list marshals to no board elements.
    @XmlElement(required = true)
    protected List<XMLV2Board> board;

    /**
     * Gets the value of the board property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the board property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getBoard().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2Board }
     * 
     * 
     */
    public List<XMLV2Board> getBoard() {
        // Allocated on first call so the getter never returns null. The live list is returned, so
        // edits show up in this object.
        if (board == null) {
            board = new ArrayList<XMLV2Board>();
        }
        return this.board;
    }

}
