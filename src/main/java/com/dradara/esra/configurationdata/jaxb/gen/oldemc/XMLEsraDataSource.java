package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XMLEsraDataSource complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "projectRoot"
})
public class XMLEsraDataSource {

    // The only child element, as propOrder lists; every other property is an attribute.
    @XmlElement(required = true)
    protected XMLProjectRoot projectRoot;
    // All four project attributes are optional, and null values are left out of the XML.
    // XMLEsraDataSourceBuilder sets projectType to "ESRA" or "DCU_TCH".
    @XmlAttribute(name = "projectType")
    protected String projectType;
    @XmlAttribute(name = "projectName")
    protected String projectName;
    // Typed anySimpleType in the schema, so any text is kept as a String without format checks;
    // projectVersion is the same.
    @XmlAttribute(name = "projectStnNumber")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectStnNumber;
    @XmlAttribute(name = "projectVersion")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectVersion;

    /**
     * Gets the value of the projectRoot property.
     */
    public XMLProjectRoot getProjectRoot() {
        return projectRoot;
    }

    /**
     * Sets the value of the projectRoot property.
     */
    public void setProjectRoot(XMLProjectRoot value) {
        this.projectRoot = value;
    }

    /**
     * Gets the value of the projectType property.
     */
    public String getProjectType() {
        return projectType;
    }

    /**
     * Sets the value of the projectType property.
     */
    public void setProjectType(String value) {
        this.projectType = value;
    }

    /**
     * Gets the value of the projectName property.
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Sets the value of the projectName property.
     */
    public void setProjectName(String value) {
        this.projectName = value;
    }

    /**
     * Gets the value of the projectStnNumber property.
     */
    public String getProjectStnNumber() {
        return projectStnNumber;
    }

    /**
     * Sets the value of the projectStnNumber property.
     */
    public void setProjectStnNumber(String value) {
        this.projectStnNumber = value;
    }

    /**
     * Gets the value of the projectVersion property.
     */
    public String getProjectVersion() {
        return projectVersion;
    }

    /**
     * Sets the value of the projectVersion property.
     */
    public void setProjectVersion(String value) {
        this.projectVersion = value;
    }

}
