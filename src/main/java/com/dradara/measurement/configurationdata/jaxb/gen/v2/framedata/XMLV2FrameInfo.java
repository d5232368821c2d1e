package com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *            Representation of a frame info for a specific package id.
 *          
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}time"/>
 *         &lt;element ref="{}frameChannel" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="lengthInBytes" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "time",
    "frameChannel"
})
public class XMLV2FrameInfo {

    // propOrder writes time before any frameChannel, matching the schema sequence. Reordering the
    // names would change the XML layout.
    @XmlElement(required = true)
    protected XMLV2Time time;
    @XmlElement(required = true)
    protected List<XMLV2FrameChannel> frameChannel;
    // Both attributes are primitive ints. An absent value reads as 0 instead of failing, unless a
    // schema is set for unmarshalling.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    // The value is stored as given. Zero or negative values are not rejected, and nothing compares
    // it with the channel bit ranges.
    @XmlAttribute(name = "lengthInBytes", required = true)
    protected int lengthInBytes;

    /**
     * Gets the value of the time property.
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
     * Sets the value of the time property.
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
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the frameChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getFrameChannel().add(newItem);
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
        // The list is created on first read. An empty list writes no frameChannel element, even
        // though the schema asks for at least one.
        if (frameChannel == null) {
            frameChannel = new ArrayList<XMLV2FrameChannel>();
        }
        return this.frameChannel;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the lengthInBytes property.
     * 
     */
    public int getLengthInBytes() {
        return lengthInBytes;
    }

    /**
     * Sets the value of the lengthInBytes property.
     * 
     */
    public void setLengthInBytes(int value) {
        this.lengthInBytes = value;
    }

}
