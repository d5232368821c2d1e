/*
 * JAXB binding for the root dcuDataSource element. It holds the swConfig, dcu, errorChannels and
 * mpzInfo child elements in that order. It also carries id, name, stn, version, description,
 * folderId and type as attributes. Fields are bound directly, so the getters and setters play no
 * part in marshalling. swConfig and dcu are marked as required elements; errorChannels and mpzInfo
 * may be absent and then stay null.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly. propOrder fixes the order in which
 * child elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "swConfig",
    "dcu",
    "errorChannels",
    "mpzInfo"
})
@XmlRootElement(name = "dcuDataSource")
public class XMLDcuDataSource {

    // required = true marks the element as mandatory in a generated schema. Unmarshalling without
    // schema validation does not reject a document that lacks it, so this can still be null.
    @XmlElement(required = true)
    protected XMLSwConfig swConfig;
    @XmlElement(required = true)
    protected XMLDcu dcu;
    // Optional element; stays null when the document has no errorChannels child.
    protected XMLErrorChannels errorChannels;
    protected XMLMpzInfo mpzInfo;
    // An Integer rather than an int, so a missing attribute reads as null instead of 0.
    @XmlAttribute(name = "id")
    protected Integer id;
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "stn")
    @XmlSchemaType(name = "anySimpleType")
    protected String stn;
    @XmlAttribute(name = "version")
    @XmlSchemaType(name = "anySimpleType")
    protected String version;
    @XmlAttribute(name = "description")
    @XmlSchemaType(name = "anySimpleType")
    protected String description;
    // Also an Integer, so it is null when the folderId attribute is absent.
    @XmlAttribute(name = "folderId")
    protected Integer folderId;
    // Kept as plain text; this class does no conversion into a type value.
    @XmlAttribute(name = "type")
    @XmlSchemaType(name = "anySimpleType")
    protected String type;

    public XMLSwConfig getSwConfig() {
        return swConfig;
    }

    public void setSwConfig(XMLSwConfig value) {
        this.swConfig = value;
    }

    public XMLDcu getDcu() {
        return dcu;
    }

    public void setDcu(XMLDcu value) {
        this.dcu = value;
    }

    public XMLErrorChannels getErrorChannels() {
        return errorChannels;
    }

    public void setErrorChannels(XMLErrorChannels value) {
        this.errorChannels = value;
    }

    public XMLMpzInfo getMpzInfo() {
        return mpzInfo;
    }

    public void setMpzInfo(XMLMpzInfo value) {
        this.mpzInfo = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getStn() {
        return stn;
    }

    public void setStn(String value) {
        this.stn = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer value) {
        this.folderId = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
