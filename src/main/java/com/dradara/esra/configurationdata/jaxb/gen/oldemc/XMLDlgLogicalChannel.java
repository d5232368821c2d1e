package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XMLDlgLogicalChannel complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDlgLogicalChannel
        extends XMLChannel {

    /**
     * Required in the schema, but as a primitive int an unset dlgId reads and is written as 0, the
     * same as an id of 0.
     */
    @XmlAttribute(name = "dlgId", required = true)
    protected int dlgId;

    /**
     * Gets the value of the dlgId property.
     */
    public int getDlgId() {
        return dlgId;
    }

    /**
     * Sets the value of the dlgId property.
     */
    public void setDlgId(int value) {
        this.dlgId = value;
    }

}
