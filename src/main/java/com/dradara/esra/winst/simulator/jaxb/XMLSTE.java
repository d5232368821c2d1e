package com.dradara.esra.winst.simulator.jaxb;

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
 *         &lt;element ref="{}SwiBoard" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="timeBeforeReset" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="resetTime" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="unitInfoTime" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "swiBoard"
})
public class XMLSTE {

    // SwiBoard elements are optional (minOccurs 0). The list stays null until getSwiBoard creates
    // an empty one.
    @XmlElement(name = "SwiBoard")
    protected List<XMLSwiBoard> swiBoard;
    // Each of these three attributes reads as a fixed default when absent. Setting it to null
    // restores that default on the next get.
    @XmlAttribute(name = "timeBeforeReset")
    protected Integer timeBeforeReset;
    @XmlAttribute(name = "resetTime")
    protected Integer resetTime;
    @XmlAttribute(name = "unitInfoTime")
    protected Integer unitInfoTime;

    /**
     * Gets the value of the swiBoard property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the swiBoard property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSwiBoard().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLSwiBoard }
     *
     *
     */
    public List<XMLSwiBoard> getSwiBoard() {
        // The list is created lazily, so callers never get null. The returned list is live, and
        // boards added to it are marshalled with this object.
        if (swiBoard == null) {
            swiBoard = new ArrayList<XMLSwiBoard>();
        }
        return this.swiBoard;
    }

    /**
     * Gets the value of the timeBeforeReset property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public int getTimeBeforeReset() {
        // A missing timeBeforeReset yields 5000. The getter returns a primitive, so it never
        // throws on absence.
        if (timeBeforeReset == null) {
            return 5000;
        } else {
            return timeBeforeReset;
        }
    }

    /**
     * Sets the value of the timeBeforeReset property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setTimeBeforeReset(Integer value) {
        this.timeBeforeReset = value;
    }

    /**
     * Gets the value of the resetTime property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public int getResetTime() {
        // A missing resetTime yields 20000.
        if (resetTime == null) {
            return 20000;
        } else {
            return resetTime;
        }
    }

    /**
     * Sets the value of the resetTime property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setResetTime(Integer value) {
        this.resetTime = value;
    }

    /**
     * Gets the value of the unitInfoTime property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public int getUnitInfoTime() {
        // A missing unitInfoTime yields 15000.
        if (unitInfoTime == null) {
            return 15000;
        } else {
            return unitInfoTime;
        }
    }

    /**
     * Sets the value of the unitInfoTime property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setUnitInfoTime(Integer value) {
        this.unitInfoTime = value;
    }

}
