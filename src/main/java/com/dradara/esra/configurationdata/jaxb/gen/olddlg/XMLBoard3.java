package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Folder of a referenced board holding its ESRA variable channels
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel"
})
public class XMLBoard3
    extends XMLFolderInfo
{

    // The element name chooses the Java class when reading, and the object's class chooses the
    // element name when writing. Document order is kept across the mixed types. An object of a
    // class not listed here has no element name to be written under.
    @XmlElements({
        // Both plain ESRA variable element names map to the numbered types XMLEsraVariableChannel2
        // and XMLBooleanEsraVariableChannel2. The Dlg names map to the Dlg types.
        @XmlElement(name = "esraVariableChannel", type = XMLEsraVariableChannel2 .class),
        @XmlElement(name = "booleanEsraVariableChannel", type = XMLBooleanEsraVariableChannel2 .class),
        @XmlElement(name = "dlgEsraVariableChannel", type = XMLDlgEsraVariableChannel.class),
        @XmlElement(name = "dlgBooleanEsraVariableChannel", type = XMLDlgBooleanEsraVariableChannel.class)
    })
    protected List<XMLChannel> esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel;
    // Required in the schema but not enforced on unmarshal without validation, so it may still be
    // null.
    @XmlAttribute(name = "boardRef", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String boardRef;
    @XmlAttribute(name = "addressMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String addressMode;
    // Without an explicit schema type this maps as an ordinary string attribute. It stays null
    // when absent.
    @XmlAttribute(name = "filterFileName")
    protected String filterFileName;
    // Boxed Long, so null means the attribute was absent. Attribute text that is not a whole
    // number cannot be converted to this field.
    @XmlAttribute(name = "filterFileDate")
    protected Long filterFileDate;
    @XmlAttribute(name = "filterFileFromPrz")
    @XmlSchemaType(name = "anySimpleType")
    protected String filterFileFromPrz;
    // Kept as raw text; the accepted values are not checked here.
    @XmlAttribute(name = "aliasGenerationMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String aliasGenerationMode;
    // Held as text with no numeric conversion or unit handling, so callers parse it.
    @XmlAttribute(name = "cycleTime")
    protected String cycleTime;

    /**
     * Gets the value of the esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLEsraVariableChannel2 }
     * {@link XMLDlgEsraVariableChannel }
     * {@link XMLBooleanEsraVariableChannel2 }
     * {@link XMLDlgBooleanEsraVariableChannel }
     * 
     * 
     */
    public List<XMLChannel> getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel() {
        // Created on first read. Callers add entries of any of the four listed channel classes to
        // this one list.
        if (esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel == null) {
            esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel = new ArrayList<XMLChannel>();
        }
        return this.esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel;
    }

    /**
     * Gets the value of the boardRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBoardRef() {
        return boardRef;
    }

    /**
     * Sets the value of the boardRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBoardRef(String value) {
        this.boardRef = value;
    }

    /**
     * Gets the value of the addressMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddressMode() {
        return addressMode;
    }

    /**
     * Sets the value of the addressMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddressMode(String value) {
        this.addressMode = value;
    }

    /**
     * Gets the value of the filterFileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilterFileName() {
        return filterFileName;
    }

    /**
     * Sets the value of the filterFileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilterFileName(String value) {
        this.filterFileName = value;
    }

    /**
     * Gets the value of the filterFileDate property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getFilterFileDate() {
        return filterFileDate;
    }

    /**
     * Sets the value of the filterFileDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setFilterFileDate(Long value) {
        // Setting null removes the attribute from marshalled output.
        this.filterFileDate = value;
    }

    /**
     * Gets the value of the filterFileFromPrz property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilterFileFromPrz() {
        return filterFileFromPrz;
    }

    /**
     * Sets the value of the filterFileFromPrz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilterFileFromPrz(String value) {
        this.filterFileFromPrz = value;
    }

    /**
     * Gets the value of the aliasGenerationMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAliasGenerationMode() {
        return aliasGenerationMode;
    }

    /**
     * Sets the value of the aliasGenerationMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAliasGenerationMode(String value) {
        this.aliasGenerationMode = value;
    }

    /**
     * Gets the value of the cycleTime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCycleTime() {
        return cycleTime;
    }

    /**
     * Sets the value of the cycleTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCycleTime(String value) {
        this.cycleTime = value;
    }

}
