package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folderInfo")
@XmlSeeAlso({
        XMLBoard5 .class,
        XMLEvents.class,
        XMLExpressionGroup.class,
        XMLCustomGroup.class,
        XMLBoard4 .class,
        XMLIoChannels.class,
        XMLBoard3 .class,
        XMLApplicationGroup.class,
        XMLNetvar.class,
        XMLBoard2 .class,
        XMLSniffedVariables.class,
        XMLTriggers.class,
        XMLDlgRoot.class
})
public class XMLFolderInfo {

    // Every subclass inherits the name and isOpened attributes. When isOpened is missing and
    // validation is off, it reads as false.
    @XmlAttribute(name = "name", required = true)
    protected String name;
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
