package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dlgBooleanEsraVariableChannel")
public class XMLDlgBooleanEsraVariableChannel
    extends XMLBooleanEsraVariableChannel
{

    /**
     * cycleTime is optional and has type anySimpleType, so any text is kept as an unparsed String.
     * It is null when the attribute is absent, and a null value is omitted on write.
     */
    @XmlAttribute(name = "cycleTime")
    @XmlSchemaType(name = "anySimpleType")
    protected String cycleTime;

    /**
     * Gets the value of the cycleTime property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCycleTime() {
        return cycleTime;
    }

    /**
     * Sets the value of the cycleTime property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCycleTime(String value) {
        this.cycleTime = value;
    }

}
