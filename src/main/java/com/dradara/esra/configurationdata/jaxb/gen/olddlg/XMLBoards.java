package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List of boards
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "board"
})
public class XMLBoards {

    // Required means the schema expects at least one board element. JAXB still marshals an empty
    // list without complaint.
    @XmlElement(required = true)
    protected List<XMLBoard> board;

    /**
     * Gets the value of the board property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the board property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getBoard().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLBoard }
     * 
     * 
     */
    public List<XMLBoard> getBoard() {
        // Created on first read. No board elements in the input and an empty list look the same to
        // callers.
        if (board == null) {
            board = new ArrayList<XMLBoard>();
        }
        return this.board;
    }

}
