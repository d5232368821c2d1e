package com.dradara.esra.winst.simulator.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="nodeNumber" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="downloadTime" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="downloadResult" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="eraseTime" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="eraseResult" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSwiBoard {

    /**
     * nodeNumber is a primitive int, so a missing attribute leaves it at 0, which cannot be told
     * apart from an explicit nodeNumber="0".
     */
    @XmlAttribute(name = "nodeNumber", required = true)
    protected int nodeNumber;
    @XmlAttribute(name = "downloadTime")
    protected Integer downloadTime;
    @XmlAttribute(name = "downloadResult")
    protected Boolean downloadResult;
    @XmlAttribute(name = "eraseTime")
    protected Integer eraseTime;
    @XmlAttribute(name = "eraseResult")
    protected Boolean eraseResult;

    /**
     * Gets the value of the nodeNumber property.
     *
     */
    public int getNodeNumber() {
        return nodeNumber;
    }

    /**
     * Sets the value of the nodeNumber property.
     *
     */
    public void setNodeNumber(int value) {
        this.nodeNumber = value;
    }

    /**
     * Gets the value of the downloadTime property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public int getDownloadTime() {
        // A missing downloadTime yields 2000. Setting null restores that default.
        if (downloadTime == null) {
            return 2000;
        } else {
            return downloadTime;
        }
    }

    /**
     * Sets the value of the downloadTime property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setDownloadTime(Integer value) {
        this.downloadTime = value;
    }

    /**
     * Gets the value of the downloadResult property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isDownloadResult() {
        // downloadResult defaults to true, unlike the boolean defaults in XMLResponse, which read
        // as false when absent.
        if (downloadResult == null) {
            return true;
        } else {
            return downloadResult;
        }
    }

    /**
     * Sets the value of the downloadResult property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setDownloadResult(Boolean value) {
        this.downloadResult = value;
    }

    /**
     * Gets the value of the eraseTime property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public int getEraseTime() {
        // A missing eraseTime yields 300.
        if (eraseTime == null) {
            return 300;
        } else {
            return eraseTime;
        }
    }

    /**
     * Sets the value of the eraseTime property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setEraseTime(Integer value) {
        this.eraseTime = value;
    }

    /**
     * Gets the value of the eraseResult property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isEraseResult() {
        // eraseResult also defaults to true when absent or set to null.
        if (eraseResult == null) {
            return true;
        } else {
            return eraseResult;
        }
    }

    /**
     * Sets the value of the eraseResult property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setEraseResult(Boolean value) {
        this.eraseResult = value;
    }

}
