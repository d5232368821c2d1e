package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dcuv3ChannelOrDCUV3BooleanChannel"})
public class XMLDCUV3Folder
        extends XMLFolderInfo {

    // Holds both channel kinds mixed, in document order. The XML element name for each entry is
    // picked by its runtime class, so only XMLDCUV3Channel and XMLDCUV3BooleanChannel map to an
    // element.
    @XmlElements({@XmlElement(name = "DCUV3Channel", type = XMLDCUV3Channel.class), @XmlElement(name = "DCUV3BooleanChannel", type = XMLDCUV3BooleanChannel.class)})
    protected List<XMLChannel> dcuv3ChannelOrDCUV3BooleanChannel;
    // Stored as text. The builder writes a decimal page number here, or "0".
    @XmlAttribute(name = "pageMap", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String pageMap;
    // Boxed, so null leaves the attribute out of the XML.
    @XmlAttribute(name = "filterFileFromPrz")
    protected Boolean filterFileFromPrz;
    @XmlAttribute(name = "filterFileName")
    protected String filterFileName;

    /**
     * Gets the value of the dcuv3ChannelOrDCUV3BooleanChannel property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dcuv3ChannelOrDCUV3BooleanChannel property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDCUV3ChannelOrDCUV3BooleanChannel().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLDCUV3Channel }
     * {@link XMLDCUV3BooleanChannel }
     *
     *
     */
    public List<XMLChannel> getDCUV3ChannelOrDCUV3BooleanChannel() {
        // Created lazily, so this getter never returns null. An empty list produces no channel
        // elements.
        if (dcuv3ChannelOrDCUV3BooleanChannel == null) {
            dcuv3ChannelOrDCUV3BooleanChannel = new ArrayList<>();
        }
        return this.dcuv3ChannelOrDCUV3BooleanChannel;
    }

    /**
     * Gets the value of the pageMap property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPageMap() {
        return pageMap;
    }

    /**
     * Sets the value of the pageMap property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPageMap(String value) {
        this.pageMap = value;
    }

    /**
     * Gets the value of the filterFileFromPrz property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isFilterFileFromPrz() {
        return filterFileFromPrz;
    }

    /**
     * Sets the value of the filterFileFromPrz property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setFilterFileFromPrz(Boolean value) {
        this.filterFileFromPrz = value;
    }

    /**
     * Gets the value of the filterFileName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFilterFileName() {
        return filterFileName;
    }

    /**
     * Sets the value of the filterFileName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFilterFileName(String value) {
        this.filterFileName = value;
    }

}
