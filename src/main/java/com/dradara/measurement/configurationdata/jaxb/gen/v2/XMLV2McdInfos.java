package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes cspData before folderInfo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cspData",
    "folderInfo"
})
public class XMLV2McdInfos {

	// required affects only the schema; a null cspData or folderInfo is silently left out when
	// marshalling, so callers must set both to get a complete element.
	@XmlElement(required = true)
    protected XMLV2CspData cspData;
    @XmlElement(required = true)
    protected XMLV2FolderInfo folderInfo;

    /**
     * ruft den Wert der cspData-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2CspData }
     *     
     */
    public XMLV2CspData getCspData() {
        return cspData;
    }

    /**
     * legt den Wert der cspData-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2CspData }
     *     
     */
    public void setCspData(XMLV2CspData value) {
        this.cspData = value;
    }

    /**
     * ruft den Wert der folderInfo-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLV2FolderInfo }
     *     
     */
    public XMLV2FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /**
     * legt den Wert der folderInfo-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLV2FolderInfo }
     *     
     */
    public void setFolderInfo(XMLV2FolderInfo value) {
        this.folderInfo = value;
    }

}
