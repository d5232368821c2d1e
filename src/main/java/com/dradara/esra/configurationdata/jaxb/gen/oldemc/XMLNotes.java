package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "note" })
public class XMLNotes {

    // Required only sets minOccurs in a generated schema. A document with no note elements still
    // unmarshals, and getNote then returns an empty list.
    @XmlElement(required = true)
    protected List<XMLNote> note;
    // None of the three indices is checked against the others or against the size of the note
    // list. A missing attribute reads as 0, which is also a valid index.
    @XmlAttribute(name = "upperNoteIndex", required = true)
    protected int upperNoteIndex;
    @XmlAttribute(name = "lowerNoteIndex", required = true)
    protected int lowerNoteIndex;
    @XmlAttribute(name = "notesMaxXIndex", required = true)
    protected int notesMaxXIndex;

    /**
     * Gets the value of the note property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the note property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getNote().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLNote }
     * 
     * 
     * @return
     *     The value of the note property.
     */
    public List<XMLNote> getNote() {
        // Lazily created, so getNote never returns null, and the list it returns is the one that
        // gets marshalled.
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
