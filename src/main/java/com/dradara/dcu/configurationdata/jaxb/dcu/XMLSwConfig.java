package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly as attributes of an anonymous-type element. The required flags shape a
 * generated schema. Without schema validation, a missing attribute just leaves its field at null
 * or 0.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSwConfig {

    /**
     * Primitive int and long fields cannot tell a missing attribute from an explicit zero.
     */
    @XmlAttribute(name = "id", required = true)
    protected int id;
    /**
     * anySimpleType keeps the schema type open, so any attribute text is accepted as a string.
     */
    @XmlAttribute(name = "applicationName", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationName;
    @XmlAttribute(name = "applicationStn", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationStn;
    @XmlAttribute(name = "applicationVersion", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationVersion;
    /**
     * This is held as a raw long, and nothing in this class converts or checks it.
     */
    @XmlAttribute(name = "applicationCreationDate", required = true)
    protected long applicationCreationDate;
    /**
     * This is the only optional attribute here. It is null when the element does not carry it.
     */
    @XmlAttribute(name = "filterFileName")
    @XmlSchemaType(name = "anySimpleType")
    protected String filterFileName;

    /**
     * Gets the value of the id property.
     *
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the applicationName property.
     *
     * @return
     * possible object is {@link String }
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Sets the value of the applicationName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setApplicationName(String value) {
        this.applicationName = value;
    }

    /**
     * Gets the value of the applicationStn property.
     *
     * @return
     * possible object is {@link String }
     */
    public String getApplicationStn() {
        return applicationStn;
    }

    /**
     * Sets the value of the applicationStn property.
     *
     * @param value allowed object is {@link String }
     */
    public void setApplicationStn(String value) {
        this.applicationStn = value;
    }

    /**
     * Gets the value of the applicationVersion property.
     *
     * @return
     * possible object is {@link String }
     */
    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * Sets the value of the applicationVersion property.
     *
     * @param value allowed object is {@link String }
     */
    public void setApplicationVersion(String value) {
        this.applicationVersion = value;
    }

    /**
     * Gets the value of the applicationCreationDate property.
     *
     */
    public long getApplicationCreationDate() {
        return applicationCreationDate;
    }

    /**
     * Sets the value of the applicationCreationDate property.
     *
     */
    public void setApplicationCreationDate(long value) {
        this.applicationCreationDate = value;
    }

    /**
     * Gets the value of the filterFileName property.
     *
     * @return
     * possible object is {@link String }
     */
    public String getFilterFileName() {
        return filterFileName;
    }

    /**
     * Sets the value of the filterFileName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setFilterFileName(String value) {
        this.filterFileName = value;
    }

}
