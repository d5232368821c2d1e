package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for canSegment complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="canSegment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="connectionInfo" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;attribute name="position" type="{http://www.w3.org/2001/XMLSchema}string" />
 *                 &lt;attribute name="ipAddress" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *                 &lt;attribute name="port" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="projectName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="projectStnNumber" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "canSegment", propOrder = {"connectionInfo"})
public class CanSegment
{

    // connectionInfo is optional (minOccurs 0), so this is null when the element is absent; check
    // for null before reading ipAddress or port.
    protected ConnectionInfo connectionInfo;
    // Optional attribute: null when absent, not an empty string.
    @XmlAttribute(name = "projectName")
    protected String projectName;
    // The schema types this as anySimpleType, so it is kept as raw text and never parsed as a
    // number here; leading zeros or other formatting survive a read and write.
    @XmlAttribute(name = "projectStnNumber")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectStnNumber;

    /**
     * Gets the value of the connectionInfo property.
     *
     * @return possible object is
     * {@link ConnectionInfo }
     */
    public ConnectionInfo getConnectionInfo()
    {
        // May return null; see the field note.
        return connectionInfo;
    }

    /**
     * Sets the value of the connectionInfo property.
     *
     * @param value allowed object is
     *              {@link ConnectionInfo }
     */
    public void setConnectionInfo(ConnectionInfo value)
    {
        this.connectionInfo = value;
    }

    /**
     * Gets the value of the projectName property.
     *
     * @return possible object is {@link String }
     */
    public String getProjectName()
    {
        return projectName;
    }

    /**
     * Sets the value of the projectName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setProjectName(String value)
    {
        this.projectName = value;
    }

    /**
     * Gets the value of the projectStnNumber property.
     *
     * @return possible object is {@link String }
     */
    public String getProjectStnNumber()
    {
        return projectStnNumber;
    }

    /**
     * Sets the value of the projectStnNumber property.
     *
     * @param value allowed object is {@link String }
     */
    public void setProjectStnNumber(String value)
    {
        this.projectStnNumber = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;attribute name="position" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="ipAddress" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="port" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ConnectionInfo
    {

        /**
         * Optional attribute, so this stays null when absent.
         */
        @XmlAttribute(name = "position")
        protected String position;
        /**
         * ipAddress is held as plain text; nothing here checks that it is a well-formed address.
         */
        @XmlAttribute(name = "ipAddress", required = true)
        protected String ipAddress;
        /**
         * As a primitive, port is 0 when the attribute is missing, and nothing limits it to a
         * valid port range.
         */
        @XmlAttribute(name = "port", required = true)
        protected int port;

        /**
         * Gets the value of the position property.
         *
         * @return possible object is {@link String }
         */
        public String getPosition()
        {
            return position;
        }

        /**
         * Sets the value of the position property.
         *
         * @param value allowed object is {@link String }
         */
        public void setPosition(String value)
        {
            this.position = value;
        }

        /**
         * Gets the value of the ipAddress property.
         *
         * @return possible object is {@link String }
         */
        public String getIpAddress()
        {
            return ipAddress;
        }

        /**
         * Sets the value of the ipAddress property.
         *
         * @param value allowed object is {@link String }
         */
        public void setIpAddress(String value)
        {
            this.ipAddress = value;
        }

        /**
         * Gets the value of the port property.
         *
         */
        public int getPort()
        {
            return port;
        }

        /**
         * Sets the value of the port property.
         *
         */
        public void setPort(int value)
        {
            this.port = value;
        }

    }

}
