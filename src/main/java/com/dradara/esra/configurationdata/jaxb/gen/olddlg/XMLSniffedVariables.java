package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{}FolderInfo">
 *       &lt;sequence>
 *         &lt;element name="board" type="{}Board2" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "",
        propOrder = {
            "board"
        })
@SuppressWarnings("all")
public class XMLSniffedVariables extends XMLFolderInfo
{

    // There is no @XmlElement here, so with field access the element name is taken from the field
    // name, "board". Renaming the field changes the XML and also requires changing propOrder. The
    // schema allows zero boards, and the content of the base FolderInfo type comes before them.
    protected List<XMLBoard2> board;

    /**
     * Gets the value of the board property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the board property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getBoard().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLBoard2 }
     */
    public List<XMLBoard2> getBoard()
    {
        // Lazy creation means the getter never returns null. Callers add and remove boards on the
        // returned list because there is no setter. A null or empty list writes no board elements.
        if (this.board == null)
        {
            this.board = new ArrayList<>();
        }
        return this.board;
    }
}
