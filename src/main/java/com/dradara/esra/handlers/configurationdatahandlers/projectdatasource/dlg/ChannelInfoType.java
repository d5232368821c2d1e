package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for channelInfoType complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="channelInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="min" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}data">
 *                 &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="max" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}data">
 *                 &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="lastMeasuredData" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}data">
 *                 &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="channelRef" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelInfoType", propOrder = {"min", "max", "lastMeasuredData"})
@XmlSeeAlso(Configuration.DlgRoot.Triggers.Trigger.MeasuredDataInfo.class)
public class ChannelInfoType
{

    // All three elements are optional (minOccurs 0), so min, max and lastMeasuredData may each be
    // null on their own.
    protected Min min;
    // propOrder fixes the written order as min, max, lastMeasuredData; renaming a field requires
    // the same change in propOrder, or the JAXB context fails to build.
    protected Max max;
    protected LastMeasuredData lastMeasuredData;
    // channelRef is required and typed anySimpleType, so it stays raw text; this class does not
    // check that it names an existing channel.
    @XmlAttribute(name = "channelRef", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String channelRef;

    /**
     * Gets the value of the min property.
     *
     * @return possible object is {@link Min }
     */
    public Min getMin()
    {
        // May return null when the min element is absent.
        return min;
    }

    /**
     * Sets the value of the min property.
     *
     * @param value allowed object is {@link Min }
     */
    public void setMin(Min value)
    {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     *
     * @return possible object is {@link Max }
     */
    public Max getMax()
    {
        // May return null when the max element is absent.
        return max;
    }

    /**
     * Sets the value of the max property.
     *
     * @param value allowed object is {@link Max }
     */
    public void setMax(Max value)
    {
        this.max = value;
    }

    /**
     * Gets the value of the lastMeasuredData property.
     *
     * @return possible object is {@link LastMeasuredData }
     */
    public LastMeasuredData getLastMeasuredData()
    {
        // May return null when the lastMeasuredData element is absent.
        return lastMeasuredData;
    }

    /**
     * Sets the value of the lastMeasuredData property.
     *
     * @param value allowed object is {@link LastMeasuredData }
     */
    public void setLastMeasuredData(LastMeasuredData value)
    {
        this.lastMeasuredData = value;
    }

    /**
     * Gets the value of the channelRef property.
     *
     * @return possible object is {@link String }
     */
    public String getChannelRef()
    {
        return channelRef;
    }

    /**
     * Sets the value of the channelRef property.
     *
     * @param value allowed object is {@link String }
     */
    public void setChannelRef(String value)
    {
        this.channelRef = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}data">
     *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LastMeasuredData
            extends Data
    {

        /**
         * The name "" makes this an anonymous type that exists only as the lastMeasuredData
         * element. It inherits value and timeStamp from Data and adds the required type attribute.
         */
        @XmlAttribute(name = "type", required = true)
        protected String type;

        /**
         * Gets the value of the type property.
         *
         * @return possible object is {@link String }
         */
        public String getType()
        {
            // The value inherited from Data is kept as text; nothing in this class converts it
            // according to type.
            return type;
        }

        /**
         * Sets the value of the type property.
         *
         * @param value allowed object is {@link String }
         */
        public void setType(String value)
        {
            this.type = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}data">
     *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Max
            extends Data
    {

        /**
         * This is an anonymous type used only for the max element, with the same shape as Min and
         * LastMeasuredData. A change to one of the three does not carry over to the others.
         */
        @XmlAttribute(name = "type", required = true)
        protected String type;

        /**
         * Gets the value of the type property.
         *
         * @return possible object is {@link String }
         */
        public String getType()
        {
            return type;
        }

        /**
         * Sets the value of the type property.
         *
         * @param value allowed object is {@link String }
         */
        public void setType(String value)
        {
            this.type = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}data">
     *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Min
            extends Data
    {

        /**
         * This is an anonymous type used only for the min element, with the same shape as Max and
         * LastMeasuredData.
         */
        @XmlAttribute(name = "type", required = true)
        protected String type;

        /**
         * Gets the value of the type property.
         *
         * @return possible object is {@link String }
         */
        public String getType()
        {
            return type;
        }

        /**
         * Sets the value of the type property.
         *
         * @param value allowed object is {@link String }
         */
        public void setType(String value)
        {
            this.type = value;
        }

    }

}
