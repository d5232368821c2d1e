package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Folder holding the boards of an application group
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "board"
})
public class XMLApplicationGroup
    extends XMLFolderInfo
{

    // The field has no element annotation, so with FIELD access it maps to repeated elements named
    // board. Those elements follow the content inherited from XMLFolderInfo.
    protected List<XMLBoard3> board;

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
     * {@link XMLBoard3 }
     * 
     * 
     */
    public List<XMLBoard3> getBoard() {
        // Created on first read so the getter never returns null. A group with no board elements
        // and one with an empty list look the same to callers.
        if (board == null) {
            board = new ArrayList<XMLBoard3>();
        }
        return this.board;
    }

}
