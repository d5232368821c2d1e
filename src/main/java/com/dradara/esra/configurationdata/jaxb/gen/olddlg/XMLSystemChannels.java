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
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}systemChannel" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "",
        propOrder = {
            "systemChannel"
        })
@SuppressWarnings("all")
public class XMLSystemChannels
{

    // There is no @XmlElement, so the element name is the field name, "systemChannel". Renaming
    // the field changes the XML and requires changing propOrder. The schema allows zero channels.
    protected List<XMLSystemChannel> systemChannel;

    /**
     * Gets the value of the systemChannel property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the systemChannel property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getSystemChannel().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLSystemChannel }
     */
    public List<XMLSystemChannel> getSystemChannel()
    {
        // Lazy creation means the getter never returns null. Channels are added on the returned
        // list because there is no setter. A null or empty list writes no systemChannel elements.
        if (this.systemChannel == null)
        {
            this.systemChannel = new ArrayList<>();
        }
        return this.systemChannel;
    }
}
