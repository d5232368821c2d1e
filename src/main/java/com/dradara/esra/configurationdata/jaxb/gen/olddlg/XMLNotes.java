package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}note" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="upperNoteIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="lowerNoteIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="notesMaxXIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "note"
})
public class XMLNotes {

    // The schema requires at least one note, but an empty list is not rejected here; it simply
    // writes no note elements.
    @XmlElement(required = true)
    protected List<XMLNote> note;
    // Plain ints with no range check. Nothing in this class keeps lowerNoteIndex at or below
    // upperNoteIndex, or either index within notesMaxXIndex or the size of the note list.
    @XmlAttribute(name = "upperNoteIndex", required = true)
    protected int upperNoteIndex;
    @XmlAttribute(name = "lowerNoteIndex", required = true)
    protected int lowerNoteIndex;
    @XmlAttribute(name = "notesMaxXIndex", required = true)
    protected int notesMaxXIndex;

    /**
     * Gets the value of the note property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the note property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNote().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLNote }
     * 
     * 
     */
    public List<XMLNote> getNote() {
        // Created on first access, so the getter never returns null. The returned list is live,
        // and is the only way to add notes because there is no setter.
        if (note == null) {
            note = new ArrayList<XMLNote>();
        }
        return this.note;
    }

    /**
     * Gets the value of the upperNoteIndex property.
     * 
     */
    public int getUpperNoteIndex() {
        return upperNoteIndex;
    }

    /**
     * Sets the value of the upperNoteIndex property.
     * 
     */
    public void setUpperNoteIndex(int value) {
        this.upperNoteIndex = value;
    }

    /**
     * Gets the value of the lowerNoteIndex property.
     * 
     */
    public int getLowerNoteIndex() {
        return lowerNoteIndex;
    }

    /**
     * Sets the value of the lowerNoteIndex property.
     * 
     */
    public void setLowerNoteIndex(int value) {
        this.lowerNoteIndex = value;
    }

    /**
     * Gets the value of the notesMaxXIndex property.
     * 
     */
    public int getNotesMaxXIndex() {
        return notesMaxXIndex;
    }

    /**
     * Sets the value of the notesMaxXIndex property.
     * 
     */
    public void setNotesMaxXIndex(int value) {
        this.notesMaxXIndex = value;
    }

}
