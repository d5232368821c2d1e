/*
 * Maps the ioFile root element, the entry point for an I/O document, which holds an ordered list
 * of board elements.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.io;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "board"
})
@XmlRootElement(name = "ioFile")
public class XMLIoFile {

    // The list is not marked required, so a file with no boards yields an empty list through
    // getBoard.
    protected List<XMLBoard> board;

    public List<XMLBoard> getBoard() {
        if (board == null) {
            board = new ArrayList<XMLBoard>();
        }
        return this.board;
    }
}
