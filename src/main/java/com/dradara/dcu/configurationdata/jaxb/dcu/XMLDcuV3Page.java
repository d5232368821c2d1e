/*
 * JAXB binding for one DCU V3 page. It has required pageName, pageType and pageId attributes and
 * one required dcuV3Channels element that wraps the page's channels. Channels are reached through
 * the page, then getDcuV3Channels, then getDcuV3Channel.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dcuV3Channels"
})
public class XMLDcuV3Page {

    @XmlElement(required = true)
    protected XMLDcuV3Channels dcuV3Channels;
    @XmlAttribute(name = "pageName", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String pageName;
    @XmlAttribute(name = "pageType", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String pageType;
    // A primitive int, so a missing pageId reads as 0.
    @XmlAttribute(name = "pageId", required = true)
    protected int pageId;

    // Unlike the list getters of the wrapper classes, this getter does not create anything, so it
    // returns null when the element was absent.
    public XMLDcuV3Channels getDcuV3Channels() {
        return dcuV3Channels;
    }

    public void setDcuV3Channels(XMLDcuV3Channels value) {
        this.dcuV3Channels = value;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String value) {
        this.pageName = value;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String value) {
        this.pageType = value;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int value) {
        this.pageId = value;
    }

}
