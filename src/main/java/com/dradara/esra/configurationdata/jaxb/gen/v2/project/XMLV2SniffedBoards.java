package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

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
@XmlType(name = "", propOrder = {"sniffedBoard"})
public class XMLV2SniffedBoards {

    @XmlElement(required = true)
    protected List<XMLV2SniffedBoard> sniffedBoard;

    /**
     * Gets the value of the sniffedBoard property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sniffedBoard property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSniffedBoard().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2SniffedBoard }
     */
    public List<XMLV2SniffedBoard> getSniffedBoard() {
        // Created on first access so callers never see null. JAXB fills the field directly during
        // unmarshal. An empty list marshals to no elements, the same as a null one, so the
        // required mark is not enforced on write.
        if (sniffedBoard == null) {
            sniffedBoard = new ArrayList<XMLV2SniffedBoard>();
        }
        return this.sniffedBoard;
    }

}
