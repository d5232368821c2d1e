package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for folderInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="folderInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="isOpened" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folderInfo")
@XmlSeeAlso({
    // Lists every subclass so that a JAXB context built from this type also knows them. A subclass
    // dropped from this list is not recognised when only the base type is referenced.
    XMLApplicationGroup.class,
    XMLProjectRoot.class,
    XMLSu05ARoot.class,
    XMLStandardRoot.class,
    XMLDlgRoot.class,
    XMLSu06ADigitalChannels.class,
    XMLSu06AAnalogChannels.class,
    XMLSu06ARoot.class,
    XMLDgh03Root.class,
    XMLNetvar.class,
    XMLBoard3 .class,
    XMLSniffedVariables.class,
    XMLDCUV3Folder.class,
    XMLDCUV3Root.class,
    XMLSb06DataSource.class,
    XMLExpressionGroup.class,
    XMLCustomGroup.class
})
public class XMLFolderInfo {

    // Required by the schema. It starts null and must be set for the output to match.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // A primitive, so it is always written, and it is false when never set.
    @XmlAttribute(name = "isOpened", required = true)
    protected boolean isOpened;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the isOpened property.
     * 
     */
    public boolean isIsOpened() {
        return isOpened;
    }

    /**
     * Sets the value of the isOpened property.
     * 
     */
    public void setIsOpened(boolean value) {
        this.isOpened = value;
    }

}
