package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type extending transformedChannel.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2SniffedChannel
        extends XMLV2TransformedChannel {

    /**
     * Boolean wrapper with no default: isIsVisible returns null when the attribute is absent, so
     * unboxing it directly throws NullPointerException.
     */
    @XmlAttribute(name = "isVisible")
    protected Boolean isVisible;
    /**
     * startBit, sizeInBit and signed are required primitives, so absent attributes read as 0 or
     * false without error unless validated. startBit and sizeInBit are not checked against each
     * other or against any range here.
     */
    @XmlAttribute(name = "startBit", required = true)
    protected int startBit;
    @XmlAttribute(name = "sizeInBit", required = true)
    protected int sizeInBit;
    @XmlAttribute(name = "signed", required = true)
    protected boolean signed;

    /**
     * Gets the value of the isVisible property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsVisible() {
        return isVisible;
    }

    /**
     * Sets the value of the isVisible property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setIsVisible(Boolean value) {
        this.isVisible = value;
    }

    /**
     * Gets the value of the startBit property.
     */
    public int getStartBit() {
        return startBit;
    }

    /**
     * Sets the value of the startBit property.
     */
    public void setStartBit(int value) {
        this.startBit = value;
    }

    /**
     * Gets the value of the sizeInBit property.
     */
    public int getSizeInBit() {
        return sizeInBit;
    }

    /**
     * Sets the value of the sizeInBit property.
     */
    public void setSizeInBit(int value) {
        this.sizeInBit = value;
    }

    /**
     * Gets the value of the signed property.
     */
    public boolean isSigned() {
        return signed;
    }

    /**
     * Sets the value of the signed property.
     */
    public void setSigned(boolean value) {
        this.signed = value;
    }

}
