package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for folderInfo complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="folderInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isOpened" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folderInfo")
@XmlSeeAlso({Configuration.DlgRoot.Events.Board.class, Configuration.DlgRoot.Events.class, Configuration.DlgRoot.Expressions.ExpressionGroup.class, Configuration.DlgRoot.Expressions.CustomGroup.class, Configuration.DlgRoot.IoChannels.Board.class, Configuration.DlgRoot.IoChannels.class, Configuration.DlgRoot.ApplicationGroup.Board.class, Configuration.DlgRoot.ApplicationGroup.class, Configuration.DlgRoot.SniffedVariables.Board.Netvar.class, Configuration.DlgRoot.SniffedVariables.Board.class, Configuration.DlgRoot.SniffedVariables.class, Configuration.DlgRoot.Triggers.class, Configuration.DlgRoot.class})
public class FolderInfo {

    // The folder classes listed in XmlSeeAlso are registered in the JAXB context together with
    // this type. Renaming name or isOpened changes the attribute written for all of them.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // As a primitive, isOpened reads as false when the attribute is absent, so a missing value
    // shows as a closed folder.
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
        // Required, but null if the attribute was missing in the source XML.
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
