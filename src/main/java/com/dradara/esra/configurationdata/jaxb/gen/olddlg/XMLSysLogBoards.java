package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="{}sysLogBoard" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="status" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "",
        propOrder = {
            "sysLogBoard"
        })
@SuppressWarnings("all")
public class XMLSysLogBoards
{

    // There is no @XmlElement, so the element name comes from the field name, "sysLogBoard".
    // Renaming the field changes the XML and requires changing propOrder. The schema allows zero
    // boards.
    protected List<XMLSysLogBoard> sysLogBoard;
    // status is optional and held as an Integer. It is null when absent, and unboxing it into an
    // int throws NullPointerException.
    @XmlAttribute(
            name = "status")
    protected Integer status;

    /**
     * Gets the value of the sysLogBoard property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the sysLogBoard property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getSysLogBoard().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLSysLogBoard }
     */
    public List<XMLSysLogBoard> getSysLogBoard()
    {
        // Lazy creation means the getter never returns null. Boards are added or removed on the
        // returned list because there is no setter. An empty list writes no sysLogBoard elements.
        if (this.sysLogBoard == null)
        {
            this.sysLogBoard = new ArrayList<>();
        }
        return this.sysLogBoard;
    }

    /**
     * Gets the value of the status property.
     *
     * possible object is {@link Integer }
     */
    public Integer getStatus()
    {
        return this.status;
    }

    /**
     * Sets the value of the status property.
     *
     * allowed object is {@link Integer }
     */
    public void setStatus(Integer value)
    {
        this.status = value;
    }
}
