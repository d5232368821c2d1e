package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dlgEsraVariableChannel complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="dlgEsraVariableChannel">
 *   &lt;complexContent>
 *     &lt;extension base="{}esraVariableChannel">
 *       &lt;attribute name="cycleTime" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dlgEsraVariableChannel")
public class DlgEsraVariableChannel
        extends EsraVariableChannel
{

    /**
     * cycleTime is optional and typed anySimpleType, so it is kept as raw text and is null when
     * absent.
     */
    @XmlAttribute(name = "cycleTime")
    @XmlSchemaType(name = "anySimpleType")
    protected String cycleTime;

    /**
     * Gets the value of the cycleTime property.
     *
     * @return possible object is {@link String }
     */
    public String getCycleTime()
    {
        // Returns null when the attribute was not present.
        return cycleTime;
    }

    /**
     * Sets the value of the cycleTime property.
     *
     * @param value allowed object is {@link String }
     */
    public void setCycleTime(String value)
    {
        this.cycleTime = value;
    }

}
