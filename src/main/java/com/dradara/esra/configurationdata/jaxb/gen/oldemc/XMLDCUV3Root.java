package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dcuv3Folder"})
public class XMLDCUV3Root
        extends XMLFolderInfo {

    // Exactly one folder element is required. The builder always sets one.
    @XmlElement(name = "DCUV3Folder", required = true)
    protected XMLDCUV3Folder dcuv3Folder;

    /**
     * Gets the value of the dcuv3Folder property.
     *
     * @return possible object is
     * {@link XMLDCUV3Folder }
     */
    public XMLDCUV3Folder getDCUV3Folder() {
        return dcuv3Folder;
    }

    /**
     * Sets the value of the dcuv3Folder property.
     *
     * @param value allowed object is
     *              {@link XMLDCUV3Folder }
     */
    public void setDCUV3Folder(XMLDCUV3Folder value) {
        this.dcuv3Folder = value;
    }

}
