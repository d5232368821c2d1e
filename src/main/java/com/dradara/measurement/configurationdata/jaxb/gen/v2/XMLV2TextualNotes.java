package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Collection of textual notes for the acquired channel.
 * 
 * <p> Java class for textualNotes complex type.
 * 
 * <p> The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;sequence>
 *     &lt;element ref="{}textualNote" maxOccurs="unbounded"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "textualNote"
})
public class XMLV2TextualNotes {

	// The schema asks for at least one textualNote. An empty list marshals as an element with no
	// children and fails that rule under validation.
	@XmlElement(required = true)
    protected List<XMLV2TextualNote> textualNote;

    /**
     * Gets the value of the textualNote property.
     * 
     * <p> This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the textualNote property.
     * 
     * <p> For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTextualNote().add(newItem);
     * </pre>
     * 
     * <p> Objects of the following type(s) are allowed in the list
     * {@link XMLV2TextualNote }
     */
    public List<XMLV2TextualNote> getTextualNote() {
        // Lazily created, so the getter never returns null and later calls return the same list
        // object.
        if (textualNote == null) {
            textualNote = new ArrayList<XMLV2TextualNote>();
        }
        return this.textualNote;
    }

}
