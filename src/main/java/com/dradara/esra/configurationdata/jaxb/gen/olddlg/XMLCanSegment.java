package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for canSegment complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="canSegment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="connectionInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="projectName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="projectStnNumber">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "canSegment", propOrder = {
    "connectionInfo"
})
public class XMLCanSegment {

    // connectionInfo is the only child element and is optional (minOccurs 0). It is null when
    // absent, and a null value is not written.
    protected XMLConnectionInfo connectionInfo;
    // projectName is an optional attribute. It is null when absent and left out when null.
    @XmlAttribute(name = "projectName")
    protected String projectName;
    // projectStnNumber has type anySimpleType in the schema, so JAXB keeps it as a plain String
    // and checks no format.
    @XmlAttribute(name = "projectStnNumber")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectStnNumber;

    /**
     * Gets the value of the connectionInfo property.
     * 
     * @return
     *     possible object is
     *     {@link XMLConnectionInfo }
     *     
     */
    public XMLConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Sets the value of the connectionInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLConnectionInfo }
     *     
     */
    public void setConnectionInfo(XMLConnectionInfo value) {
        this.connectionInfo = value;
    }

    /**
     * Gets the value of the projectName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Sets the value of the projectName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectName(String value) {
        this.projectName = value;
    }

    /**
     * Gets the value of the projectStnNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectStnNumber() {
        return projectStnNumber;
    }

    /**
     * Sets the value of the projectStnNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectStnNumber(String value) {
        this.projectStnNumber = value;
    }

}
