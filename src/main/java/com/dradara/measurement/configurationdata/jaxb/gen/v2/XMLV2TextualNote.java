package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Textual note for the acquired channel.
 * 
 * <p> Java class for textualNote complex type.
 * 
 * <p> The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;attribute name="channelId" type="{http://www.w3.org/2001/XMLSchema}int" use="required" />
 *   &lt;attribute name="text" type="{http://www.w3.org/2001/XMLSchema}string" use="required" />
 *   &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" use="required" />
 *   &lt;attribute name="ts" type="{http://www.w3.org/2001/XMLSchema}long" use="required" />
 *   &lt;attribute name="dxLab" type="{http://www.w3.org/2001/XMLSchema}int" use="required" />
 *   &lt;attribute name="dyLab" type="{http://www.w3.org/2001/XMLSchema}int" use="required" />
 *   &lt;attribute name="preTs" type="{http://www.w3.org/2001/XMLSchema}long" use="required" />
 *   &lt;attribute name="preValue" type="{http://www.w3.org/2001/XMLSchema}double" use="required" />
 *   &lt;attribute name="postTs" type="{http://www.w3.org/2001/XMLSchema}long" use="required" />
 *   &lt;attribute name="postValue" type="{http://www.w3.org/2001/XMLSchema}double" use="required" />
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2TextualNote {

	/**
	 * All ten attributes are required, but six are int or long and two are double. Without schema
	 * validation, a missing attribute unmarshals without error as 0 or 0.0, so a zero timestamp or
	 * offset cannot be told apart from an absent one.
	 */
	@XmlAttribute(name = "channelId", required = true)
    protected int channelId;
    /**
     * text and description are the only attributes that can stay null. A null one is omitted on
     * marshalling, which yields a note the schema rejects.
     */
    @XmlAttribute(name = "text", required = true)
    protected String text;
    @XmlAttribute(name = "description", required = true)
    protected String description;
    /**
     * ts, preTs and postTs are 64-bit long to match xs:long. Narrowing any of them to int would
     * truncate values above 2147483647.
     */
    @XmlAttribute(name = "ts", required = true)
    protected long ts;
    @XmlAttribute(name = "dxLab", required = true)
    protected int dxLab;
    @XmlAttribute(name = "dyLab", required = true)
    protected int dyLab;
    @XmlAttribute(name = "preTs", required = true)
    protected long preTs;
    /**
     * preValue and postValue are the only fractional attributes, each paired by name with its own
     * timestamp, preTs or postTs. Nothing here checks that a value and its timestamp are
     * consistent.
     */
    @XmlAttribute(name = "preValue", required = true)
    protected double preValue;
    @XmlAttribute(name = "postTs", required = true)
    protected long postTs;
    @XmlAttribute(name = "postValue", required = true)
    protected double postValue;

    /**
     * Gets the value of the channelId property.
     * 
     */
    public int getChannelId() {
        return channelId;
    }

    /**
     * Sets the value of the channelId property.
     * 
     */
    public void setChannelId(int value) {
        this.channelId = value;
    }

    /**
     * Gets the value of the text property.
     * 
     * @return possible object is {@link String }
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the value of the text property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setText(String value) {
        this.text = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the ts property.
     * 
     */
    public long getTs() {
        return ts;
    }

    /**
     * Sets the value of the ts property.
     * 
     */
    public void setTs(long value) {
        this.ts = value;
    }

    /**
     * Gets the value of the dxLab property.
     * 
     */
    public int getDxLab() {
        return dxLab;
    }

    /**
     * Sets the value of the dxLab property.
     * 
     */
    public void setDxLab(int value) {
        this.dxLab = value;
    }

    /**
     * Gets the value of the dyLab property.
     * 
     */
    public int getDyLab() {
        return dyLab;
    }

    /**
     * Sets the value of the dyLab property.
     * 
     */
    public void setDyLab(int value) {
        this.dyLab = value;
    }

    /**
     * Gets the value of the preTs property.
     * 
     */
    public long getPreTs() {
        return preTs;
    }

    /**
     * Sets the value of the preTs property.
     * 
     */
    public void setPreTs(long value) {
        this.preTs = value;
    }

    /**
     * Gets the value of the preValue property.
     * 
     */
    public double getPreValue() {
        return preValue;
    }

    /**
     * Sets the value of the preValue property.
     * 
     */
    public void setPreValue(double value) {
        this.preValue = value;
    }

    /**
     * Gets the value of the postTs property.
     * 
     */
    public long getPostTs() {
        return postTs;
    }

    /**
     * Sets the value of the postTs property.
     * 
     */
    public void setPostTs(long value) {
        this.postTs = value;
    }

    /**
     * Gets the value of the postValue property.
     * 
     */
    public double getPostValue() {
        return postValue;
    }

    /**
     * Sets the value of the postValue property.
     * 
     */
    public void setPostValue(double value) {
        this.postValue = value;
    }

}
