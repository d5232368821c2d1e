package com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *           Root element of a XML frame data source. A frame data allows to retrieve measurement
 *           data from frame buffer data.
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
 *         &lt;element ref="{}frameInfo" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "frameInfo"
})
@XmlRootElement(name = "frameData")
public class XMLV2FrameData {

    // The schema asks for at least one frameInfo, but nothing here enforces that. The list can be
    // empty, and then no frameInfo elements are written.
    @XmlElement(required = true)
    protected List<XMLV2FrameInfo> frameInfo;

    /**
     * Gets the value of the frameInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the frameInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getFrameInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2FrameInfo }
     * 
     * 
     */
    public List<XMLV2FrameInfo> getFrameInfo() {
        // The list is created lazily so callers never see null. Adding through the returned list
        // changes this object, because it is the field itself.
        if (frameInfo == null) {
            frameInfo = new ArrayList<XMLV2FrameInfo>();
        }
        // Entries keep the order in which they were unmarshalled or added, and they are marshalled
        // in that order.
        return this.frameInfo;
    }

}
