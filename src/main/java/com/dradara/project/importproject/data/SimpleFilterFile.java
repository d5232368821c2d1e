package com.dradara.project.importproject.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for anonymous complex type.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <attribute name="FilterFilePath" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class SimpleFilterFile {

    /**
     * Only the path is written to and read from XML. The filter file object below is excluded and
     * stays null after unmarshalling.
     */
    @XmlAttribute(name = "FilterFilePath", required = true)
    protected String filterFilePath;
    @XmlTransient
    private com.dradara.data.FilterFile filterFile;
    
    /**
     * The path is copied once here, so a later setFilterFilePath neither changes nor drops the
     * kept filter file object.
     */
    SimpleFilterFile(com.dradara.data.FilterFile aFilterFile) {
        filterFilePath = aFilterFile.getFilePath();
        filterFile = aFilterFile;
    }

    /**
     * JAXB uses this no-argument form when it builds the object from XML.
     */
    SimpleFilterFile() {
    }

    /**
     * Gets the filter file this object was created from.
     * 
     * @return
     *     the filter file, or null if none was given
     *     
     */
    public com.dradara.data.FilterFile getFilterFile() {
        return filterFile;
    }
 
    /**
     * Gets the value of the filterFilePath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilterFilePath() {
        return filterFilePath;
    }

    /**
     * Sets the value of the filterFilePath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilterFilePath(String value) {
        this.filterFilePath = value;
    }

}
