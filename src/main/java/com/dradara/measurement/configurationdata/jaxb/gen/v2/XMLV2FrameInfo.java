package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so unmarshalling fills them without calling the setters; logic added
 * to a setter will not run on load.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "time",
    "frameChannel"
})
public class XMLV2FrameInfo {

	// propOrder writes time before all frameChannel elements; a renamed field must be renamed in
	// propOrder too, or creating the JAXB context fails.
	@XmlElement(required = true)
    protected XMLV2Time time;
    @XmlElement(required = true)
    protected List<XMLV2FrameChannel> frameChannel;
    // As a primitive, id reads as 0 when the attribute is missing from an unvalidated document,
    // the same as an explicit 0.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "lengthInBytes", required = true)
    protected int lengthInBytes;

    /**
     * ruft den Wert der time-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2Time }
     *     
     */
    public XMLV2Time getTime() {
        return time;
    }

    /**
     * legt den Wert der time-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2Time }
     *     
     */
    public void setTime(XMLV2Time value) {
        this.time = value;
    }

    /**
     * Gets the value of the frameChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the frameChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFrameChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2FrameChannel }
     * 
     * 
     */
    public List<XMLV2FrameChannel> getFrameChannel() {
        // Created on first access so callers never get null; an empty list writes no frameChannel
        // elements even though they are marked required.
        if (frameChannel == null) {
            frameChannel = new ArrayList<XMLV2FrameChannel>();
        }
        return this.frameChannel;
    }

    /**
     * ruft den Wert der id-Eigenschaft ab.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * legt den Wert der id-Eigenschaft fest.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * ruft den Wert der lengthInBytes-Eigenschaft ab.
     * 
     */
    public int getLengthInBytes() {
        return lengthInBytes;
    }

    /**
     * legt den Wert der lengthInBytes-Eigenschaft fest.
     * 
     */
    public void setLengthInBytes(int value) {
        this.lengthInBytes = value;
    }

}
