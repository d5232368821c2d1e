package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "board"
})
public class XMLEvents
    extends XMLFolderInfo
{

    // Each list item is a board element with no wrapper. The name and isOpened attributes come
    // from XMLFolderInfo.
    protected List<XMLBoard5> board;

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
     * {@link XMLBoard5 }
     *
     *
     */
    public List<XMLBoard5> getBoard() {
        // The list is created on first access, so this getter never returns null. An empty list
        // writes no board elements.
        if (board == null) {
            board = new ArrayList<XMLBoard5>();
        }
        return this.board;
    }

}
