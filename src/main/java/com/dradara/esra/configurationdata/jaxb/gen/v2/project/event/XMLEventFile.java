/*
 * Maps the eventFile root element, the entry point for unmarshalling an event document, which
 * holds an ordered list of board elements, each carrying its own events.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.event;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "board"
})
@XmlRootElement(name = "eventFile")
public class XMLEventFile {

    @XmlElement(required = true)
    protected List<XMLBoard> board;

    // Lazily creates the list and returns it live, so adding to it is the only way to add boards.
    public List<XMLBoard> getBoard() {
        if (board == null) {
            board = new ArrayList<XMLBoard>();
        }
        return this.board;
    }
}
