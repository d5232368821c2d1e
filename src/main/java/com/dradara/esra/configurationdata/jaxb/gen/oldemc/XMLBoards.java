package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Only holds the board list. Order in the list is order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "board"
})
public class XMLBoards {

    protected List<XMLBoard> board;

    /**
     * Gets the value of the board property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the board property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBoard().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLBoard }
     * 
     * 
     */
    public List<XMLBoard> getBoard() {
        // Created on first access so that callers can always add to it, as the builder does.
        if (board == null) {
            board = new ArrayList<XMLBoard>();
        }
        return this.board;
    }

}
