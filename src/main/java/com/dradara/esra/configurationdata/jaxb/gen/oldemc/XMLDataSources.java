package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"esraDataSource", "su05ADataSource", "standardDataSource", "dlgDataSource", "su06ADataSource", "dgh03DataSource", "sniffedVariables", "dcuv3DataSource", "sb06DataSource"})
public class XMLDataSources {

    // Elements are written in propOrder sequence. Any new field must also be added to propOrder,
    // or creating the JAXB context fails. Fields without @XmlElement use the field name as their
    // element name. Every source is optional, and a null one is left out.
    protected XMLEsraDataSource esraDataSource;
    // The explicit lowercase "a" in the element name differs from the field name. Changing it
    // changes the XML format.
    @XmlElement(name = "su05aDataSource")
    protected XMLSu05ADataSource su05ADataSource;
    protected XMLStandardDataSource standardDataSource;
    protected XMLDlgDataSource dlgDataSource;
    // The explicit lowercase "a" in the element name differs from the field name. Changing it
    // changes the XML format.
    @XmlElement(name = "su06aDataSource")
    protected XMLSu06ADataSource su06ADataSource;
    protected XMLDgh03DataSource dgh03DataSource;
    protected XMLSniffedVariables sniffedVariables;
    // The explicit uppercase element name differs from the field name dcuv3DataSource.
    @XmlElement(name = "DCUV3DataSource")
    protected XMLDCUV3DataSource dcuv3DataSource;
    protected XMLSb06DataSource sb06DataSource;

    /**
     * Gets the value of the esraDataSource property.
     *
     * @return possible object is
     * {@link XMLEsraDataSource }
     */
    public XMLEsraDataSource getEsraDataSource() {
        return esraDataSource;
    }

    /**
     * Sets the value of the esraDataSource property.
     *
     * @param value allowed object is
     *              {@link XMLEsraDataSource }
     */
    public void setEsraDataSource(XMLEsraDataSource value) {
        this.esraDataSource = value;
    }

    /**
     * Gets the value of the su05ADataSource property.
     *
     * @return possible object is
     * {@link XMLSu05ADataSource }
     */
    public XMLSu05ADataSource getSu05ADataSource() {
        return su05ADataSource;
    }

    /**
     * Sets the value of the su05ADataSource property.
     *
     * @param value allowed object is
     *              {@link XMLSu05ADataSource }
     */
    public void setSu05ADataSource(XMLSu05ADataSource value) {
        this.su05ADataSource = value;
    }

    /**
     * Gets the value of the standardDataSource property.
     *
     * @return possible object is
     * {@link XMLStandardDataSource }
     */
    public XMLStandardDataSource getStandardDataSource() {
        return standardDataSource;
    }

    /**
     * Sets the value of the standardDataSource property.
     *
     * @param value allowed object is
     *              {@link XMLStandardDataSource }
     */
    public void setStandardDataSource(XMLStandardDataSource value) {
        this.standardDataSource = value;
    }

    /**
     * Gets the value of the dlgDataSource property.
     *
     * @return possible object is
     * {@link XMLDlgDataSource }
     */
    public XMLDlgDataSource getDlgDataSource() {
        return dlgDataSource;
    }

    /**
     * Sets the value of the dlgDataSource property.
     *
     * @param value allowed object is
     *              {@link XMLDlgDataSource }
     */
    public void setDlgDataSource(XMLDlgDataSource value) {
        this.dlgDataSource = value;
    }

    /**
     * Gets the value of the su06ADataSource property.
     *
     * @return possible object is
     * {@link XMLSu06ADataSource }
     */
    public XMLSu06ADataSource getSu06ADataSource() {
        return su06ADataSource;
    }

    /**
     * Sets the value of the su06ADataSource property.
     *
     * @param value allowed object is
     *              {@link XMLSu06ADataSource }
     */
    public void setSu06ADataSource(XMLSu06ADataSource value) {
        this.su06ADataSource = value;
    }

    /**
     * Gets the value of the dgh03DataSource property.
     *
     * @return possible object is
     * {@link XMLDgh03DataSource }
     */
    public XMLDgh03DataSource getDgh03DataSource() {
        return dgh03DataSource;
    }

    /**
     * Sets the value of the dgh03DataSource property.
     *
     * @param value allowed object is
     *              {@link XMLDgh03DataSource }
     */
    public void setDgh03DataSource(XMLDgh03DataSource value) {
        this.dgh03DataSource = value;
    }

    /**
     * Gets the value of the sniffedVariables property.
     *
     * @return possible object is
     * {@link XMLSniffedVariables }
     */
    public XMLSniffedVariables getSniffedVariables() {
        return sniffedVariables;
    }

    /**
     * Sets the value of the sniffedVariables property.
     *
     * @param value allowed object is
     *              {@link XMLSniffedVariables }
     */
    public void setSniffedVariables(XMLSniffedVariables value) {
        this.sniffedVariables = value;
    }

    /**
     * Gets the value of the dcuv3DataSource property.
     *
     * @return possible object is
     * {@link XMLDCUV3DataSource }
     */
    public XMLDCUV3DataSource getDCUV3DataSource() {
        return dcuv3DataSource;
    }

    /**
     * Sets the value of the dcuv3DataSource property.
     *
     * @param value allowed object is
     *              {@link XMLDCUV3DataSource }
     */
    public void setDCUV3DataSource(XMLDCUV3DataSource value) {
        this.dcuv3DataSource = value;
    }

    /**
     * Gets the value of the sb06DataSource property.
     *
     * @return possible object is
     * {@link XMLSb06DataSource }
     */
    public XMLSb06DataSource getSb06DataSource() {
        return sb06DataSource;
    }

    /**
     * Sets the value of the sb06DataSource property.
     *
     * @param value allowed object is
     *              {@link XMLSb06DataSource }
     */
    public void setSb06DataSource(XMLSb06DataSource value) {
        this.sb06DataSource = value;
    }

}
