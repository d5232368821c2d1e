package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"ipsConfig"})
public class XMLV2SwConfig {

    // ipsConfig is optional and stays null when the element is absent.
    protected XMLV2IpsConfig ipsConfig;
    // Primitive and required, so a missing id reads as 0, which cannot be told apart from an
    // explicit 0 without schema validation. The remaining attributes use wrapper types and stay
    // null when absent.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    // anySimpleType attributes are kept as raw text with no type conversion.
    @XmlAttribute(name = "bswGeneration")
    @XmlSchemaType(name = "anySimpleType")
    protected String bswGeneration;
    @XmlAttribute(name = "applicationName")
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationName;
    @XmlAttribute(name = "applicationStn")
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationStn;
    @XmlAttribute(name = "applicationVersion")
    @XmlSchemaType(name = "anySimpleType")
    protected String applicationVersion;
    // Long wrapper that is null when the attribute is absent. No unit or epoch is defined by this
    // class.
    @XmlAttribute(name = "applicationCreationDate")
    protected Long applicationCreationDate;
    @XmlAttribute(name = "filterFileName")
    @XmlSchemaType(name = "anySimpleType")
    protected String filterFileName;
    // edlg has no default applied anywhere in this class, unlike the Boolean flags on the project
    // data source.
    @XmlAttribute(name = "edlg")
    protected Boolean edlg;

    /**
     * Gets the value of the ipsConfig property.
     *
     * @return possible object is
     * {@link XMLV2IpsConfig }
     */
    public XMLV2IpsConfig getIpsConfig() {
        return ipsConfig;
    }

    /**
     * Sets the value of the ipsConfig property.
     *
     * @param value allowed object is
     *              {@link XMLV2IpsConfig }
     */
    public void setIpsConfig(XMLV2IpsConfig value) {
        this.ipsConfig = value;
    }

    /**
     * Gets the value of the id property.
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the bswGeneration property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBswGeneration() {
        return bswGeneration;
    }

    /**
     * Sets the value of the bswGeneration property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBswGeneration(String value) {
        this.bswGeneration = value;
    }

    /**
     * Gets the value of the applicationName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Sets the value of the applicationName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setApplicationName(String value) {
        this.applicationName = value;
    }

    /**
     * Gets the value of the applicationStn property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getApplicationStn() {
        return applicationStn;
    }

    /**
     * Sets the value of the applicationStn property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setApplicationStn(String value) {
        this.applicationStn = value;
    }

    /**
     * Gets the value of the applicationVersion property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * Sets the value of the applicationVersion property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setApplicationVersion(String value) {
        this.applicationVersion = value;
    }

    /**
     * Gets the value of the applicationCreationDate property.
     *
     * @return possible object is
     * {@link Long }
     */
    public Long getApplicationCreationDate() {
        return applicationCreationDate;
    }

    /**
     * Sets the value of the applicationCreationDate property.
     *
     * @param value allowed object is
     *              {@link Long }
     */
    public void setApplicationCreationDate(Long value) {
        this.applicationCreationDate = value;
    }

    /**
     * Gets the value of the filterFileName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFilterFileName() {
        return filterFileName;
    }

    /**
     * Sets the value of the filterFileName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFilterFileName(String value) {
        this.filterFileName = value;
    }

    /**
     * Gets the value of the edlg property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isEdlg() {
        // Returns the stored Boolean as is, so it is null when the attribute is missing; unboxing
        // it in a condition throws NullPointerException.
        return edlg;
    }

    /**
     * Sets the value of the edlg property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setEdlg(Boolean value) {
        this.edlg = value;
    }

}
