package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dcuv3Root"})
public class XMLDCUV3DataSource {

    // The only child element, which is why propOrder lists it alone. The uppercase element name is
    // set here, so the XML name does not follow the field name.
    @XmlElement(name = "DCUV3Root", required = true)
    protected XMLDCUV3Root dcuv3Root;
    // The builder always writes the fixed text DCU_V3 here. This and the other project attributes
    // are stored as plain strings.
    @XmlAttribute(name = "projectType")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectType;
    @XmlAttribute(name = "projectName")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectName;
    @XmlAttribute(name = "projectStnNumber")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectStnNumber;
    @XmlAttribute(name = "projectVersion")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectVersion;

    /**
     * Gets the value of the dcuv3Root property.
     *
     * @return possible object is
     * {@link XMLDCUV3Root }
     */
    public XMLDCUV3Root getDCUV3Root() {
        // Access is FIELD, so the XML names come from the field annotations and not from getter
        // names like this one.
        return dcuv3Root;
    }

    /**
     * Sets the value of the dcuv3Root property.
     *
     * @param value allowed object is
     *              {@link XMLDCUV3Root }
     */
    public void setDCUV3Root(XMLDCUV3Root value) {
        this.dcuv3Root = value;
    }

    /**
     * Gets the value of the projectType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getProjectType() {
        return projectType;
    }

    /**
     * Sets the value of the projectType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setProjectType(String value) {
        this.projectType = value;
    }

    /**
     * Gets the value of the projectName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Sets the value of the projectName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setProjectName(String value) {
        this.projectName = value;
    }

    /**
     * Gets the value of the projectStnNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getProjectStnNumber() {
        return projectStnNumber;
    }

    /**
     * Sets the value of the projectStnNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setProjectStnNumber(String value) {
        this.projectStnNumber = value;
    }

    /**
     * Gets the value of the projectVersion property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getProjectVersion() {
        return projectVersion;
    }

    /**
     * Sets the value of the projectVersion property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setProjectVersion(String value) {
        this.projectVersion = value;
    }

}
