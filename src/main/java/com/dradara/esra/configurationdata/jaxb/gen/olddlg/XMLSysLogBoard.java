package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * define the properties of the SYS log file
 *
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="node" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="boardState" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="boardRevision" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="boardStn" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="firmwareType" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="firmwareStn" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="firmwareVersion" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="firmwareCreationDate" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="applicationName" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="applicationStn" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="applicationVersion" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="applicationCreationDate" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="subSystemType" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="canSegmentType" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="carType" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="consistType" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="trainType" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="projectType" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="trainNumber" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="projectNumber" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "")
@SuppressWarnings("all")
public class XMLSysLogBoard
{

    /**
     * Every attribute is declared anySimpleType and mapped to String. Versions, STN values,
     * creation dates and numbers are therefore kept as raw text, with no parsing or format check
     * on load or save.
     */
    @XmlAttribute(
            name = "node",
            required = true)
    @XmlSchemaType(
            name = "anySimpleType")
    protected String node;
    /**
     * All remaining attributes are optional. Each is null when absent and omitted on writing.
     */
    @XmlAttribute(
            name = "boardState")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String boardState;
    @XmlAttribute(
            name = "boardRevision")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String boardRevision;
    @XmlAttribute(
            name = "boardStn")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String boardStn;
    @XmlAttribute(
            name = "firmwareType")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String firmwareType;
    @XmlAttribute(
            name = "firmwareStn")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String firmwareStn;
    /**
     * Version strings are also compared as text. For example, "10" sorts before "9" as a string.
     */
    @XmlAttribute(
            name = "firmwareVersion")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String firmwareVersion;
    /**
     * Creation dates are plain text. Comparing them as strings orders them character by character,
     * not by date, so any date comparison must parse them first.
     */
    @XmlAttribute(
            name = "firmwareCreationDate")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String firmwareCreationDate;
    @XmlAttribute(
            name = "applicationName")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String applicationName;
    @XmlAttribute(
            name = "applicationStn")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String applicationStn;
    @XmlAttribute(
            name = "applicationVersion")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String applicationVersion;
    @XmlAttribute(
            name = "applicationCreationDate")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String applicationCreationDate;
    @XmlAttribute(
            name = "subSystemType")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String subSystemType;
    @XmlAttribute(
            name = "canSegmentType")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String canSegmentType;
    @XmlAttribute(
            name = "carType")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String carType;
    @XmlAttribute(
            name = "consistType")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String consistType;
    @XmlAttribute(
            name = "trainType")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String trainType;
    @XmlAttribute(
            name = "projectType")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String projectType;
    /**
     * trainNumber and projectNumber are text, so leading zeros and any non-digit characters are
     * kept exactly as read.
     */
    @XmlAttribute(
            name = "trainNumber")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String trainNumber;
    @XmlAttribute(
            name = "projectNumber")
    @XmlSchemaType(
            name = "anySimpleType")
    protected String projectNumber;

    /**
     * Gets the value of the node property.
     *
     * possible object is {@link String }
     */
    public String getNode()
    {
        // The result can be null even though the schema marks node as required. Check it before
        // using it as a key or in string operations.
        return this.node;
    }

    /**
     * Sets the value of the node property.
     *
     * allowed object is {@link String }
     */
    public void setNode(String value)
    {
        this.node = value;
    }

    /**
     * Gets the value of the boardState property.
     *
     * possible object is {@link String }
     */
    public String getBoardState()
    {
        return this.boardState;
    }

    /**
     * Sets the value of the boardState property.
     *
     * allowed object is {@link String }
     */
    public void setBoardState(String value)
    {
        this.boardState = value;
    }

    /**
     * Gets the value of the boardRevision property.
     *
     * possible object is {@link String }
     */
    public String getBoardRevision()
    {
        return this.boardRevision;
    }

    /**
     * Sets the value of the boardRevision property.
     *
     * allowed object is {@link String }
     */
    public void setBoardRevision(String value)
    {
        this.boardRevision = value;
    }

    /**
     * Gets the value of the boardStn property.
     *
     * possible object is {@link String }
     */
    public String getBoardStn()
    {
        return this.boardStn;
    }

    /**
     * Sets the value of the boardStn property.
     *
     * allowed object is {@link String }
     */
    public void setBoardStn(String value)
    {
        this.boardStn = value;
    }

    /**
     * Gets the value of the firmwareType property.
     *
     * possible object is {@link String }
     */
    public String getFirmwareType()
    {
        return this.firmwareType;
    }

    /**
     * Sets the value of the firmwareType property.
     *
     * allowed object is {@link String }
     */
    public void setFirmwareType(String value)
    {
        this.firmwareType = value;
    }

    /**
     * Gets the value of the firmwareStn property.
     *
     * possible object is {@link String }
     */
    public String getFirmwareStn()
    {
        return this.firmwareStn;
    }

    /**
     * Sets the value of the firmwareStn property.
     *
     * allowed object is {@link String }
     */
    public void setFirmwareStn(String value)
    {
        this.firmwareStn = value;
    }

    /**
     * Gets the value of the firmwareVersion property.
     *
     * possible object is {@link String }
     */
    public String getFirmwareVersion()
    {
        return this.firmwareVersion;
    }

    /**
     * Sets the value of the firmwareVersion property.
     *
     * allowed object is {@link String }
     */
    public void setFirmwareVersion(String value)
    {
        this.firmwareVersion = value;
    }

    /**
     * Gets the value of the firmwareCreationDate property.
     *
     * possible object is {@link String }
     */
    public String getFirmwareCreationDate()
    {
        return this.firmwareCreationDate;
    }

    /**
     * Sets the value of the firmwareCreationDate property.
     *
     * allowed object is {@link String }
     */
    public void setFirmwareCreationDate(String value)
    {
        this.firmwareCreationDate = value;
    }

    /**
     * Gets the value of the applicationName property.
     *
     * possible object is {@link String }
     */
    public String getApplicationName()
    {
        return this.applicationName;
    }

    /**
     * Sets the value of the applicationName property.
     *
     * allowed object is {@link String }
     */
    public void setApplicationName(String value)
    {
        this.applicationName = value;
    }

    /**
     * Gets the value of the applicationStn property.
     *
     * possible object is {@link String }
     */
    public String getApplicationStn()
    {
        return this.applicationStn;
    }

    /**
     * Sets the value of the applicationStn property.
     *
     * allowed object is {@link String }
     */
    public void setApplicationStn(String value)
    {
        this.applicationStn = value;
    }

    /**
     * Gets the value of the applicationVersion property.
     *
     * possible object is {@link String }
     */
    public String getApplicationVersion()
    {
        return this.applicationVersion;
    }

    /**
     * Sets the value of the applicationVersion property.
     *
     * allowed object is {@link String }
     */
    public void setApplicationVersion(String value)
    {
        this.applicationVersion = value;
    }

    /**
     * Gets the value of the applicationCreationDate property.
     *
     * possible object is {@link String }
     */
    public String getApplicationCreationDate()
    {
        return this.applicationCreationDate;
    }

    /**
     * Sets the value of the applicationCreationDate property.
     *
     * allowed object is {@link String }
     */
    public void setApplicationCreationDate(String value)
    {
        this.applicationCreationDate = value;
    }

    /**
     * Gets the value of the subSystemType property.
     *
     * possible object is {@link String }
     */
    public String getSubSystemType()
    {
        return this.subSystemType;
    }

    /**
     * Sets the value of the subSystemType property.
     *
     * allowed object is {@link String }
     */
    public void setSubSystemType(String value)
    {
        this.subSystemType = value;
    }

    /**
     * Gets the value of the canSegmentType property.
     *
     * possible object is {@link String }
     */
    public String getCanSegmentType()
    {
        return this.canSegmentType;
    }

    /**
     * Sets the value of the canSegmentType property.
     *
     * allowed object is {@link String }
     */
    public void setCanSegmentType(String value)
    {
        this.canSegmentType = value;
    }

    /**
     * Gets the value of the carType property.
     *
     * possible object is {@link String }
     */
    public String getCarType()
    {
        return this.carType;
    }

    /**
     * Sets the value of the carType property.
     *
     * allowed object is {@link String }
     */
    public void setCarType(String value)
    {
        this.carType = value;
    }

    /**
     * Gets the value of the consistType property.
     *
     * possible object is {@link String }
     */
    public String getConsistType()
    {
        return this.consistType;
    }

    /**
     * Sets the value of the consistType property.
     *
     * allowed object is {@link String }
     */
    public void setConsistType(String value)
    {
        this.consistType = value;
    }

    /**
     * Gets the value of the trainType property.
     *
     * possible object is {@link String }
     */
    public String getTrainType()
    {
        return this.trainType;
    }

    /**
     * Sets the value of the trainType property.
     *
     * allowed object is {@link String }
     */
    public void setTrainType(String value)
    {
        this.trainType = value;
    }

    /**
     * Gets the value of the projectType property.
     *
     * possible object is {@link String }
     */
    public String getProjectType()
    {
        return this.projectType;
    }

    /**
     * Sets the value of the projectType property.
     *
     * allowed object is {@link String }
     */
    public void setProjectType(String value)
    {
        this.projectType = value;
    }

    /**
     * Gets the value of the trainNumber property.
     *
     * possible object is {@link String }
     */
    public String getTrainNumber()
    {
        return this.trainNumber;
    }

    /**
     * Sets the value of the trainNumber property.
     *
     * allowed object is {@link String }
     */
    public void setTrainNumber(String value)
    {
        this.trainNumber = value;
    }

    /**
     * Gets the value of the projectNumber property.
     *
     * possible object is {@link String }
     */
    public String getProjectNumber()
    {
        return this.projectNumber;
    }

    /**
     * Sets the value of the projectNumber property.
     *
     * allowed object is {@link String }
     */
    public void setProjectNumber(String value)
    {
        this.projectNumber = value;
    }
}
