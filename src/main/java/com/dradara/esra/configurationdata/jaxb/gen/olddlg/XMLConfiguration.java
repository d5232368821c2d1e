package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="dlgRoot"/>
 *         &lt;element ref="boards"/>
 *         &lt;element ref="channelSelectionSettings" minOccurs="0"/>
 *         &lt;element ref="sysLogBoards" minOccurs="0"/>
 *         &lt;element ref="frameDefinition" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="schemaVersion" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="st03aVersionInfo">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="creationDate">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="name" use="required">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="projectStnNumber" use="required">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="projectVersion">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="projectName" use="required">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="configurationId" use="required">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="ringBufferMode" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="ringBufferStart" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="ringBufferStop" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dlgRoot",
    "boards",
    "channelSelectionSettings",
    "sysLogBoards",
    "frameDefinition"
})
@XmlRootElement(name = "configuration")
public class XMLConfiguration {

    // Root element "configuration". Elements are written in propOrder: dlgRoot, boards,
    // channelSelectionSettings, sysLogBoards, frameDefinition. This matches the schema sequence,
    // so reordering propOrder produces documents the schema rejects. dlgRoot and boards are
    // required, but the setters do not enforce that: a null value is simply not written.
    @XmlElement(required = true)
    protected XMLDlgRoot dlgRoot;
    // boards must be present in every configuration the schema accepts, even one with no board
    // entries.
    @XmlElement(required = true)
    protected XMLBoards boards;
    // This element is optional. XMLChannelSelectionSettingsBuilder returns this exact type.
    protected XMLChannelSelectionSettings channelSelectionSettings;
    // sysLogBoards is an optional element. It is null when absent and skipped when null.
    protected XMLSysLogBoards sysLogBoards;
    // frameDefinition is an optional element and the last in the sequence. It is null when absent.
    protected XMLFrameDefinition frameDefinition;
    // schemaVersion is a required xs:string. It is written as given and not compared with anything
    // here.
    @XmlAttribute(name = "schemaVersion", required = true)
    protected String schemaVersion;
    // The Java field is spelled st03AVersionInfo while the XML attribute is st03aVersionInfo. The
    // XML name comes only from the annotation, so renaming the field does not change the document.
    @XmlAttribute(name = "st03aVersionInfo")
    @XmlSchemaType(name = "anySimpleType")
    protected String st03AVersionInfo;
    // creationDate has type anySimpleType and is kept as a String. No date parsing or formatting
    // happens here, so the caller supplies the final text.
    @XmlAttribute(name = "creationDate")
    @XmlSchemaType(name = "anySimpleType")
    protected String creationDate;
    // name is required. It is the configuration's own name attribute, separate from projectName.
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    // description is an optional xs:string. It is null when absent.
    @XmlAttribute(name = "description")
    protected String description;
    // projectStnNumber, projectName and configurationId are required attributes of type
    // anySimpleType, each kept as an unchecked String.
    @XmlAttribute(name = "projectStnNumber", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String projectStnNumber;
    // projectVersion is optional. It is null when absent.
    @XmlAttribute(name = "projectVersion")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectVersion;
    @XmlAttribute(name = "projectName", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String projectName;
    @XmlAttribute(name = "configurationId", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String configurationId;
    // ringBufferMode, ringBufferStart and ringBufferStop are optional wrappers. Null means the
    // attribute is absent. Nothing here ties start and stop to the mode or checks that start is at
    // most stop.
    @XmlAttribute(name = "ringBufferMode")
    protected Boolean ringBufferMode;
    @XmlAttribute(name = "ringBufferStart")
    protected Integer ringBufferStart;
    // ringBufferStop is an xs:int, so stop values beyond the int range cannot be stored.
    @XmlAttribute(name = "ringBufferStop")
    protected Integer ringBufferStop;

    /**
     * Gets the value of the dlgRoot property.
     * 
     * @return
     *     possible object is
     *     {@link XMLDlgRoot }
     *     
     */
    public XMLDlgRoot getDlgRoot() {
        return dlgRoot;
    }

    /**
     * Sets the value of the dlgRoot property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLDlgRoot }
     *     
     */
    public void setDlgRoot(XMLDlgRoot value) {
        this.dlgRoot = value;
    }

    /**
     * Gets the value of the boards property.
     * 
     * @return
     *     possible object is
     *     {@link XMLBoards }
     *     
     */
    public XMLBoards getBoards() {
        return boards;
    }

    /**
     * Sets the value of the boards property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLBoards }
     *     
     */
    public void setBoards(XMLBoards value) {
        this.boards = value;
    }

    /**
     * Gets the value of the channelSelectionSettings property.
     * 
     * @return
     *     possible object is
     *     {@link XMLChannelSelectionSettings }
     *     
     */
    public XMLChannelSelectionSettings getChannelSelectionSettings() {
        return channelSelectionSettings;
    }

    /**
     * Sets the value of the channelSelectionSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLChannelSelectionSettings }
     *     
     */
    public void setChannelSelectionSettings(XMLChannelSelectionSettings value) {
        this.channelSelectionSettings = value;
    }

    /**
     * Gets the value of the sysLogBoards property.
     * 
     * @return
     *     possible object is
     *     {@link XMLSysLogBoards }
     *     
     */
    public XMLSysLogBoards getSysLogBoards() {
        return sysLogBoards;
    }

    /**
     * Sets the value of the sysLogBoards property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLSysLogBoards }
     *     
     */
    public void setSysLogBoards(XMLSysLogBoards value) {
        this.sysLogBoards = value;
    }

    /**
     * Gets the value of the frameDefinition property.
     * 
     * @return
     *     possible object is
     *     {@link XMLFrameDefinition }
     *     
     */
    public XMLFrameDefinition getFrameDefinition() {
        return frameDefinition;
    }

    /**
     * Sets the value of the frameDefinition property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLFrameDefinition }
     *     
     */
    public void setFrameDefinition(XMLFrameDefinition value) {
        this.frameDefinition = value;
    }

    /**
     * Gets the value of the schemaVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * Sets the value of the schemaVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSchemaVersion(String value) {
        this.schemaVersion = value;
    }

    /**
     * Gets the value of the st03AVersionInfo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSt03AVersionInfo() {
        return st03AVersionInfo;
    }

    /**
     * Sets the value of the st03AVersionInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSt03AVersionInfo(String value) {
        this.st03AVersionInfo = value;
    }

    /**
     * Gets the value of the creationDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreationDate(String value) {
        this.creationDate = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the projectStnNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectStnNumber() {
        return projectStnNumber;
    }

    /**
     * Sets the value of the projectStnNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectStnNumber(String value) {
        this.projectStnNumber = value;
    }

    /**
     * Gets the value of the projectVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectVersion() {
        return projectVersion;
    }

    /**
     * Sets the value of the projectVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectVersion(String value) {
        this.projectVersion = value;
    }

    /**
     * Gets the value of the projectName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * Sets the value of the projectName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProjectName(String value) {
        this.projectName = value;
    }

    /**
     * Gets the value of the configurationId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigurationId() {
        return configurationId;
    }

    /**
     * Sets the value of the configurationId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigurationId(String value) {
        this.configurationId = value;
    }

    /**
     * Gets the value of the ringBufferMode property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRingBufferMode() {
        // This can return null. Unboxing it straight into a boolean throws NullPointerException.
        return ringBufferMode;
    }

    /**
     * Sets the value of the ringBufferMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRingBufferMode(Boolean value) {
        this.ringBufferMode = value;
    }

    /**
     * Gets the value of the ringBufferStart property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRingBufferStart() {
        // This can return null. Unboxing it into an int throws NullPointerException.
        return ringBufferStart;
    }

    /**
     * Sets the value of the ringBufferStart property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRingBufferStart(Integer value) {
        this.ringBufferStart = value;
    }

    /**
     * Gets the value of the ringBufferStop property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRingBufferStop() {
        // This can return null. Unboxing it into an int throws NullPointerException.
        return ringBufferStop;
    }

    /**
     * Sets the value of the ringBufferStop property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRingBufferStop(Integer value) {
        this.ringBufferStop = value;
    }

}
