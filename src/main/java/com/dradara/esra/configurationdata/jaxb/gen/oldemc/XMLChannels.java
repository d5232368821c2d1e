package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element sequence as dataSources, expressions, hiddenChannels, ST01A, GTM.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dataSources",
    "expressions",
    "hiddenChannels",
    "st01A",
    "gtm"
})
public class XMLChannels {

    // Marked required in the schema, but a null value is simply not written and nothing here
    // checks it.
    @XmlElement(required = true)
    protected XMLDataSources dataSources;
    @XmlElement(required = true)
    protected XMLExpressions expressions;
    // Optional. Null writes no element.
    protected XMLHiddenChannels hiddenChannels;
    // The element names ST01A and GTM come from these annotations, not from the field names.
    // Renaming a field keeps the XML unchanged, but changing a name attribute does not.
    @XmlElement(name = "ST01A")
    protected XMLST01A st01A;
    @XmlElement(name = "GTM")
    protected XMLGTM gtm;

    /**
     * Gets the value of the dataSources property.
     * 
     * @return
     *     possible object is
     *     {@link XMLDataSources }
     *     
     */
    public XMLDataSources getDataSources() {
        return dataSources;
    }

    /**
     * Sets the value of the dataSources property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLDataSources }
     *     
     */
    public void setDataSources(XMLDataSources value) {
        this.dataSources = value;
    }

    /**
     * Gets the value of the expressions property.
     * 
     * @return
     *     possible object is
     *     {@link XMLExpressions }
     *     
     */
    public XMLExpressions getExpressions() {
        return expressions;
    }

    /**
     * Sets the value of the expressions property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLExpressions }
     *     
     */
    public void setExpressions(XMLExpressions value) {
        this.expressions = value;
    }

    /**
     * Gets the value of the hiddenChannels property.
     * 
     * @return
     *     possible object is
     *     {@link XMLHiddenChannels }
     *     
     */
    public XMLHiddenChannels getHiddenChannels() {
        return hiddenChannels;
    }

    /**
     * Sets the value of the hiddenChannels property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLHiddenChannels }
     *     
     */
    public void setHiddenChannels(XMLHiddenChannels value) {
        this.hiddenChannels = value;
    }

    /**
     * Gets the value of the st01A property.
     * 
     * @return
     *     possible object is
     *     {@link XMLST01A }
     *     
     */
    public XMLST01A getST01A() {
        return st01A;
    }

    /**
     * Sets the value of the st01A property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLST01A }
     *     
     */
    public void setST01A(XMLST01A value) {
        this.st01A = value;
    }

    /**
     * Gets the value of the gtm property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGTM }
     *     
     */
    public XMLGTM getGTM() {
        return gtm;
    }

    /**
     * Sets the value of the gtm property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGTM }
     *     
     */
    public void setGTM(XMLGTM value) {
        this.gtm = value;
    }

}
