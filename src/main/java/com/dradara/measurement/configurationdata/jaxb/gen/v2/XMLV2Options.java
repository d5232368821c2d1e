package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * All three options are optional attributes; absent ones stay null and are not written back, so a
 * saved file keeps only the options that were set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2Options {

    /**
     * The is-getters return Boolean, not boolean; writing if (isChannelListOnTop()) throws
     * NullPointerException when the attribute was absent.
     */
    @XmlAttribute(name = "channelListOnTop")
    protected Boolean channelListOnTop;
    /**
     * autoDisplayMode is free text; nothing here restricts it to known modes.
     */
    @XmlAttribute(name = "autoDisplayMode")
    protected String autoDisplayMode;
    @XmlAttribute(name = "saveAllFiles")
    protected Boolean saveAllFiles;

    /**
     * ruft den Wert der channelListOnTop-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isChannelListOnTop() {
        return channelListOnTop;
    }

    /**
     * legt den Wert der channelListOnTop-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setChannelListOnTop(Boolean value) {
        this.channelListOnTop = value;
    }

    /**
     * ruft den Wert der autoDisplayMode-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAutoDisplayMode() {
        return autoDisplayMode;
    }

    /**
     * legt den Wert der autoDisplayMode-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAutoDisplayMode(String value) {
        this.autoDisplayMode = value;
    }

    /**
     * ruft den Wert der saveAllFiles-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSaveAllFiles() {
        return saveAllFiles;
    }

    /**
     * legt den Wert der saveAllFiles-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSaveAllFiles(Boolean value) {
        this.saveAllFiles = value;
    }

}
