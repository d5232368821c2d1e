package com.dradara.esra.configurationdata.jaxb.gen.v2.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"swConfigs", "boards", "projectChannels", "errorChannels", "mpzInfo", "dlgTriggerChannels"})
@XmlRootElement(name = "projectDataSource")
public class XMLV2ProjectDataSource {

    // Fields are bound directly (XmlAccessType.FIELD), so JAXB reads and writes these fields and
    // never calls the accessors below. Defaults that the getters apply therefore never reach the
    // XML. Elements are written in propOrder sequence, so renaming a field means updating
    // propOrder as well. swConfigs is marked required, but a plain unmarshal without a schema does
    // not enforce that and leaves the field null when the element is missing.
    @XmlElement(required = true)
    protected XMLV2SwConfigs swConfigs;
    // Optional element that stays null when absent from the document.
    protected XMLV2Boards boards;
    // Required like swConfigs, yet still null if the input lacks it and no schema validation runs.
    @XmlElement(required = true)
    protected XMLV2ProjectChannels projectChannels;
    // errorChannels, mpzInfo and dlgTriggerChannels are optional and stay null when their elements
    // are absent.
    protected XMLV2ErrorChannels errorChannels;
    protected XMLV2MpzInfo mpzInfo;
    protected XMLV2DlgTriggerChannels dlgTriggerChannels;
    // Wrapper types keep an absent attribute as null, distinct from 0. id and folderId are
    // optional here, unlike the primitive ids in the nested types.
    @XmlAttribute(name = "id")
    protected Integer id;
    // anySimpleType attributes are kept as raw text with no type conversion, and absent ones stay
    // null.
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "stn")
    @XmlSchemaType(name = "anySimpleType")
    protected String stn;
    @XmlAttribute(name = "version")
    @XmlSchemaType(name = "anySimpleType")
    protected String version;
    @XmlAttribute(name = "description")
    @XmlSchemaType(name = "anySimpleType")
    protected String description;
    @XmlAttribute(name = "ioFileName")
    @XmlSchemaType(name = "anySimpleType")
    protected String ioFileName;
    @XmlAttribute(name = "eventFileName")
    @XmlSchemaType(name = "anySimpleType")
    protected String eventFileName;
    @XmlAttribute(name = "folderId")
    protected Integer folderId;
    @XmlAttribute(name = "showFullQualifiedNames")
    protected Boolean showFullQualifiedNames;
    @XmlAttribute(name = "safeCanSupported")
    protected Boolean safeCanSupported;

    /**
     * Gets the value of the swConfigs property.
     *
     * @return possible object is
     * {@link XMLV2SwConfigs }
     */
    public XMLV2SwConfigs getSwConfigs() {
        return swConfigs;
    }

    /**
     * Sets the value of the swConfigs property.
     *
     * @param value allowed object is
     *              {@link XMLV2SwConfigs }
     */
    public void setSwConfigs(XMLV2SwConfigs value) {
        this.swConfigs = value;
    }

    /**
     * Gets the value of the boards property.
     *
     * @return possible object is
     * {@link XMLV2Boards }
     */
    public XMLV2Boards getBoards() {
        return boards;
    }

    /**
     * Sets the value of the boards property.
     *
     * @param value allowed object is
     *              {@link XMLV2Boards }
     */
    public void setBoards(XMLV2Boards value) {
        this.boards = value;
    }

    /**
     * Gets the value of the projectChannels property.
     *
     * @return possible object is
     * {@link XMLV2ProjectChannels }
     */
    public XMLV2ProjectChannels getProjectChannels() {
        return projectChannels;
    }

    /**
     * Sets the value of the projectChannels property.
     *
     * @param value allowed object is
     *              {@link XMLV2ProjectChannels }
     */
    public void setProjectChannels(XMLV2ProjectChannels value) {
        this.projectChannels = value;
    }

    /**
     * Gets the value of the errorChannels property.
     *
     * @return possible object is
     * {@link XMLV2ErrorChannels }
     */
    public XMLV2ErrorChannels getErrorChannels() {
        return errorChannels;
    }

    /**
     * Sets the value of the errorChannels property.
     *
     * @param value allowed object is
     *              {@link XMLV2ErrorChannels }
     */
    public void setErrorChannels(XMLV2ErrorChannels value) {
        this.errorChannels = value;
    }

    /**
     * Gets the value of the mpzInfo property.
     *
     * @return possible object is
     * {@link XMLV2MpzInfo }
     */
    public XMLV2MpzInfo getMpzInfo() {
        return mpzInfo;
    }

    /**
     * Sets the value of the mpzInfo property.
     *
     * @param value allowed object is
     *              {@link XMLV2MpzInfo }
     */
    public void setMpzInfo(XMLV2MpzInfo value) {
        this.mpzInfo = value;
    }

    /**
     * Gets the value of the dlgTriggerChannels property.
     *
     * @return possible object is
     * {@link XMLV2DlgTriggerChannels }
     */
    public XMLV2DlgTriggerChannels getDlgTriggerChannels() {
        return dlgTriggerChannels;
    }

    /**
     * Sets the value of the dlgTriggerChannels property.
     *
     * @param value allowed object is
     *              {@link XMLV2DlgTriggerChannels }
     */
    public void setDlgTriggerChannels(XMLV2DlgTriggerChannels value) {
        this.dlgTriggerChannels = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setId(Integer value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the stn property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getStn() {
        return stn;
    }

    /**
     * Sets the value of the stn property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setStn(String value) {
        this.stn = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the ioFileName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getIoFileName() {
        return ioFileName;
    }

    /**
     * Sets the value of the ioFileName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIoFileName(String value) {
        this.ioFileName = value;
    }

    /**
     * Gets the value of the eventFileName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEventFileName() {
        return eventFileName;
    }

    /**
     * Sets the value of the eventFileName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEventFileName(String value) {
        this.eventFileName = value;
    }

    /**
     * Gets the value of the folderId property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getFolderId() {
        return folderId;
    }

    /**
     * Sets the value of the folderId property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setFolderId(Integer value) {
        this.folderId = value;
    }

    /**
     * Gets the value of the showFullQualifiedNames property, defaulting to true when unset.
     */
    public boolean isShowFullQualifiedNames() {
        // Null means the attribute was absent, and that counts as true. Because JAXB binds the
        // field, marshalling an unset value writes no attribute, so this default exists only in
        // this getter.
        if (showFullQualifiedNames == null) {
            return true;
        } else {
            return showFullQualifiedNames;
        }
    }

    /**
     * Sets the value of the showFullQualifiedNames property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setShowFullQualifiedNames(Boolean value) {
        // Passing null restores the default of true rather than storing false.
        this.showFullQualifiedNames = value;
    }

    /**
     * Gets the value of the safeCanSupported property, defaulting to false when unset.
     */
    public boolean isSafeCanSupported() {
        // An absent attribute reads as false, the opposite default to showFullQualifiedNames. The
        // getter hides the difference between unset and false; only the field shows it.
        if (safeCanSupported == null) {
            return false;
        } else {
            return safeCanSupported;
        }
    }

    /**
     * Sets the value of the safeCanSupported property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setSafeCanSupported(Boolean value) {
        // Passing null makes isSafeCanSupported report false.
        this.safeCanSupported = value;
    }

}
