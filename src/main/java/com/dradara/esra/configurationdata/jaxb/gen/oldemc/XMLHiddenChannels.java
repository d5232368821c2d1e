package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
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
 *         &lt;group ref="{}su06ASystemChannelAndSystemChannelAndDgh03SystemChannel" maxOccurs="unbounded" minOccurs="0"/>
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
    "su06ASystemChannelAndSystemChannelAndDgh03SystemChannel"
})
public class XMLHiddenChannels {

    // Element refs keep the XML element name inside each JAXBElement. The DGH03 and SU06A entries
    // both carry a plain XMLChannel, so the element name, not the Java class, decides what is
    // written. All three kinds share one list, kept in insertion order.
    @XmlElementRefs({
        @XmlElementRef(name = "systemChannel", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "su06aSystemChannel", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "dgh03SystemChannel", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<? extends XMLChannel>> su06ASystemChannelAndSystemChannelAndDgh03SystemChannel;

    /**
     * Gets the value of the su06ASystemChannelAndSystemChannelAndDgh03SystemChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the su06ASystemChannelAndSystemChannelAndDgh03SystemChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link XMLChannel }{@code >}
     * {@link JAXBElement }{@code <}{@link XMLSystemChannel }{@code >}
     * 
     * 
     */
    public List<JAXBElement<? extends XMLChannel>> getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel() {
        // Created on first access. Callers add through the returned list, since there is no
        // setter.
        if (su06ASystemChannelAndSystemChannelAndDgh03SystemChannel == null) {
            su06ASystemChannelAndSystemChannelAndDgh03SystemChannel = new ArrayList<JAXBElement<? extends XMLChannel>>();
        }
        return this.su06ASystemChannelAndSystemChannelAndDgh03SystemChannel;
    }

}
