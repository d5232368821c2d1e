package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{}dlgRoot"/>
 *         <element ref="{}boards"/>
 *         <element ref="{}channelSelectionSettings" minOccurs="0"/>
 *         <element ref="{}sysLogBoards" minOccurs="0"/>
 *         <element ref="{}frameDefinition" minOccurs="0"/>
 *       </sequence>
 *       <attribute name="schemaVersion" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="st03aVersionInfo" type="{}anySimpleType" />
 *       <attribute name="creationDate" type="{}anySimpleType" />
 *       <attribute name="name" use="required" type="{}anySimpleType" />
 *       <attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="projectStnNumber" use="required" type="{}anySimpleType" />
 *       <attribute name="projectVersion" type="{}anySimpleType" />
 *       <attribute name="projectName" use="required" type="{}anySimpleType" />
 *       <attribute name="configurationId" use="required" type="{}anySimpleType" />
 *       <attribute name="ringBufferMode" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       <attribute name="ringBufferStart" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       <attribute name="ringBufferStop" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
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
public class Configuration {

    // Configuration is the only class here with @XmlRootElement, so it alone can be unmarshalled
    // or marshalled as a whole document. Because access is FIELD, JAXB reads and writes the fields
    // directly and never calls these setters, so logic added to a setter does not run during
    // unmarshal. required = true shapes the schema but is not checked on unmarshal unless a Schema
    // is set on the Unmarshaller; a document without dlgRoot leaves this field null.
    @XmlElement(required = true)
    protected Configuration.DlgRoot dlgRoot;
    // Required by the schema, but as with dlgRoot a missing boards element yields null here unless
    // schema validation is on.
    @XmlElement(required = true)
    protected Configuration.Boards boards;
    // This and the next two elements are optional and stay null when absent from the document.
    // Setting one to null leaves its element out on marshal.
    protected Configuration.ChannelSelectionSettings channelSelectionSettings;
    protected Configuration.SysLogBoards sysLogBoards;
    protected Configuration.FrameDefinition frameDefinition;
    // Required attributes without schema validation are still null when missing, so this and name,
    // projectStnNumber, projectName and configurationId can all be null after unmarshal.
    @XmlAttribute(name = "schemaVersion", required = true)
    protected String schemaVersion;
    // The attribute in documents is spelled "st03aVersionInfo" with a lower-case a, while the Java
    // name has an upper-case A. The annotation name, not the field name, decides what is read and
    // written.
    @XmlAttribute(name = "st03aVersionInfo")
    @XmlSchemaType(name = "anySimpleType")
    protected String st03AVersionInfo;
    @XmlAttribute(name = "creationDate")
    @XmlSchemaType(name = "anySimpleType")
    protected String creationDate;
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "description")
    protected String description;
    @XmlAttribute(name = "projectStnNumber", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String projectStnNumber;
    @XmlAttribute(name = "projectVersion")
    @XmlSchemaType(name = "anySimpleType")
    protected String projectVersion;
    @XmlAttribute(name = "projectName", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String projectName;
    @XmlAttribute(name = "configurationId", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String configurationId;
    // Wrapper types are used because these attributes are optional: null means the attribute was
    // absent, which is distinct from an explicit false or 0. Unboxing a null value throws
    // NullPointerException.
    @XmlAttribute(name = "ringBufferMode")
    protected Boolean ringBufferMode;
    // Start and stop are independent fields. Nothing here requires start <= stop or ties either
    // one to ringBufferMode.
    @XmlAttribute(name = "ringBufferStart")
    protected Integer ringBufferStart;
    @XmlAttribute(name = "ringBufferStop")
    protected Integer ringBufferStop;

    /**
     * Gets the value of the dlgRoot property.
     * 
     * @return
     *     possible object is
     *     {@link Configuration.DlgRoot }
     *     
     */
    public Configuration.DlgRoot getDlgRoot() {
        return dlgRoot;
    }

    /**
     * Sets the value of the dlgRoot property.
     * 
     * @param value
     *     allowed object is
     *     {@link Configuration.DlgRoot }
     *     
     */
    public void setDlgRoot(Configuration.DlgRoot value) {
        this.dlgRoot = value;
    }

    /**
     * Gets the value of the boards property.
     * 
     * @return
     *     possible object is
     *     {@link Configuration.Boards }
     *     
     */
    public Configuration.Boards getBoards() {
        return boards;
    }

    /**
     * Sets the value of the boards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Configuration.Boards }
     *     
     */
    public void setBoards(Configuration.Boards value) {
        this.boards = value;
    }

    /**
     * Gets the value of the channelSelectionSettings property.
     * 
     * @return
     *     possible object is
     *     {@link Configuration.ChannelSelectionSettings }
     *     
     */
    public Configuration.ChannelSelectionSettings getChannelSelectionSettings() {
        return channelSelectionSettings;
    }

    /**
     * Sets the value of the channelSelectionSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link Configuration.ChannelSelectionSettings }
     *     
     */
    public void setChannelSelectionSettings(Configuration.ChannelSelectionSettings value) {
        this.channelSelectionSettings = value;
    }

    /**
     * Gets the value of the sysLogBoards property.
     * 
     * @return
     *     possible object is
     *     {@link Configuration.SysLogBoards }
     *     
     */
    public Configuration.SysLogBoards getSysLogBoards() {
        return sysLogBoards;
    }

    /**
     * Sets the value of the sysLogBoards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Configuration.SysLogBoards }
     *     
     */
    public void setSysLogBoards(Configuration.SysLogBoards value) {
        this.sysLogBoards = value;
    }

    /**
     * Gets the value of the frameDefinition property.
     * 
     * @return
     *     possible object is
     *     {@link Configuration.FrameDefinition }
     *     
     */
    public Configuration.FrameDefinition getFrameDefinition() {
        return frameDefinition;
    }

    /**
     * Sets the value of the frameDefinition property.
     * 
     * @param value
     *     allowed object is
     *     {@link Configuration.FrameDefinition }
     *     
     */
    public void setFrameDefinition(Configuration.FrameDefinition value) {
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
        // The accessor returns Boolean, and java.beans introspection treats an is-prefixed method
        // as a getter only for primitive boolean. Bean-based tools will therefore not see this
        // property, though JAXB is unaffected because it uses the field. The same applies to the
        // other Boolean is-accessors in this file.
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


    /**
     * <p>Java class for anonymous complex type.</p>
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element ref="{}board" maxOccurs="unbounded"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "board"
    })
    public static class Boards {

        // The schema demands one or more board elements. That holds only if callers add at least
        // one, since neither this class nor unmarshal without a schema enforces it.
        @XmlElement(required = true)
        protected List<Configuration.Boards.Board> board;

        /**
         * Gets the value of the board property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the board property.</p>
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getBoard().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Configuration.Boards.Board }
         * 
         * 
         */
        public List<Configuration.Boards.Board> getBoard() {
            // The list is created on first call, so callers never get null, and an absent element
            // reads as empty. JAXB fills the field directly, so this runs only when code calls the
            // getter. The null check and assignment are not atomic, so threads sharing an instance
            // must synchronize the first call themselves. The schema asks for at least one board,
            // but an empty list marshals to no board element at all.
            if (board == null) {
                board = new ArrayList<Configuration.Boards.Board>();
            }
            return this.board;
        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <attribute name="node" use="required" type="{}anySimpleType" />
         *       <attribute name="addressMode" use="required" type="{}anySimpleType" />
         *       <attribute name="applicationName" type="{}anySimpleType" />
         *       <attribute name="applicationStn" type="{}anySimpleType" />
         *       <attribute name="applicationVersion" type="{}anySimpleType" />
         *       <attribute name="applicationCreationDate" type="{}anySimpleType" />
         *       <attribute name="bswGeneration" type="{}anySimpleType" />
         *       <attribute name="name" type="{}anySimpleType" />
         *       <attribute name="boardStn" type="{}anySimpleType" />
         *       <attribute name="edlgFeatureEnabled" type="{}anySimpleType" />
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Board {

            /**
             * node and addressMode are required but plain strings; without validation a missing
             * value arrives as null. This Board is Configuration.Boards.Board. Several other
             * classes in this file are also named Board, so code outside must qualify the name.
             */
            @XmlAttribute(name = "node", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String node;
            @XmlAttribute(name = "addressMode", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String addressMode;
            @XmlAttribute(name = "applicationName")
            @XmlSchemaType(name = "anySimpleType")
            protected String applicationName;
            @XmlAttribute(name = "applicationStn")
            @XmlSchemaType(name = "anySimpleType")
            protected String applicationStn;
            @XmlAttribute(name = "applicationVersion")
            @XmlSchemaType(name = "anySimpleType")
            protected String applicationVersion;
            @XmlAttribute(name = "applicationCreationDate")
            @XmlSchemaType(name = "anySimpleType")
            protected String applicationCreationDate;
            @XmlAttribute(name = "bswGeneration")
            @XmlSchemaType(name = "anySimpleType")
            protected String bswGeneration;
            @XmlAttribute(name = "name")
            @XmlSchemaType(name = "anySimpleType")
            protected String name;
            @XmlAttribute(name = "boardStn")
            @XmlSchemaType(name = "anySimpleType")
            protected String boardStn;
            /**
             * Kept as raw text (anySimpleType), not as boolean, so callers compare the string
             * themselves.
             */
            @XmlAttribute(name = "edlgFeatureEnabled")
            @XmlSchemaType(name = "anySimpleType")
            protected String edlgFeatureEnabled;

            /**
             * Gets the value of the node property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNode() {
                return node;
            }

            /**
             * Sets the value of the node property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNode(String value) {
                this.node = value;
            }

            /**
             * Gets the value of the addressMode property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getAddressMode() {
                return addressMode;
            }

            /**
             * Sets the value of the addressMode property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setAddressMode(String value) {
                this.addressMode = value;
            }

            /**
             * Gets the value of the applicationName property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getApplicationName() {
                return applicationName;
            }

            /**
             * Sets the value of the applicationName property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setApplicationName(String value) {
                this.applicationName = value;
            }

            /**
             * Gets the value of the applicationStn property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getApplicationStn() {
                return applicationStn;
            }

            /**
             * Sets the value of the applicationStn property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setApplicationStn(String value) {
                this.applicationStn = value;
            }

            /**
             * Gets the value of the applicationVersion property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getApplicationVersion() {
                return applicationVersion;
            }

            /**
             * Sets the value of the applicationVersion property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setApplicationVersion(String value) {
                this.applicationVersion = value;
            }

            /**
             * Gets the value of the applicationCreationDate property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getApplicationCreationDate() {
                return applicationCreationDate;
            }

            /**
             * Sets the value of the applicationCreationDate property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setApplicationCreationDate(String value) {
                this.applicationCreationDate = value;
            }

            /**
             * Gets the value of the bswGeneration property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getBswGeneration() {
                return bswGeneration;
            }

            /**
             * Sets the value of the bswGeneration property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setBswGeneration(String value) {
                this.bswGeneration = value;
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
             * Gets the value of the boardStn property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getBoardStn() {
                return boardStn;
            }

            /**
             * Sets the value of the boardStn property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setBoardStn(String value) {
                this.boardStn = value;
            }

            /**
             * Gets the value of the edlgFeatureEnabled property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getEdlgFeatureEnabled() {
                return edlgFeatureEnabled;
            }

            /**
             * Sets the value of the edlgFeatureEnabled property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setEdlgFeatureEnabled(String value) {
                this.edlgFeatureEnabled = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.</p>
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <attribute name="filterString" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       <attribute name="treeScrollPanePosition" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
     *       <attribute name="showsOnlySelectedChannels" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *       <attribute name="isChannelEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ChannelSelectionSettings {

        @XmlAttribute(name = "filterString", required = true)
        protected String filterString;
        /**
         * Required attributes mapped to primitives cannot be null. When the attribute is missing
         * and validation is off, the field keeps its Java default of 0 or false, which is
         * indistinguishable from an explicit 0 or false in the document. This applies to every
         * primitive required attribute in this file.
         */
        @XmlAttribute(name = "treeScrollPanePosition", required = true)
        protected int treeScrollPanePosition;
        @XmlAttribute(name = "showsOnlySelectedChannels", required = true)
        protected boolean showsOnlySelectedChannels;
        /**
         * Optional, so null when absent, unlike the primitive showsOnlySelectedChannels, which is
         * false when absent.
         */
        @XmlAttribute(name = "isChannelEnabled")
        protected Boolean isChannelEnabled;

        /**
         * Gets the value of the filterString property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getFilterString() {
            return filterString;
        }

        /**
         * Sets the value of the filterString property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setFilterString(String value) {
            this.filterString = value;
        }

        /**
         * Gets the value of the treeScrollPanePosition property.
         * 
         */
        public int getTreeScrollPanePosition() {
            return treeScrollPanePosition;
        }

        /**
         * Sets the value of the treeScrollPanePosition property.
         * 
         */
        public void setTreeScrollPanePosition(int value) {
            this.treeScrollPanePosition = value;
        }

        /**
         * Gets the value of the showsOnlySelectedChannels property.
         * 
         */
        public boolean isShowsOnlySelectedChannels() {
            return showsOnlySelectedChannels;
        }

        /**
         * Sets the value of the showsOnlySelectedChannels property.
         * 
         */
        public void setShowsOnlySelectedChannels(boolean value) {
            this.showsOnlySelectedChannels = value;
        }

        /**
         * Gets the value of the isChannelEnabled property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isIsChannelEnabled() {
            return isChannelEnabled;
        }

        /**
         * Sets the value of the isChannelEnabled property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setIsChannelEnabled(Boolean value) {
            this.isChannelEnabled = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.</p>
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <extension base="{}folderInfo">
     *       <sequence>
     *         <element ref="{}events" minOccurs="0"/>
     *         <element ref="{}expressions" minOccurs="0"/>
     *         <element ref="{}ioChannels" minOccurs="0"/>
     *         <element ref="{}applicationGroup" minOccurs="0"/>
     *         <element ref="{}sniffedVariables" minOccurs="0"/>
     *         <element ref="{}systemChannels" minOccurs="0"/>
     *         <element ref="{}triggers"/>
     *       </sequence>
     *     </extension>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "events",
        "expressions",
        "ioChannels",
        "applicationGroup",
        "sniffedVariables",
        "systemChannels",
        "triggers"
    })
    public static class DlgRoot
        extends FolderInfo
    {

        // These six children are optional and null when absent. propOrder fixes their marshal
        // order to the schema sequence, with triggers last, whatever order the setters were called
        // in. A propOrder entry that names no field makes JAXB reject the class when the context
        // is created.
        protected Configuration.DlgRoot.Events events;
        protected Configuration.DlgRoot.Expressions expressions;
        protected Configuration.DlgRoot.IoChannels ioChannels;
        protected Configuration.DlgRoot.ApplicationGroup applicationGroup;
        protected Configuration.DlgRoot.SniffedVariables sniffedVariables;
        protected Configuration.DlgRoot.SystemChannels systemChannels;
        // triggers is required, yet it can still be null after an unvalidated unmarshal.
        @XmlElement(required = true)
        protected Configuration.DlgRoot.Triggers triggers;

        /**
         * Gets the value of the events property.
         * 
         * @return
         *     possible object is
         *     {@link Configuration.DlgRoot.Events }
         *     
         */
        public Configuration.DlgRoot.Events getEvents() {
            return events;
        }

        /**
         * Sets the value of the events property.
         * 
         * @param value
         *     allowed object is
         *     {@link Configuration.DlgRoot.Events }
         *     
         */
        public void setEvents(Configuration.DlgRoot.Events value) {
            this.events = value;
        }

        /**
         * Gets the value of the expressions property.
         * 
         * @return
         *     possible object is
         *     {@link Configuration.DlgRoot.Expressions }
         *     
         */
        public Configuration.DlgRoot.Expressions getExpressions() {
            return expressions;
        }

        /**
         * Sets the value of the expressions property.
         * 
         * @param value
         *     allowed object is
         *     {@link Configuration.DlgRoot.Expressions }
         *     
         */
        public void setExpressions(Configuration.DlgRoot.Expressions value) {
            this.expressions = value;
        }

        /**
         * Gets the value of the ioChannels property.
         * 
         * @return
         *     possible object is
         *     {@link Configuration.DlgRoot.IoChannels }
         *     
         */
        public Configuration.DlgRoot.IoChannels getIoChannels() {
            return ioChannels;
        }

        /**
         * Sets the value of the ioChannels property.
         * 
         * @param value
         *     allowed object is
         *     {@link Configuration.DlgRoot.IoChannels }
         *     
         */
        public void setIoChannels(Configuration.DlgRoot.IoChannels value) {
            this.ioChannels = value;
        }

        /**
         * Gets the value of the applicationGroup property.
         * 
         * @return
         *     possible object is
         *     {@link Configuration.DlgRoot.ApplicationGroup }
         *     
         */
        public Configuration.DlgRoot.ApplicationGroup getApplicationGroup() {
            return applicationGroup;
        }

        /**
         * Sets the value of the applicationGroup property.
         * 
         * @param value
         *     allowed object is
         *     {@link Configuration.DlgRoot.ApplicationGroup }
         *     
         */
        public void setApplicationGroup(Configuration.DlgRoot.ApplicationGroup value) {
            this.applicationGroup = value;
        }

        /**
         * Gets the value of the sniffedVariables property.
         * 
         * @return
         *     possible object is
         *     {@link Configuration.DlgRoot.SniffedVariables }
         *     
         */
        public Configuration.DlgRoot.SniffedVariables getSniffedVariables() {
            return sniffedVariables;
        }

        /**
         * Sets the value of the sniffedVariables property.
         * 
         * @param value
         *     allowed object is
         *     {@link Configuration.DlgRoot.SniffedVariables }
         *     
         */
        public void setSniffedVariables(Configuration.DlgRoot.SniffedVariables value) {
            this.sniffedVariables = value;
        }

        /**
         * Gets the value of the systemChannels property.
         * 
         * @return
         *     possible object is
         *     {@link Configuration.DlgRoot.SystemChannels }
         *     
         */
        public Configuration.DlgRoot.SystemChannels getSystemChannels() {
            return systemChannels;
        }

        /**
         * Sets the value of the systemChannels property.
         * 
         * @param value
         *     allowed object is
         *     {@link Configuration.DlgRoot.SystemChannels }
         *     
         */
        public void setSystemChannels(Configuration.DlgRoot.SystemChannels value) {
            this.systemChannels = value;
        }

        /**
         * Gets the value of the triggers property.
         * 
         * @return
         *     possible object is
         *     {@link Configuration.DlgRoot.Triggers }
         *     
         */
        public Configuration.DlgRoot.Triggers getTriggers() {
            return triggers;
        }

        /**
         * Sets the value of the triggers property.
         * 
         * @param value
         *     allowed object is
         *     {@link Configuration.DlgRoot.Triggers }
         *     
         */
        public void setTriggers(Configuration.DlgRoot.Triggers value) {
            this.triggers = value;
        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <extension base="{}folderInfo">
         *       <sequence>
         *         <element ref="{}board" maxOccurs="unbounded" minOccurs="0"/>
         *       </sequence>
         *     </extension>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "board"
        })
        public static class ApplicationGroup
            extends FolderInfo
        {

            // No @XmlElement is needed: under FIELD access the element name defaults to the field
            // name, "board". Renaming the field would change the XML element name.
            protected List<Configuration.DlgRoot.ApplicationGroup.Board> board;

            /**
             * Gets the value of the board property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the board property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getBoard().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.DlgRoot.ApplicationGroup.Board }
             * 
             * 
             */
            public List<Configuration.DlgRoot.ApplicationGroup.Board> getBoard() {
                // Lazy creation as in Boards.getBoard. Here an empty list is valid, since the
                // schema allows zero boards.
                if (board == null) {
                    board = new ArrayList<Configuration.DlgRoot.ApplicationGroup.Board>();
                }
                return this.board;
            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}folderInfo">
             *       <choice maxOccurs="unbounded">
             *         <element ref="{}esraVariableChannel"/>
             *         <element ref="{}booleanEsraVariableChannel"/>
             *         <element ref="{}dlgEsraVariableChannel"/>
             *         <element ref="{}dlgBooleanEsraVariableChannel"/>
             *       </choice>
             *       <attribute name="boardRef" use="required" type="{}anySimpleType" />
             *       <attribute name="addressMode" type="{}anySimpleType" />
             *       <attribute name="filterFileName" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       <attribute name="filterFileDate" type="{http://www.w3.org/2001/XMLSchema}long" />
             *       <attribute name="filterFileFromPrz" type="{}anySimpleType" />
             *       <attribute name="aliasGenerationMode" type="{}anySimpleType" />
             *       <attribute name="cycleTime" type="{http://www.w3.org/2001/XMLSchema}string" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel"
            })
            public static class Board
                extends FolderInfo
            {

                // One list holds all four element kinds in their document order. On unmarshal the
                // element name picks the class; on marshal the object's class picks the element
                // name. The element type is Channel, the common supertype, but only instances of
                // the four listed classes have an element name to be written under. The first two
                // are the nested classes below, which share simple names with the package-level
                // classes they extend, so the last two entries refer to package-level classes.
                @XmlElements({
                    // This and the next entry name the nested subclasses, not the package-level
                    // classes of the same simple name. An instance of the package-level class is a
                    // different class from the one bound to this element name.
                    @XmlElement(name = "esraVariableChannel", type = Configuration.DlgRoot.ApplicationGroup.Board.EsraVariableChannel.class),
                    @XmlElement(name = "booleanEsraVariableChannel", type = Configuration.DlgRoot.ApplicationGroup.Board.BooleanEsraVariableChannel.class),
                    @XmlElement(name = "dlgEsraVariableChannel", type = DlgEsraVariableChannel.class),
                    @XmlElement(name = "dlgBooleanEsraVariableChannel", type = DlgBooleanEsraVariableChannel.class)
                })
                protected List<Channel> esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel;
                // boardRef is plain text, not an IDREF, so JAXB does not resolve it to any object.
                // Callers must look up the matching board themselves.
                @XmlAttribute(name = "boardRef", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String boardRef;
                @XmlAttribute(name = "addressMode")
                @XmlSchemaType(name = "anySimpleType")
                protected String addressMode;
                @XmlAttribute(name = "filterFileName")
                protected String filterFileName;
                // The schema type is xs:long, so this is a Long. It is null when absent, and
                // nothing here says what unit it is in.
                @XmlAttribute(name = "filterFileDate")
                protected Long filterFileDate;
                @XmlAttribute(name = "filterFileFromPrz")
                @XmlSchemaType(name = "anySimpleType")
                protected String filterFileFromPrz;
                @XmlAttribute(name = "aliasGenerationMode")
                @XmlSchemaType(name = "anySimpleType")
                protected String aliasGenerationMode;
                // cycleTime is free text, not a number. Any parsing is left to callers.
                @XmlAttribute(name = "cycleTime")
                protected String cycleTime;

                /**
                 * Gets the value of the esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel property.
                 * 
                 * <p>This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel property.</p>
                 * 
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel().add(newItem);
                 * </pre>
                 * 
                 * 
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Configuration.DlgRoot.ApplicationGroup.Board.EsraVariableChannel }
                 * {@link Configuration.DlgRoot.ApplicationGroup.Board.BooleanEsraVariableChannel }
                 * {@link DlgEsraVariableChannel }
                 * {@link DlgBooleanEsraVariableChannel }
                 * 
                 * 
                 */
                public List<Channel> getEsraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel() {
                    // Lazy creation; an absent content list reads as empty. Entries keep document
                    // order across the four element kinds.
                    if (esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel == null) {
                        esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel = new ArrayList<Channel>();
                    }
                    return this.esraVariableChannelOrBooleanEsraVariableChannelOrDlgEsraVariableChannel;
                }

                /**
                 * Gets the value of the boardRef property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getBoardRef() {
                    return boardRef;
                }

                /**
                 * Sets the value of the boardRef property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setBoardRef(String value) {
                    this.boardRef = value;
                }

                /**
                 * Gets the value of the addressMode property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getAddressMode() {
                    return addressMode;
                }

                /**
                 * Sets the value of the addressMode property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setAddressMode(String value) {
                    this.addressMode = value;
                }

                /**
                 * Gets the value of the filterFileName property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getFilterFileName() {
                    return filterFileName;
                }

                /**
                 * Sets the value of the filterFileName property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setFilterFileName(String value) {
                    this.filterFileName = value;
                }

                /**
                 * Gets the value of the filterFileDate property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Long }
                 *     
                 */
                public Long getFilterFileDate() {
                    return filterFileDate;
                }

                /**
                 * Sets the value of the filterFileDate property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Long }
                 *     
                 */
                public void setFilterFileDate(Long value) {
                    this.filterFileDate = value;
                }

                /**
                 * Gets the value of the filterFileFromPrz property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getFilterFileFromPrz() {
                    return filterFileFromPrz;
                }

                /**
                 * Sets the value of the filterFileFromPrz property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setFilterFileFromPrz(String value) {
                    this.filterFileFromPrz = value;
                }

                /**
                 * Gets the value of the aliasGenerationMode property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getAliasGenerationMode() {
                    return aliasGenerationMode;
                }

                /**
                 * Sets the value of the aliasGenerationMode property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setAliasGenerationMode(String value) {
                    this.aliasGenerationMode = value;
                }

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


                /**
                 * <p>Java class for anonymous complex type.</p>
                 * 
                 * <p>The following schema fragment specifies the expected content contained within this class.</p>
                 * 
                 * <pre>{@code
                 * <complexType>
                 *   <complexContent>
                 *     <extension base="{}booleanEsraVariableChannelType">
                 *     </extension>
                 *   </complexContent>
                 * </complexType>
                 * }</pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class BooleanEsraVariableChannel
                    extends com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg.BooleanEsraVariableChannel
                {


                }


                /**
                 * <p>Java class for anonymous complex type.</p>
                 * 
                 * <p>The following schema fragment specifies the expected content contained within this class.</p>
                 * 
                 * <pre>{@code
                 * <complexType>
                 *   <complexContent>
                 *     <extension base="{}esraVariableChannelType">
                 *       <attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *     </extension>
                 *   </complexContent>
                 * </complexType>
                 * }</pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class EsraVariableChannel
                    extends com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.dlg.EsraVariableChannel
                {

                    /**
                     * Required string attribute added on top of what the package-level
                     * EsraVariableChannel defines. Without validation it is null when missing.
                     */
                    @XmlAttribute(name = "type", required = true)
                    protected String type;

                    /**
                     * Gets the value of the type property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getType() {
                        return type;
                    }

                    /**
                     * Sets the value of the type property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setType(String value) {
                        this.type = value;
                    }

                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <extension base="{}folderInfo">
         *       <sequence>
         *         <element ref="{}board" maxOccurs="unbounded" minOccurs="0"/>
         *       </sequence>
         *     </extension>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "board"
        })
        public static class Events
            extends FolderInfo
        {

            // Element name defaults to the field name "board", as in ApplicationGroup.
            protected List<Configuration.DlgRoot.Events.Board> board;

            /**
             * Gets the value of the board property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the board property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getBoard().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.DlgRoot.Events.Board }
             * 
             * 
             */
            public List<Configuration.DlgRoot.Events.Board> getBoard() {
                // Lazy creation; zero boards are allowed by the schema.
                if (board == null) {
                    board = new ArrayList<Configuration.DlgRoot.Events.Board>();
                }
                return this.board;
            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}folderInfo">
             *       <sequence>
             *         <element ref="{}event" maxOccurs="unbounded" minOccurs="0"/>
             *       </sequence>
             *       <attribute name="netVarScope" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       <attribute name="boardRef" use="required" type="{}anySimpleType" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "event"
            })
            public static class Board
                extends FolderInfo
            {

                // Element name defaults to "event"; zero events are allowed.
                protected List<Configuration.DlgRoot.Events.Board.Event> event;
                // netVarScope is required here. The sniffed-variables Board below has no such
                // attribute.
                @XmlAttribute(name = "netVarScope", required = true)
                protected String netVarScope;
                @XmlAttribute(name = "boardRef", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String boardRef;

                /**
                 * Gets the value of the event property.
                 * 
                 * <p>This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the event property.</p>
                 * 
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getEvent().add(newItem);
                 * </pre>
                 * 
                 * 
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Configuration.DlgRoot.Events.Board.Event }
                 * 
                 * 
                 */
                public List<Configuration.DlgRoot.Events.Board.Event> getEvent() {
                    // Lazy creation; an empty list marshals to no event elements.
                    if (event == null) {
                        event = new ArrayList<Configuration.DlgRoot.Events.Board.Event>();
                    }
                    return this.event;
                }

                /**
                 * Gets the value of the netVarScope property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getNetVarScope() {
                    return netVarScope;
                }

                /**
                 * Sets the value of the netVarScope property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setNetVarScope(String value) {
                    this.netVarScope = value;
                }

                /**
                 * Gets the value of the boardRef property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getBoardRef() {
                    return boardRef;
                }

                /**
                 * Sets the value of the boardRef property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setBoardRef(String value) {
                    this.boardRef = value;
                }


                /**
                 * <p>Java class for anonymous complex type.</p>
                 * 
                 * <p>The following schema fragment specifies the expected content contained within this class.</p>
                 * 
                 * <pre>{@code
                 * <complexType>
                 *   <complexContent>
                 *     <extension base="{}channelType">
                 *       <attribute name="index" use="required" type="{}anySimpleType" />
                 *       <attribute name="masterNode" use="required" type="{}anySimpleType" />
                 *     </extension>
                 *   </complexContent>
                 * </complexType>
                 * }</pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Event
                    extends Channel
                {

                    /**
                     * index is kept as text (anySimpleType), not as a number, so ordering or
                     * arithmetic needs the caller to parse it.
                     */
                    @XmlAttribute(name = "index", required = true)
                    @XmlSchemaType(name = "anySimpleType")
                    protected String index;
                    @XmlAttribute(name = "masterNode", required = true)
                    @XmlSchemaType(name = "anySimpleType")
                    protected String masterNode;

                    /**
                     * Gets the value of the index property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getIndex() {
                        return index;
                    }

                    /**
                     * Sets the value of the index property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setIndex(String value) {
                        this.index = value;
                    }

                    /**
                     * Gets the value of the masterNode property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getMasterNode() {
                        return masterNode;
                    }

                    /**
                     * Sets the value of the masterNode property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setMasterNode(String value) {
                        this.masterNode = value;
                    }

                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element ref="{}expressionGroup"/>
         *         <element ref="{}customGroup" maxOccurs="unbounded" minOccurs="0"/>
         *         <element ref="{}expressionChannel" maxOccurs="unbounded" minOccurs="0"/>
         *         <element ref="{}triggerChannel" maxOccurs="unbounded" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "expressionGroup",
            "customGroup",
            "expressionChannel",
            "triggerChannel"
        })
        public static class Expressions {

            // expressionGroup is required and comes first in the sequence. It is null after an
            // unvalidated unmarshal when the element is missing.
            @XmlElement(required = true)
            protected Configuration.DlgRoot.Expressions.ExpressionGroup expressionGroup;
            // These three lists are marshalled as blocks in propOrder: all customGroup elements,
            // then all expressionChannel, then all triggerChannel. The relative order in which
            // items were added across lists is not kept.
            protected List<Configuration.DlgRoot.Expressions.CustomGroup> customGroup;
            protected List<Configuration.DlgRoot.Expressions.ExpressionChannel> expressionChannel;
            protected List<Configuration.DlgRoot.Expressions.TriggerChannel> triggerChannel;

            /**
             * Gets the value of the expressionGroup property.
             * 
             * @return
             *     possible object is
             *     {@link Configuration.DlgRoot.Expressions.ExpressionGroup }
             *     
             */
            public Configuration.DlgRoot.Expressions.ExpressionGroup getExpressionGroup() {
                return expressionGroup;
            }

            /**
             * Sets the value of the expressionGroup property.
             * 
             * @param value
             *     allowed object is
             *     {@link Configuration.DlgRoot.Expressions.ExpressionGroup }
             *     
             */
            public void setExpressionGroup(Configuration.DlgRoot.Expressions.ExpressionGroup value) {
                this.expressionGroup = value;
            }

            /**
             * Gets the value of the customGroup property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the customGroup property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getCustomGroup().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.DlgRoot.Expressions.CustomGroup }
             * 
             * 
             */
            public List<Configuration.DlgRoot.Expressions.CustomGroup> getCustomGroup() {
                // Lazy creation; zero custom groups are allowed.
                if (customGroup == null) {
                    customGroup = new ArrayList<Configuration.DlgRoot.Expressions.CustomGroup>();
                }
                return this.customGroup;
            }

            /**
             * Gets the value of the expressionChannel property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the expressionChannel property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getExpressionChannel().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.DlgRoot.Expressions.ExpressionChannel }
             * 
             * 
             */
            public List<Configuration.DlgRoot.Expressions.ExpressionChannel> getExpressionChannel() {
                // Lazy creation; zero expression channels are allowed.
                if (expressionChannel == null) {
                    expressionChannel = new ArrayList<Configuration.DlgRoot.Expressions.ExpressionChannel>();
                }
                return this.expressionChannel;
            }

            /**
             * Gets the value of the triggerChannel property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the triggerChannel property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getTriggerChannel().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.DlgRoot.Expressions.TriggerChannel }
             * 
             * 
             */
            public List<Configuration.DlgRoot.Expressions.TriggerChannel> getTriggerChannel() {
                // Lazy creation; zero trigger channels are allowed.
                if (triggerChannel == null) {
                    triggerChannel = new ArrayList<Configuration.DlgRoot.Expressions.TriggerChannel>();
                }
                return this.triggerChannel;
            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}folderInfo">
             *       <attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
             *       <attribute name="parentIdRef" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class CustomGroup
                extends FolderInfo
            {

                /**
                 * This id is the key that parentIdRef attributes are resolved against, so it must
                 * be unique within one document for a reference to land on exactly one group.
                 * CollapsedStringAdapter trims leading and trailing whitespace and folds inner
                 * runs to one space, e.g. " g  1 " is read as "g 1". References must use the
                 * collapsed form.
                 */
                @XmlAttribute(name = "id", required = true)
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                @XmlID
                @XmlSchemaType(name = "ID")
                protected String id;
                @XmlAttribute(name = "parentIdRef")
                @XmlIDREF
                @XmlSchemaType(name = "IDREF")
                protected Object parentIdRef;

                /**
                 * Gets the value of the id property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getId() {
                    return id;
                }

                /**
                 * Sets the value of the id property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setId(String value) {
                    this.id = value;
                }

                /**
                 * Gets the value of the parentIdRef property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Object }
                 *     
                 */
                public Object getParentIdRef() {
                    return parentIdRef;
                }

                /**
                 * Sets the value of the parentIdRef property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Object }
                 *     
                 */
                public void setParentIdRef(Object value) {
                    this.parentIdRef = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}channelType">
             *       <attribute name="parentIdRef" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
             *       <attribute name="expression" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class ExpressionChannel
                extends Channel
            {

                @XmlAttribute(name = "parentIdRef")
                @XmlIDREF
                @XmlSchemaType(name = "IDREF")
                protected Object parentIdRef;
                @XmlAttribute(name = "expression", required = true)
                protected String expression;

                /**
                 * Gets the value of the parentIdRef property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Object }
                 *     
                 */
                public Object getParentIdRef() {
                    return parentIdRef;
                }

                /**
                 * Sets the value of the parentIdRef property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Object }
                 *     
                 */
                public void setParentIdRef(Object value) {
                    this.parentIdRef = value;
                }

                /**
                 * Gets the value of the expression property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getExpression() {
                    return expression;
                }

                /**
                 * Sets the value of the expression property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setExpression(String value) {
                    this.expression = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}folderInfo">
             *       <attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class ExpressionGroup
                extends FolderInfo
            {

                /**
                 * Unlike CustomGroup, the id here is optional. A group without an id cannot be the
                 * target of any parentIdRef, and setting a reference to such a group leaves
                 * nothing to write as the reference value. The same whitespace collapsing as
                 * CustomGroup.id applies.
                 */
                @XmlAttribute(name = "id")
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                @XmlID
                @XmlSchemaType(name = "ID")
                protected String id;

                /**
                 * Gets the value of the id property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getId() {
                    return id;
                }

                /**
                 * Sets the value of the id property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setId(String value) {
                    this.id = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}channelType">
             *       <attribute name="parentIdRef" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
             *       <attribute name="expression" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       <attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       <attribute name="lastValue" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class TriggerChannel
                extends Channel
            {

                /**
                 * Resolved the same way as ExpressionChannel.parentIdRef: it holds the referenced
                 * group object, and on marshal that object's id is written. A null value leaves
                 * the attribute out, since the schema makes it optional.
                 */
                @XmlAttribute(name = "parentIdRef")
                @XmlIDREF
                @XmlSchemaType(name = "IDREF")
                protected Object parentIdRef;
                @XmlAttribute(name = "expression", required = true)
                protected String expression;
                @XmlAttribute(name = "type", required = true)
                protected String type;
                /**
                 * Required primitive, so it is false when absent and cannot be told apart from an
                 * explicit false.
                 */
                @XmlAttribute(name = "lastValue", required = true)
                protected boolean lastValue;

                /**
                 * Gets the value of the parentIdRef property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Object }
                 *     
                 */
                public Object getParentIdRef() {
                    return parentIdRef;
                }

                /**
                 * Sets the value of the parentIdRef property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Object }
                 *     
                 */
                public void setParentIdRef(Object value) {
                    this.parentIdRef = value;
                }

                /**
                 * Gets the value of the expression property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getExpression() {
                    return expression;
                }

                /**
                 * Sets the value of the expression property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setExpression(String value) {
                    this.expression = value;
                }

                /**
                 * Gets the value of the type property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getType() {
                    return type;
                }

                /**
                 * Sets the value of the type property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setType(String value) {
                    this.type = value;
                }

                /**
                 * Gets the value of the lastValue property.
                 * 
                 */
                public boolean isLastValue() {
                    return lastValue;
                }

                /**
                 * Sets the value of the lastValue property.
                 * 
                 */
                public void setLastValue(boolean value) {
                    this.lastValue = value;
                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <extension base="{}folderInfo">
         *       <sequence>
         *         <element ref="{}board" maxOccurs="unbounded" minOccurs="0"/>
         *       </sequence>
         *     </extension>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "board"
        })
        public static class IoChannels
            extends FolderInfo
        {

            // Element name defaults to the field name "board".
            protected List<Configuration.DlgRoot.IoChannels.Board> board;

            /**
             * Gets the value of the board property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the board property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getBoard().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.DlgRoot.IoChannels.Board }
             * 
             * 
             */
            public List<Configuration.DlgRoot.IoChannels.Board> getBoard() {
                // Lazy creation; zero boards are allowed.
                if (board == null) {
                    board = new ArrayList<Configuration.DlgRoot.IoChannels.Board>();
                }
                return this.board;
            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}folderInfo">
             *       <sequence>
             *         <element ref="{}ioChannel" maxOccurs="unbounded" minOccurs="0"/>
             *       </sequence>
             *       <attribute name="boardRef" use="required" type="{}anySimpleType" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "ioChannel"
            })
            public static class Board
                extends FolderInfo
            {

                // Element name defaults to "ioChannel"; zero channels are allowed.
                protected List<Configuration.DlgRoot.IoChannels.Board.IoChannel> ioChannel;
                @XmlAttribute(name = "boardRef", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String boardRef;

                /**
                 * Gets the value of the ioChannel property.
                 * 
                 * <p>This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the ioChannel property.</p>
                 * 
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getIoChannel().add(newItem);
                 * </pre>
                 * 
                 * 
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Configuration.DlgRoot.IoChannels.Board.IoChannel }
                 * 
                 * 
                 */
                public List<Configuration.DlgRoot.IoChannels.Board.IoChannel> getIoChannel() {
                    // Lazy creation; an empty list writes no ioChannel elements.
                    if (ioChannel == null) {
                        ioChannel = new ArrayList<Configuration.DlgRoot.IoChannels.Board.IoChannel>();
                    }
                    return this.ioChannel;
                }

                /**
                 * Gets the value of the boardRef property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getBoardRef() {
                    return boardRef;
                }

                /**
                 * Sets the value of the boardRef property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setBoardRef(String value) {
                    this.boardRef = value;
                }


                /**
                 * <p>Java class for anonymous complex type.</p>
                 * 
                 * <p>The following schema fragment specifies the expected content contained within this class.</p>
                 * 
                 * <pre>{@code
                 * <complexType>
                 *   <complexContent>
                 *     <extension base="{}channelType">
                 *       <attribute name="node" type="{http://www.w3.org/2001/XMLSchema}byte" />
                 *       <attribute name="viewType" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *       <attribute name="signal" type="{}anySimpleType" />
                 *       <attribute name="subType" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *       <attribute name="startBitPos" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                 *       <attribute name="variableSizeInBit" use="required" type="{http://www.w3.org/2001/XMLSchema}byte" />
                 *       <attribute name="signed" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *       <attribute name="physicalOfset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="physicalFactor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="physicalUnit" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *       <attribute name="physicalMinValue" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="physicalMaxValue" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="hasPhysicalMinValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *       <attribute name="hasPhysicalMaxValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *       <attribute name="logicalOffset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="logicalFactor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="logicalUnit" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *       <attribute name="logicalMinValue" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="logicalMaxValue" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="hasLogicalMinValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *       <attribute name="hasLogicalMaxValue" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *       <attribute name="offset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="originalMinimum" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="originalMaximum" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="originalDataType" use="required" type="{}dataType" />
                 *       <attribute name="factor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                 *       <attribute name="isTransformed" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *       <attribute name="netVarID" use="required" type="{http://www.w3.org/2001/XMLSchema}byte" />
                 *       <attribute name="netVarSize" use="required" type="{http://www.w3.org/2001/XMLSchema}byte" />
                 *       <attribute name="netVarScope" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *     </extension>
                 *   </complexContent>
                 * </complexType>
                 * }</pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class IoChannel
                    extends Channel
                {

                    /**
                     * xs:byte maps to Byte, so the value must fit -128 to 127. The node number is
                     * null when the attribute is absent.
                     */
                    @XmlAttribute(name = "node")
                    protected Byte node;
                    @XmlAttribute(name = "viewType")
                    protected String viewType;
                    @XmlAttribute(name = "signal")
                    @XmlSchemaType(name = "anySimpleType")
                    protected String signal;
                    @XmlAttribute(name = "subType")
                    protected String subType;
                    /**
                     * Required int with no range check here. It is 0 when absent, which is also a
                     * valid bit position, so absence cannot be detected.
                     */
                    @XmlAttribute(name = "startBitPos", required = true)
                    protected int startBitPos;
                    /**
                     * A signed byte, so the largest representable size is 127 bits; e.g. 32 or 64
                     * fit. It is 0 when absent.
                     */
                    @XmlAttribute(name = "variableSizeInBit", required = true)
                    protected byte variableSizeInBit;
                    /**
                     * Optional Boolean: null means not stated, which is separate from false.
                     */
                    @XmlAttribute(name = "signed")
                    protected Boolean signed;
                    /**
                     * The attribute name keeps the spelling used in documents, "physicalOfset",
                     * and must match it exactly. The other offset attributes in this class spell
                     * "Offset" normally, so the names are not interchangeable.
                     */
                    @XmlAttribute(name = "physicalOfset", required = true)
                    protected double physicalOfset;
                    @XmlAttribute(name = "physicalFactor", required = true)
                    protected double physicalFactor;
                    @XmlAttribute(name = "physicalUnit")
                    protected String physicalUnit;
                    /**
                     * The min and max values and their has-flags are four independent fields.
                     * Nothing here keeps a has-flag consistent with whether its value is non-null.
                     */
                    @XmlAttribute(name = "physicalMinValue")
                    protected Double physicalMinValue;
                    @XmlAttribute(name = "physicalMaxValue")
                    protected Double physicalMaxValue;
                    /**
                     * Optional, so the flag itself may be null as well as true or false.
                     */
                    @XmlAttribute(name = "hasPhysicalMinValue")
                    protected Boolean hasPhysicalMinValue;
                    @XmlAttribute(name = "hasPhysicalMaxValue")
                    protected Boolean hasPhysicalMaxValue;
                    /**
                     * The logical, physical and plain offset/factor pairs are separate required
                     * doubles, each 0.0 when absent. This class applies none of them.
                     */
                    @XmlAttribute(name = "logicalOffset", required = true)
                    protected double logicalOffset;
                    @XmlAttribute(name = "logicalFactor", required = true)
                    protected double logicalFactor;
                    @XmlAttribute(name = "logicalUnit")
                    protected String logicalUnit;
                    @XmlAttribute(name = "logicalMinValue")
                    protected Double logicalMinValue;
                    @XmlAttribute(name = "logicalMaxValue")
                    protected Double logicalMaxValue;
                    @XmlAttribute(name = "hasLogicalMinValue")
                    protected Boolean hasLogicalMinValue;
                    @XmlAttribute(name = "hasLogicalMaxValue")
                    protected Boolean hasLogicalMaxValue;
                    @XmlAttribute(name = "offset", required = true)
                    protected double offset;
                    @XmlAttribute(name = "originalMinimum")
                    protected Double originalMinimum;
                    @XmlAttribute(name = "originalMaximum")
                    protected Double originalMaximum;
                    /**
                     * Required, but it is a reference type, so it is null rather than a default
                     * constant when the attribute is missing and validation is off.
                     */
                    @XmlAttribute(name = "originalDataType", required = true)
                    protected DataType originalDataType;
                    @XmlAttribute(name = "factor", required = true)
                    protected double factor;
                    /**
                     * Primitive, so a missing attribute reads as false.
                     */
                    @XmlAttribute(name = "isTransformed", required = true)
                    protected boolean isTransformed;
                    /**
                     * netVarID and netVarSize are signed bytes limited to -128 to 127, and 0 when
                     * absent.
                     */
                    @XmlAttribute(name = "netVarID", required = true)
                    protected byte netVarID;
                    @XmlAttribute(name = "netVarSize", required = true)
                    protected byte netVarSize;
                    @XmlAttribute(name = "netVarScope", required = true)
                    protected String netVarScope;

                    /**
                     * Gets the value of the node property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Byte }
                     *     
                     */
                    public Byte getNode() {
                        return node;
                    }

                    /**
                     * Sets the value of the node property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Byte }
                     *     
                     */
                    public void setNode(Byte value) {
                        this.node = value;
                    }

                    /**
                     * Gets the value of the viewType property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getViewType() {
                        return viewType;
                    }

                    /**
                     * Sets the value of the viewType property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setViewType(String value) {
                        this.viewType = value;
                    }

                    /**
                     * Gets the value of the signal property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getSignal() {
                        return signal;
                    }

                    /**
                     * Sets the value of the signal property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setSignal(String value) {
                        this.signal = value;
                    }

                    /**
                     * Gets the value of the subType property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getSubType() {
                        return subType;
                    }

                    /**
                     * Sets the value of the subType property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setSubType(String value) {
                        this.subType = value;
                    }

                    /**
                     * Gets the value of the startBitPos property.
                     * 
                     */
                    public int getStartBitPos() {
                        return startBitPos;
                    }

                    /**
                     * Sets the value of the startBitPos property.
                     * 
                     */
                    public void setStartBitPos(int value) {
                        this.startBitPos = value;
                    }

                    /**
                     * Gets the value of the variableSizeInBit property.
                     * 
                     */
                    public byte getVariableSizeInBit() {
                        return variableSizeInBit;
                    }

                    /**
                     * Sets the value of the variableSizeInBit property.
                     * 
                     */
                    public void setVariableSizeInBit(byte value) {
                        this.variableSizeInBit = value;
                    }

                    /**
                     * Gets the value of the signed property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Boolean }
                     *     
                     */
                    public Boolean isSigned() {
                        return signed;
                    }

                    /**
                     * Sets the value of the signed property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Boolean }
                     *     
                     */
                    public void setSigned(Boolean value) {
                        this.signed = value;
                    }

                    /**
                     * Gets the value of the physicalOfset property.
                     * 
                     */
                    public double getPhysicalOfset() {
                        return physicalOfset;
                    }

                    /**
                     * Sets the value of the physicalOfset property.
                     * 
                     */
                    public void setPhysicalOfset(double value) {
                        this.physicalOfset = value;
                    }

                    /**
                     * Gets the value of the physicalFactor property.
                     * 
                     */
                    public double getPhysicalFactor() {
                        return physicalFactor;
                    }

                    /**
                     * Sets the value of the physicalFactor property.
                     * 
                     */
                    public void setPhysicalFactor(double value) {
                        this.physicalFactor = value;
                    }

                    /**
                     * Gets the value of the physicalUnit property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getPhysicalUnit() {
                        return physicalUnit;
                    }

                    /**
                     * Sets the value of the physicalUnit property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setPhysicalUnit(String value) {
                        this.physicalUnit = value;
                    }

                    /**
                     * Gets the value of the physicalMinValue property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Double }
                     *     
                     */
                    public Double getPhysicalMinValue() {
                        return physicalMinValue;
                    }

                    /**
                     * Sets the value of the physicalMinValue property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Double }
                     *     
                     */
                    public void setPhysicalMinValue(Double value) {
                        this.physicalMinValue = value;
                    }

                    /**
                     * Gets the value of the physicalMaxValue property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Double }
                     *     
                     */
                    public Double getPhysicalMaxValue() {
                        return physicalMaxValue;
                    }

                    /**
                     * Sets the value of the physicalMaxValue property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Double }
                     *     
                     */
                    public void setPhysicalMaxValue(Double value) {
                        this.physicalMaxValue = value;
                    }

                    /**
                     * Gets the value of the hasPhysicalMinValue property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Boolean }
                     *     
                     */
                    public Boolean isHasPhysicalMinValue() {
                        return hasPhysicalMinValue;
                    }

                    /**
                     * Sets the value of the hasPhysicalMinValue property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Boolean }
                     *     
                     */
                    public void setHasPhysicalMinValue(Boolean value) {
                        this.hasPhysicalMinValue = value;
                    }

                    /**
                     * Gets the value of the hasPhysicalMaxValue property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Boolean }
                     *     
                     */
                    public Boolean isHasPhysicalMaxValue() {
                        return hasPhysicalMaxValue;
                    }

                    /**
                     * Sets the value of the hasPhysicalMaxValue property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Boolean }
                     *     
                     */
                    public void setHasPhysicalMaxValue(Boolean value) {
                        this.hasPhysicalMaxValue = value;
                    }

                    /**
                     * Gets the value of the logicalOffset property.
                     * 
                     */
                    public double getLogicalOffset() {
                        return logicalOffset;
                    }

                    /**
                     * Sets the value of the logicalOffset property.
                     * 
                     */
                    public void setLogicalOffset(double value) {
                        this.logicalOffset = value;
                    }

                    /**
                     * Gets the value of the logicalFactor property.
                     * 
                     */
                    public double getLogicalFactor() {
                        return logicalFactor;
                    }

                    /**
                     * Sets the value of the logicalFactor property.
                     * 
                     */
                    public void setLogicalFactor(double value) {
                        this.logicalFactor = value;
                    }

                    /**
                     * Gets the value of the logicalUnit property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getLogicalUnit() {
                        return logicalUnit;
                    }

                    /**
                     * Sets the value of the logicalUnit property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setLogicalUnit(String value) {
                        this.logicalUnit = value;
                    }

                    /**
                     * Gets the value of the logicalMinValue property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Double }
                     *     
                     */
                    public Double getLogicalMinValue() {
                        return logicalMinValue;
                    }

                    /**
                     * Sets the value of the logicalMinValue property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Double }
                     *     
                     */
                    public void setLogicalMinValue(Double value) {
                        this.logicalMinValue = value;
                    }

                    /**
                     * Gets the value of the logicalMaxValue property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Double }
                     *     
                     */
                    public Double getLogicalMaxValue() {
                        return logicalMaxValue;
                    }

                    /**
                     * Sets the value of the logicalMaxValue property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Double }
                     *     
                     */
                    public void setLogicalMaxValue(Double value) {
                        this.logicalMaxValue = value;
                    }

                    /**
                     * Gets the value of the hasLogicalMinValue property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Boolean }
                     *     
                     */
                    public Boolean isHasLogicalMinValue() {
                        return hasLogicalMinValue;
                    }

                    /**
                     * Sets the value of the hasLogicalMinValue property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Boolean }
                     *     
                     */
                    public void setHasLogicalMinValue(Boolean value) {
                        this.hasLogicalMinValue = value;
                    }

                    /**
                     * Gets the value of the hasLogicalMaxValue property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Boolean }
                     *     
                     */
                    public Boolean isHasLogicalMaxValue() {
                        return hasLogicalMaxValue;
                    }

                    /**
                     * Sets the value of the hasLogicalMaxValue property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Boolean }
                     *     
                     */
                    public void setHasLogicalMaxValue(Boolean value) {
                        this.hasLogicalMaxValue = value;
                    }

                    /**
                     * Gets the value of the offset property.
                     * 
                     */
                    public double getOffset() {
                        return offset;
                    }

                    /**
                     * Sets the value of the offset property.
                     * 
                     */
                    public void setOffset(double value) {
                        this.offset = value;
                    }

                    /**
                     * Gets the value of the originalMinimum property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Double }
                     *     
                     */
                    public Double getOriginalMinimum() {
                        return originalMinimum;
                    }

                    /**
                     * Sets the value of the originalMinimum property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Double }
                     *     
                     */
                    public void setOriginalMinimum(Double value) {
                        this.originalMinimum = value;
                    }

                    /**
                     * Gets the value of the originalMaximum property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Double }
                     *     
                     */
                    public Double getOriginalMaximum() {
                        return originalMaximum;
                    }

                    /**
                     * Sets the value of the originalMaximum property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Double }
                     *     
                     */
                    public void setOriginalMaximum(Double value) {
                        this.originalMaximum = value;
                    }

                    /**
                     * Gets the value of the originalDataType property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link DataType }
                     *     
                     */
                    public DataType getOriginalDataType() {
                        return originalDataType;
                    }

                    /**
                     * Sets the value of the originalDataType property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link DataType }
                     *     
                     */
                    public void setOriginalDataType(DataType value) {
                        this.originalDataType = value;
                    }

                    /**
                     * Gets the value of the factor property.
                     * 
                     */
                    public double getFactor() {
                        return factor;
                    }

                    /**
                     * Sets the value of the factor property.
                     * 
                     */
                    public void setFactor(double value) {
                        this.factor = value;
                    }

                    /**
                     * Gets the value of the isTransformed property.
                     * 
                     */
                    public boolean isIsTransformed() {
                        return isTransformed;
                    }

                    /**
                     * Sets the value of the isTransformed property.
                     * 
                     */
                    public void setIsTransformed(boolean value) {
                        this.isTransformed = value;
                    }

                    /**
                     * Gets the value of the netVarID property.
                     * 
                     */
                    public byte getNetVarID() {
                        return netVarID;
                    }

                    /**
                     * Sets the value of the netVarID property.
                     * 
                     */
                    public void setNetVarID(byte value) {
                        this.netVarID = value;
                    }

                    /**
                     * Gets the value of the netVarSize property.
                     * 
                     */
                    public byte getNetVarSize() {
                        return netVarSize;
                    }

                    /**
                     * Sets the value of the netVarSize property.
                     * 
                     */
                    public void setNetVarSize(byte value) {
                        this.netVarSize = value;
                    }

                    /**
                     * Gets the value of the netVarScope property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getNetVarScope() {
                        return netVarScope;
                    }

                    /**
                     * Sets the value of the netVarScope property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setNetVarScope(String value) {
                        this.netVarScope = value;
                    }

                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <extension base="{}folderInfo">
         *       <sequence>
         *         <element ref="{}board" maxOccurs="unbounded" minOccurs="0"/>
         *       </sequence>
         *     </extension>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "board"
        })
        public static class SniffedVariables
            extends FolderInfo
        {

            // Element name defaults to "board"; zero boards are allowed.
            protected List<Configuration.DlgRoot.SniffedVariables.Board> board;

            /**
             * Gets the value of the board property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the board property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getBoard().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.DlgRoot.SniffedVariables.Board }
             * 
             * 
             */
            public List<Configuration.DlgRoot.SniffedVariables.Board> getBoard() {
                // Lazy creation; zero boards are allowed.
                if (board == null) {
                    board = new ArrayList<Configuration.DlgRoot.SniffedVariables.Board>();
                }
                return this.board;
            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}folderInfo">
             *       <sequence>
             *         <element ref="{}netvar" maxOccurs="unbounded" minOccurs="0"/>
             *       </sequence>
             *       <attribute name="boardRef" type="{}anySimpleType" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "netvar"
            })
            public static class Board
                extends FolderInfo
            {

                // Element name defaults to "netvar"; zero entries are allowed.
                protected List<Configuration.DlgRoot.SniffedVariables.Board.Netvar> netvar;
                // Unlike the Board classes under events, ioChannels and applicationGroup, boardRef
                // is optional here, so it may be null even in a valid document.
                @XmlAttribute(name = "boardRef")
                @XmlSchemaType(name = "anySimpleType")
                protected String boardRef;

                /**
                 * Gets the value of the netvar property.
                 * 
                 * <p>This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the netvar property.</p>
                 * 
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getNetvar().add(newItem);
                 * </pre>
                 * 
                 * 
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Configuration.DlgRoot.SniffedVariables.Board.Netvar }
                 * 
                 * 
                 */
                public List<Configuration.DlgRoot.SniffedVariables.Board.Netvar> getNetvar() {
                    // Lazy creation; an empty list writes no netvar elements.
                    if (netvar == null) {
                        netvar = new ArrayList<Configuration.DlgRoot.SniffedVariables.Board.Netvar>();
                    }
                    return this.netvar;
                }

                /**
                 * Gets the value of the boardRef property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getBoardRef() {
                    return boardRef;
                }

                /**
                 * Sets the value of the boardRef property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setBoardRef(String value) {
                    this.boardRef = value;
                }


                /**
                 * <p>Java class for anonymous complex type.</p>
                 * 
                 * <p>The following schema fragment specifies the expected content contained within this class.</p>
                 * 
                 * <pre>{@code
                 * <complexType>
                 *   <complexContent>
                 *     <extension base="{}folderInfo">
                 *       <sequence>
                 *         <element ref="{}sniffedVariable" maxOccurs="unbounded" minOccurs="0"/>
                 *       </sequence>
                 *       <attribute name="netVarSizeType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *       <attribute name="netVarID" use="required" type="{http://www.w3.org/2001/XMLSchema}byte" />
                 *       <attribute name="netVarSize" use="required" type="{http://www.w3.org/2001/XMLSchema}byte" />
                 *       <attribute name="netVarScope" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *     </extension>
                 *   </complexContent>
                 * </complexType>
                 * }</pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "sniffedVariable"
                })
                public static class Netvar
                    extends FolderInfo
                {

                    // Element name defaults to "sniffedVariable"; zero entries are allowed.
                    protected List<Configuration.DlgRoot.SniffedVariables.Board.Netvar.SniffedVariable> sniffedVariable;
                    // netVarSizeType is a string, separate from the numeric netVarSize. This class
                    // checks nothing between the two.
                    @XmlAttribute(name = "netVarSizeType", required = true)
                    protected String netVarSizeType;
                    // netVarID and netVarSize are signed bytes, -128 to 127, and 0 when absent.
                    @XmlAttribute(name = "netVarID", required = true)
                    protected byte netVarID;
                    @XmlAttribute(name = "netVarSize", required = true)
                    protected byte netVarSize;
                    @XmlAttribute(name = "netVarScope", required = true)
                    protected String netVarScope;

                    /**
                     * Gets the value of the sniffedVariable property.
                     * 
                     * <p>This accessor method returns a reference to the live list,
                     * not a snapshot. Therefore any modification you make to the
                     * returned list will be present inside the JAXB object.
                     * This is why there is not a <CODE>set</CODE> method for the sniffedVariable property.</p>
                     * 
                     * <p>
                     * For example, to add a new item, do as follows:
                     * <pre>
                     *    getSniffedVariable().add(newItem);
                     * </pre>
                     * 
                     * 
                     * <p>
                     * Objects of the following type(s) are allowed in the list
                     * {@link Configuration.DlgRoot.SniffedVariables.Board.Netvar.SniffedVariable }
                     * 
                     * 
                     */
                    public List<Configuration.DlgRoot.SniffedVariables.Board.Netvar.SniffedVariable> getSniffedVariable() {
                        // Lazy creation; zero sniffed variables are allowed.
                        if (sniffedVariable == null) {
                            sniffedVariable = new ArrayList<Configuration.DlgRoot.SniffedVariables.Board.Netvar.SniffedVariable>();
                        }
                        return this.sniffedVariable;
                    }

                    /**
                     * Gets the value of the netVarSizeType property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getNetVarSizeType() {
                        return netVarSizeType;
                    }

                    /**
                     * Sets the value of the netVarSizeType property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setNetVarSizeType(String value) {
                        this.netVarSizeType = value;
                    }

                    /**
                     * Gets the value of the netVarID property.
                     * 
                     */
                    public byte getNetVarID() {
                        return netVarID;
                    }

                    /**
                     * Sets the value of the netVarID property.
                     * 
                     */
                    public void setNetVarID(byte value) {
                        this.netVarID = value;
                    }

                    /**
                     * Gets the value of the netVarSize property.
                     * 
                     */
                    public byte getNetVarSize() {
                        return netVarSize;
                    }

                    /**
                     * Sets the value of the netVarSize property.
                     * 
                     */
                    public void setNetVarSize(byte value) {
                        this.netVarSize = value;
                    }

                    /**
                     * Gets the value of the netVarScope property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link String }
                     *     
                     */
                    public String getNetVarScope() {
                        return netVarScope;
                    }

                    /**
                     * Sets the value of the netVarScope property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link String }
                     *     
                     */
                    public void setNetVarScope(String value) {
                        this.netVarScope = value;
                    }


                    /**
                     * <p>Java class for anonymous complex type.</p>
                     * 
                     * <p>The following schema fragment specifies the expected content contained within this class.</p>
                     * 
                     * <pre>{@code
                     * <complexType>
                     *   <complexContent>
                     *     <extension base="{}channelType">
                     *       <attribute name="color" type="{http://www.w3.org/2001/XMLSchema}int" />
                     *       <attribute name="startBitPos" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                     *       <attribute name="variableSizeInBit" use="required" type="{http://www.w3.org/2001/XMLSchema}byte" />
                     *       <attribute name="signed" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                     *       <attribute name="offset" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                     *       <attribute name="originalMinimum" type="{http://www.w3.org/2001/XMLSchema}double" />
                     *       <attribute name="originalMaximum" type="{http://www.w3.org/2001/XMLSchema}double" />
                     *       <attribute name="originalDataType" use="required" type="{}dataType" />
                     *       <attribute name="factor" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                     *       <attribute name="isTransformed" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                     *     </extension>
                     *   </complexContent>
                     * </complexType>
                     * }</pre>
                     * 
                     * 
                     */
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class SniffedVariable
                        extends Channel
                    {

                        /**
                         * color is an optional Integer, null when absent. No packing or range is
                         * enforced here.
                         */
                        @XmlAttribute(name = "color")
                        protected Integer color;
                        /**
                         * Required primitives, 0 or false when absent, as in IoChannel.
                         * variableSizeInBit again tops out at 127.
                         */
                        @XmlAttribute(name = "startBitPos", required = true)
                        protected int startBitPos;
                        @XmlAttribute(name = "variableSizeInBit", required = true)
                        protected byte variableSizeInBit;
                        @XmlAttribute(name = "signed")
                        protected Boolean signed;
                        @XmlAttribute(name = "offset", required = true)
                        protected double offset;
                        @XmlAttribute(name = "originalMinimum")
                        protected Double originalMinimum;
                        @XmlAttribute(name = "originalMaximum")
                        protected Double originalMaximum;
                        /**
                         * Required, but null when missing without validation.
                         */
                        @XmlAttribute(name = "originalDataType", required = true)
                        protected DataType originalDataType;
                        @XmlAttribute(name = "factor", required = true)
                        protected double factor;
                        @XmlAttribute(name = "isTransformed", required = true)
                        protected boolean isTransformed;

                        /**
                         * Gets the value of the color property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link Integer }
                         *     
                         */
                        public Integer getColor() {
                            return color;
                        }

                        /**
                         * Sets the value of the color property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link Integer }
                         *     
                         */
                        public void setColor(Integer value) {
                            this.color = value;
                        }

                        /**
                         * Gets the value of the startBitPos property.
                         * 
                         */
                        public int getStartBitPos() {
                            return startBitPos;
                        }

                        /**
                         * Sets the value of the startBitPos property.
                         * 
                         */
                        public void setStartBitPos(int value) {
                            this.startBitPos = value;
                        }

                        /**
                         * Gets the value of the variableSizeInBit property.
                         * 
                         */
                        public byte getVariableSizeInBit() {
                            return variableSizeInBit;
                        }

                        /**
                         * Sets the value of the variableSizeInBit property.
                         * 
                         */
                        public void setVariableSizeInBit(byte value) {
                            this.variableSizeInBit = value;
                        }

                        /**
                         * Gets the value of the signed property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link Boolean }
                         *     
                         */
                        public Boolean isSigned() {
                            return signed;
                        }

                        /**
                         * Sets the value of the signed property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link Boolean }
                         *     
                         */
                        public void setSigned(Boolean value) {
                            this.signed = value;
                        }

                        /**
                         * Gets the value of the offset property.
                         * 
                         */
                        public double getOffset() {
                            return offset;
                        }

                        /**
                         * Sets the value of the offset property.
                         * 
                         */
                        public void setOffset(double value) {
                            this.offset = value;
                        }

                        /**
                         * Gets the value of the originalMinimum property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link Double }
                         *     
                         */
                        public Double getOriginalMinimum() {
                            return originalMinimum;
                        }

                        /**
                         * Sets the value of the originalMinimum property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link Double }
                         *     
                         */
                        public void setOriginalMinimum(Double value) {
                            this.originalMinimum = value;
                        }

                        /**
                         * Gets the value of the originalMaximum property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link Double }
                         *     
                         */
                        public Double getOriginalMaximum() {
                            return originalMaximum;
                        }

                        /**
                         * Sets the value of the originalMaximum property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link Double }
                         *     
                         */
                        public void setOriginalMaximum(Double value) {
                            this.originalMaximum = value;
                        }

                        /**
                         * Gets the value of the originalDataType property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link DataType }
                         *     
                         */
                        public DataType getOriginalDataType() {
                            return originalDataType;
                        }

                        /**
                         * Sets the value of the originalDataType property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link DataType }
                         *     
                         */
                        public void setOriginalDataType(DataType value) {
                            this.originalDataType = value;
                        }

                        /**
                         * Gets the value of the factor property.
                         * 
                         */
                        public double getFactor() {
                            return factor;
                        }

                        /**
                         * Sets the value of the factor property.
                         * 
                         */
                        public void setFactor(double value) {
                            this.factor = value;
                        }

                        /**
                         * Gets the value of the isTransformed property.
                         * 
                         */
                        public boolean isIsTransformed() {
                            return isTransformed;
                        }

                        /**
                         * Sets the value of the isTransformed property.
                         * 
                         */
                        public void setIsTransformed(boolean value) {
                            this.isTransformed = value;
                        }

                    }

                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element ref="{}systemChannel" maxOccurs="unbounded" minOccurs="0"/>
         *       </sequence>
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "systemChannel"
        })
        public static class SystemChannels {

            // Element name defaults to "systemChannel"; zero entries are allowed.
            protected List<Configuration.DlgRoot.SystemChannels.SystemChannel> systemChannel;

            /**
             * Gets the value of the systemChannel property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the systemChannel property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getSystemChannel().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.DlgRoot.SystemChannels.SystemChannel }
             * 
             * 
             */
            public List<Configuration.DlgRoot.SystemChannels.SystemChannel> getSystemChannel() {
                // Lazy creation; an empty list writes no systemChannel elements.
                if (systemChannel == null) {
                    systemChannel = new ArrayList<Configuration.DlgRoot.SystemChannels.SystemChannel>();
                }
                return this.systemChannel;
            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}channelType">
             *       <attribute name="typeID" type="{http://www.w3.org/2001/XMLSchema}int" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class SystemChannel
                extends Channel
            {

                /**
                 * Optional, so null when absent.
                 */
                @XmlAttribute(name = "typeID")
                protected Integer typeID;

                /**
                 * Gets the value of the typeID property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public Integer getTypeID() {
                    return typeID;
                }

                /**
                 * Sets the value of the typeID property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setTypeID(Integer value) {
                    this.typeID = value;
                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <extension base="{}folderInfo">
         *       <sequence>
         *         <element ref="{}trigger" maxOccurs="unbounded" minOccurs="0"/>
         *       </sequence>
         *     </extension>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "trigger"
        })
        public static class Triggers
            extends FolderInfo
        {

            // Element name defaults to "trigger"; zero triggers are allowed even though the
            // triggers wrapper itself is required.
            protected List<Configuration.DlgRoot.Triggers.Trigger> trigger;

            /**
             * Gets the value of the trigger property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the trigger property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getTrigger().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.DlgRoot.Triggers.Trigger }
             * 
             * 
             */
            public List<Configuration.DlgRoot.Triggers.Trigger> getTrigger() {
                // Lazy creation; an empty list writes an empty triggers element, provided the
                // Triggers object is set.
                if (trigger == null) {
                    trigger = new ArrayList<Configuration.DlgRoot.Triggers.Trigger>();
                }
                return this.trigger;
            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <extension base="{}channelType">
             *       <sequence>
             *         <element ref="{}displayWindowProperties" minOccurs="0"/>
             *         <element ref="{}assignedChannels" minOccurs="0"/>
             *         <element ref="{}measuredDataInfo" minOccurs="0"/>
             *       </sequence>
             *       <attribute name="triggerCondition" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       <attribute name="active" use="required" type="{}anySimpleType" />
             *       <attribute name="mode" type="{http://www.w3.org/2001/XMLSchema}int" />
             *       <attribute name="preTime" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
             *       <attribute name="preTimeUnit" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       <attribute name="postTime" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
             *       <attribute name="postTimeUnit" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       <attribute name="readPermission" type="{}anySimpleType" />
             *       <attribute name="triggerId" type="{}anySimpleType" />
             *       <attribute name="resolution" use="required" type="{}anySimpleType" />
             *       <attribute name="ignoreUnchangedData" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
             *     </extension>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "displayWindowProperties",
                "assignedChannels",
                "measuredDataInfo"
            })
            public static class Trigger
                extends Channel
            {

                // The three child elements are optional and null when absent. propOrder writes
                // them in this order.
                protected Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties displayWindowProperties;
                protected Configuration.DlgRoot.Triggers.Trigger.AssignedChannels assignedChannels;
                protected Configuration.DlgRoot.Triggers.Trigger.MeasuredDataInfo measuredDataInfo;
                @XmlAttribute(name = "triggerCondition")
                protected String triggerCondition;
                // active is raw text (anySimpleType), not a boolean. Callers must compare the
                // string, and it is null when missing without validation.
                @XmlAttribute(name = "active", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String active;
                // Optional Integer, null when absent. Nothing here limits its values.
                @XmlAttribute(name = "mode")
                protected Integer mode;
                // preTime and postTime are bare numbers whose unit comes from the separate
                // preTimeUnit and postTimeUnit strings. The number alone has no fixed scale, and
                // each is 0 when absent.
                @XmlAttribute(name = "preTime", required = true)
                protected int preTime;
                @XmlAttribute(name = "preTimeUnit", required = true)
                protected String preTimeUnit;
                @XmlAttribute(name = "postTime", required = true)
                protected int postTime;
                @XmlAttribute(name = "postTimeUnit", required = true)
                protected String postTimeUnit;
                @XmlAttribute(name = "readPermission")
                @XmlSchemaType(name = "anySimpleType")
                protected String readPermission;
                // triggerId is optional text and is not an XML ID, so nothing resolves or
                // de-duplicates it.
                @XmlAttribute(name = "triggerId")
                @XmlSchemaType(name = "anySimpleType")
                protected String triggerId;
                // resolution is required raw text (anySimpleType), not a number.
                @XmlAttribute(name = "resolution", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String resolution;
                // Primitive, so it is false when the attribute is absent.
                @XmlAttribute(name = "ignoreUnchangedData", required = true)
                protected boolean ignoreUnchangedData;

                /**
                 * Gets the value of the displayWindowProperties property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties }
                 *     
                 */
                public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties getDisplayWindowProperties() {
                    return displayWindowProperties;
                }

                /**
                 * Sets the value of the displayWindowProperties property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties }
                 *     
                 */
                public void setDisplayWindowProperties(Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties value) {
                    this.displayWindowProperties = value;
                }

                /**
                 * Gets the value of the assignedChannels property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Configuration.DlgRoot.Triggers.Trigger.AssignedChannels }
                 *     
                 */
                public Configuration.DlgRoot.Triggers.Trigger.AssignedChannels getAssignedChannels() {
                    return assignedChannels;
                }

                /**
                 * Sets the value of the assignedChannels property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Configuration.DlgRoot.Triggers.Trigger.AssignedChannels }
                 *     
                 */
                public void setAssignedChannels(Configuration.DlgRoot.Triggers.Trigger.AssignedChannels value) {
                    this.assignedChannels = value;
                }

                /**
                 * Gets the value of the measuredDataInfo property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Configuration.DlgRoot.Triggers.Trigger.MeasuredDataInfo }
                 *     
                 */
                public Configuration.DlgRoot.Triggers.Trigger.MeasuredDataInfo getMeasuredDataInfo() {
                    return measuredDataInfo;
                }

                /**
                 * Sets the value of the measuredDataInfo property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Configuration.DlgRoot.Triggers.Trigger.MeasuredDataInfo }
                 *     
                 */
                public void setMeasuredDataInfo(Configuration.DlgRoot.Triggers.Trigger.MeasuredDataInfo value) {
                    this.measuredDataInfo = value;
                }

                /**
                 * Gets the value of the triggerCondition property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getTriggerCondition() {
                    return triggerCondition;
                }

                /**
                 * Sets the value of the triggerCondition property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setTriggerCondition(String value) {
                    this.triggerCondition = value;
                }

                /**
                 * Gets the value of the active property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getActive() {
                    return active;
                }

                /**
                 * Sets the value of the active property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setActive(String value) {
                    this.active = value;
                }

                /**
                 * Gets the value of the mode property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link Integer }
                 *     
                 */
                public Integer getMode() {
                    return mode;
                }

                /**
                 * Sets the value of the mode property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link Integer }
                 *     
                 */
                public void setMode(Integer value) {
                    this.mode = value;
                }

                /**
                 * Gets the value of the preTime property.
                 * 
                 */
                public int getPreTime() {
                    return preTime;
                }

                /**
                 * Sets the value of the preTime property.
                 * 
                 */
                public void setPreTime(int value) {
                    this.preTime = value;
                }

                /**
                 * Gets the value of the preTimeUnit property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getPreTimeUnit() {
                    return preTimeUnit;
                }

                /**
                 * Sets the value of the preTimeUnit property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setPreTimeUnit(String value) {
                    this.preTimeUnit = value;
                }

                /**
                 * Gets the value of the postTime property.
                 * 
                 */
                public int getPostTime() {
                    return postTime;
                }

                /**
                 * Sets the value of the postTime property.
                 * 
                 */
                public void setPostTime(int value) {
                    this.postTime = value;
                }

                /**
                 * Gets the value of the postTimeUnit property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getPostTimeUnit() {
                    return postTimeUnit;
                }

                /**
                 * Sets the value of the postTimeUnit property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setPostTimeUnit(String value) {
                    this.postTimeUnit = value;
                }

                /**
                 * Gets the value of the readPermission property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getReadPermission() {
                    return readPermission;
                }

                /**
                 * Sets the value of the readPermission property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setReadPermission(String value) {
                    this.readPermission = value;
                }

                /**
                 * Gets the value of the triggerId property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getTriggerId() {
                    return triggerId;
                }

                /**
                 * Sets the value of the triggerId property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setTriggerId(String value) {
                    this.triggerId = value;
                }

                /**
                 * Gets the value of the resolution property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getResolution() {
                    return resolution;
                }

                /**
                 * Sets the value of the resolution property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setResolution(String value) {
                    this.resolution = value;
                }

                /**
                 * Gets the value of the ignoreUnchangedData property.
                 * 
                 */
                public boolean isIgnoreUnchangedData() {
                    return ignoreUnchangedData;
                }

                /**
                 * Sets the value of the ignoreUnchangedData property.
                 * 
                 */
                public void setIgnoreUnchangedData(boolean value) {
                    this.ignoreUnchangedData = value;
                }


                /**
                 * <p>Java class for anonymous complex type.</p>
                 * 
                 * <p>The following schema fragment specifies the expected content contained within this class.</p>
                 * 
                 * <pre>{@code
                 * <complexType>
                 *   <complexContent>
                 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *       <sequence>
                 *         <element ref="{}assignedChannel" maxOccurs="unbounded" minOccurs="0"/>
                 *       </sequence>
                 *     </restriction>
                 *   </complexContent>
                 * </complexType>
                 * }</pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "assignedChannel"
                })
                public static class AssignedChannels {

                    // Element name defaults to "assignedChannel"; zero entries are allowed.
                    protected List<Configuration.DlgRoot.Triggers.Trigger.AssignedChannels.AssignedChannel> assignedChannel;

                    /**
                     * Gets the value of the assignedChannel property.
                     * 
                     * <p>This accessor method returns a reference to the live list,
                     * not a snapshot. Therefore any modification you make to the
                     * returned list will be present inside the JAXB object.
                     * This is why there is not a <CODE>set</CODE> method for the assignedChannel property.</p>
                     * 
                     * <p>
                     * For example, to add a new item, do as follows:
                     * <pre>
                     *    getAssignedChannel().add(newItem);
                     * </pre>
                     * 
                     * 
                     * <p>
                     * Objects of the following type(s) are allowed in the list
                     * {@link Configuration.DlgRoot.Triggers.Trigger.AssignedChannels.AssignedChannel }
                     * 
                     * 
                     */
                    public List<Configuration.DlgRoot.Triggers.Trigger.AssignedChannels.AssignedChannel> getAssignedChannel() {
                        // Lazy creation; zero assigned channels are allowed.
                        if (assignedChannel == null) {
                            assignedChannel = new ArrayList<Configuration.DlgRoot.Triggers.Trigger.AssignedChannels.AssignedChannel>();
                        }
                        return this.assignedChannel;
                    }


                    /**
                     * <p>Java class for anonymous complex type.</p>
                     * 
                     * <p>The following schema fragment specifies the expected content contained within this class.</p>
                     * 
                     * <pre>{@code
                     * <complexType>
                     *   <complexContent>
                     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                     *       <attribute name="channelRef" use="required" type="{}anySimpleType" />
                     *     </restriction>
                     *   </complexContent>
                     * </complexType>
                     * }</pre>
                     * 
                     * 
                     */
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class AssignedChannel {

                        /**
                         * channelRef is plain text, not an IDREF, so nothing resolves it on
                         * unmarshal and no matching channel is guaranteed.
                         */
                        @XmlAttribute(name = "channelRef", required = true)
                        @XmlSchemaType(name = "anySimpleType")
                        protected String channelRef;

                        /**
                         * Gets the value of the channelRef property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getChannelRef() {
                            return channelRef;
                        }

                        /**
                         * Sets the value of the channelRef property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setChannelRef(String value) {
                            this.channelRef = value;
                        }

                    }

                }


                /**
                 * <p>Java class for anonymous complex type.</p>
                 * 
                 * <p>The following schema fragment specifies the expected content contained within this class.</p>
                 * 
                 * <pre>{@code
                 * <complexType>
                 *   <complexContent>
                 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *       <sequence>
                 *         <element ref="{}PrintingUserProperties" minOccurs="0"/>
                 *         <element ref="{}plotProperties" maxOccurs="unbounded"/>
                 *       </sequence>
                 *       <attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *       <attribute name="timeCursorPosition" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
                 *       <attribute name="fromTime" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
                 *       <attribute name="toTime" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
                 *       <attribute name="onlineMode" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *       <attribute name="verticalAutoScale" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *       <attribute name="iconified" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *       <attribute name="windowWidth" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                 *       <attribute name="windowHeight" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                 *       <attribute name="windowPositionX" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                 *       <attribute name="windowPositionY" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                 *       <attribute name="visibility" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                 *     </restriction>
                 *   </complexContent>
                 * </complexType>
                 * }</pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "printingUserProperties",
                    "plotProperties"
                })
                public static class DisplayWindowProperties {

                    // The XML element name starts with a capital letter while the field does not,
                    // so the explicit name is what lets existing documents match. Renaming the
                    // field leaves the XML unchanged; changing this name would not.
                    @XmlElement(name = "PrintingUserProperties")
                    protected Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PrintingUserProperties printingUserProperties;
                    // The schema asks for one or more plotProperties, but an empty list here
                    // marshals to none, and without validation a document with none unmarshals to
                    // an empty list.
                    @XmlElement(required = true)
                    protected List<Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties> plotProperties;
                    @XmlAttribute(name = "name", required = true)
                    protected String name;
                    // These times are longs with no unit stated here. Nothing checks that fromTime
                    // <= toTime or that the cursor lies between them, and each is 0 when absent.
                    @XmlAttribute(name = "timeCursorPosition", required = true)
                    protected long timeCursorPosition;
                    @XmlAttribute(name = "fromTime", required = true)
                    protected long fromTime;
                    @XmlAttribute(name = "toTime", required = true)
                    protected long toTime;
                    @XmlAttribute(name = "onlineMode", required = true)
                    protected boolean onlineMode;
                    @XmlAttribute(name = "verticalAutoScale", required = true)
                    protected boolean verticalAutoScale;
                    @XmlAttribute(name = "iconified", required = true)
                    protected boolean iconified;
                    // Window size and position are plain ints with no bounds checks; negative or
                    // zero values pass through unchanged.
                    @XmlAttribute(name = "windowWidth", required = true)
                    protected int windowWidth;
                    @XmlAttribute(name = "windowHeight", required = true)
                    protected int windowHeight;
                    @XmlAttribute(name = "windowPositionX", required = true)
                    protected int windowPositionX;
                    @XmlAttribute(name = "windowPositionY", required = true)
                    protected int windowPositionY;
                    @XmlAttribute(name = "visibility", required = true)
                    protected boolean visibility;

                    /**
                     * Gets the value of the printingUserProperties property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PrintingUserProperties }
                     *     
                     */
                    public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PrintingUserProperties getPrintingUserProperties() {
                        return printingUserProperties;
                    }

                    /**
                     * Sets the value of the printingUserProperties property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PrintingUserProperties }
                     *     
                     */
                    public void setPrintingUserProperties(Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PrintingUserProperties value) {
                        this.printingUserProperties = value;
                    }

                    /**
                     * Gets the value of the plotProperties property.
                     * 
                     * <p>This accessor method returns a reference to the live list,
                     * not a snapshot. Therefore any modification you make to the
                     * returned list will be present inside the JAXB object.
                     * This is why there is not a <CODE>set</CODE> method for the plotProperties property.</p>
                     * 
                     * <p>
                     * For example, to add a new item, do as follows:
                     * <pre>
                     *    getPlotProperties().add(newItem);
                     * </pre>
                     * 
                     * 
                     * <p>
                     * Objects of the following type(s) are allowed in the list
                     * {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties }
                     * 
                     * 
                     */
                    public List<Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties> getPlotProperties() {
                        // Lazy creation; see the field comment on the at-least-one rule.
                        if (plotProperties == null) {
                            plotProperties = new ArrayList<Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties>();
                        }
                        return this.plotProperties;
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
                     * Gets the value of the timeCursorPosition property.
                     * 
                     */
                    public long getTimeCursorPosition() {
                        return timeCursorPosition;
                    }

                    /**
                     * Sets the value of the timeCursorPosition property.
                     * 
                     */
                    public void setTimeCursorPosition(long value) {
                        this.timeCursorPosition = value;
                    }

                    /**
                     * Gets the value of the fromTime property.
                     * 
                     */
                    public long getFromTime() {
                        return fromTime;
                    }

                    /**
                     * Sets the value of the fromTime property.
                     * 
                     */
                    public void setFromTime(long value) {
                        this.fromTime = value;
                    }

                    /**
                     * Gets the value of the toTime property.
                     * 
                     */
                    public long getToTime() {
                        return toTime;
                    }

                    /**
                     * Sets the value of the toTime property.
                     * 
                     */
                    public void setToTime(long value) {
                        this.toTime = value;
                    }

                    /**
                     * Gets the value of the onlineMode property.
                     * 
                     */
                    public boolean isOnlineMode() {
                        return onlineMode;
                    }

                    /**
                     * Sets the value of the onlineMode property.
                     * 
                     */
                    public void setOnlineMode(boolean value) {
                        this.onlineMode = value;
                    }

                    /**
                     * Gets the value of the verticalAutoScale property.
                     * 
                     */
                    public boolean isVerticalAutoScale() {
                        return verticalAutoScale;
                    }

                    /**
                     * Sets the value of the verticalAutoScale property.
                     * 
                     */
                    public void setVerticalAutoScale(boolean value) {
                        this.verticalAutoScale = value;
                    }

                    /**
                     * Gets the value of the iconified property.
                     * 
                     */
                    public boolean isIconified() {
                        return iconified;
                    }

                    /**
                     * Sets the value of the iconified property.
                     * 
                     */
                    public void setIconified(boolean value) {
                        this.iconified = value;
                    }

                    /**
                     * Gets the value of the windowWidth property.
                     * 
                     */
                    public int getWindowWidth() {
                        return windowWidth;
                    }

                    /**
                     * Sets the value of the windowWidth property.
                     * 
                     */
                    public void setWindowWidth(int value) {
                        this.windowWidth = value;
                    }

                    /**
                     * Gets the value of the windowHeight property.
                     * 
                     */
                    public int getWindowHeight() {
                        return windowHeight;
                    }

                    /**
                     * Sets the value of the windowHeight property.
                     * 
                     */
                    public void setWindowHeight(int value) {
                        this.windowHeight = value;
                    }

                    /**
                     * Gets the value of the windowPositionX property.
                     * 
                     */
                    public int getWindowPositionX() {
                        return windowPositionX;
                    }

                    /**
                     * Sets the value of the windowPositionX property.
                     * 
                     */
                    public void setWindowPositionX(int value) {
                        this.windowPositionX = value;
                    }

                    /**
                     * Gets the value of the windowPositionY property.
                     * 
                     */
                    public int getWindowPositionY() {
                        return windowPositionY;
                    }

                    /**
                     * Sets the value of the windowPositionY property.
                     * 
                     */
                    public void setWindowPositionY(int value) {
                        this.windowPositionY = value;
                    }

                    /**
                     * Gets the value of the visibility property.
                     * 
                     */
                    public boolean isVisibility() {
                        return visibility;
                    }

                    /**
                     * Sets the value of the visibility property.
                     * 
                     */
                    public void setVisibility(boolean value) {
                        this.visibility = value;
                    }


                    /**
                     * <p>Java class for anonymous complex type.</p>
                     * 
                     * <p>The following schema fragment specifies the expected content contained within this class.</p>
                     * 
                     * <pre>{@code
                     * <complexType>
                     *   <complexContent>
                     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                     *       <sequence>
                     *         <element ref="{}displayableChannel" maxOccurs="unbounded"/>
                     *       </sequence>
                     *       <attribute name="offlineDrawingMode" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="showSamplesOnly" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                     *       <attribute name="drawGrid" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                     *       <attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="errorChannelsVisible" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                     *       <attribute name="channelListVisible" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                     *       <attribute name="dividerLocation" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                     *       <attribute name="verticalRangeLowerValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                     *       <attribute name="verticalRangeUpperValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                     *       <attribute name="channelListWidth" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                     *       <attribute name="channelListHeight" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                     *       <attribute name="graphicsWidth" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                     *       <attribute name="graphicsHeight" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                     *       <attribute name="plotWidth" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                     *       <attribute name="plotHeight" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                     *     </restriction>
                     *   </complexContent>
                     * </complexType>
                     * }</pre>
                     * 
                     * 
                     */
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {
                        "displayableChannel"
                    })
                    public static class PlotProperties {

                        // One or more displayableChannel elements are expected. That holds only if
                        // callers add them, since an empty list writes none.
                        @XmlElement(required = true)
                        protected List<Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel> displayableChannel;
                        @XmlAttribute(name = "offlineDrawingMode")
                        protected String offlineDrawingMode;
                        @XmlAttribute(name = "showSamplesOnly")
                        protected Boolean showSamplesOnly;
                        @XmlAttribute(name = "drawGrid")
                        protected Boolean drawGrid;
                        // type is required text and null when missing without validation.
                        @XmlAttribute(name = "type", required = true)
                        protected String type;
                        @XmlAttribute(name = "errorChannelsVisible", required = true)
                        protected boolean errorChannelsVisible;
                        @XmlAttribute(name = "channelListVisible", required = true)
                        protected boolean channelListVisible;
                        @XmlAttribute(name = "dividerLocation", required = true)
                        protected int dividerLocation;
                        // The lower and upper bounds are independent doubles. Nothing here
                        // requires lower <= upper.
                        @XmlAttribute(name = "verticalRangeLowerValue", required = true)
                        protected double verticalRangeLowerValue;
                        @XmlAttribute(name = "verticalRangeUpperValue", required = true)
                        protected double verticalRangeUpperValue;
                        // All size and divider fields are unchecked ints, and each is 0 when the
                        // attribute is absent.
                        @XmlAttribute(name = "channelListWidth", required = true)
                        protected int channelListWidth;
                        @XmlAttribute(name = "channelListHeight", required = true)
                        protected int channelListHeight;
                        @XmlAttribute(name = "graphicsWidth", required = true)
                        protected int graphicsWidth;
                        @XmlAttribute(name = "graphicsHeight", required = true)
                        protected int graphicsHeight;
                        @XmlAttribute(name = "plotWidth", required = true)
                        protected int plotWidth;
                        @XmlAttribute(name = "plotHeight", required = true)
                        protected int plotHeight;

                        /**
                         * Gets the value of the displayableChannel property.
                         * 
                         * <p>This accessor method returns a reference to the live list,
                         * not a snapshot. Therefore any modification you make to the
                         * returned list will be present inside the JAXB object.
                         * This is why there is not a <CODE>set</CODE> method for the displayableChannel property.</p>
                         * 
                         * <p>
                         * For example, to add a new item, do as follows:
                         * <pre>
                         *    getDisplayableChannel().add(newItem);
                         * </pre>
                         * 
                         * 
                         * <p>
                         * Objects of the following type(s) are allowed in the list
                         * {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel }
                         * 
                         * 
                         */
                        public List<Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel> getDisplayableChannel() {
                            // Lazy creation; see the field comment on the at-least-one rule.
                            if (displayableChannel == null) {
                                displayableChannel = new ArrayList<Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel>();
                            }
                            return this.displayableChannel;
                        }

                        /**
                         * Gets the value of the offlineDrawingMode property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getOfflineDrawingMode() {
                            return offlineDrawingMode;
                        }

                        /**
                         * Sets the value of the offlineDrawingMode property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setOfflineDrawingMode(String value) {
                            this.offlineDrawingMode = value;
                        }

                        /**
                         * Gets the value of the showSamplesOnly property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link Boolean }
                         *     
                         */
                        public Boolean isShowSamplesOnly() {
                            return showSamplesOnly;
                        }

                        /**
                         * Sets the value of the showSamplesOnly property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link Boolean }
                         *     
                         */
                        public void setShowSamplesOnly(Boolean value) {
                            this.showSamplesOnly = value;
                        }

                        /**
                         * Gets the value of the drawGrid property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link Boolean }
                         *     
                         */
                        public Boolean isDrawGrid() {
                            return drawGrid;
                        }

                        /**
                         * Sets the value of the drawGrid property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link Boolean }
                         *     
                         */
                        public void setDrawGrid(Boolean value) {
                            this.drawGrid = value;
                        }

                        /**
                         * Gets the value of the type property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getType() {
                            return type;
                        }

                        /**
                         * Sets the value of the type property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setType(String value) {
                            this.type = value;
                        }

                        /**
                         * Gets the value of the errorChannelsVisible property.
                         * 
                         */
                        public boolean isErrorChannelsVisible() {
                            return errorChannelsVisible;
                        }

                        /**
                         * Sets the value of the errorChannelsVisible property.
                         * 
                         */
                        public void setErrorChannelsVisible(boolean value) {
                            this.errorChannelsVisible = value;
                        }

                        /**
                         * Gets the value of the channelListVisible property.
                         * 
                         */
                        public boolean isChannelListVisible() {
                            return channelListVisible;
                        }

                        /**
                         * Sets the value of the channelListVisible property.
                         * 
                         */
                        public void setChannelListVisible(boolean value) {
                            this.channelListVisible = value;
                        }

                        /**
                         * Gets the value of the dividerLocation property.
                         * 
                         */
                        public int getDividerLocation() {
                            return dividerLocation;
                        }

                        /**
                         * Sets the value of the dividerLocation property.
                         * 
                         */
                        public void setDividerLocation(int value) {
                            this.dividerLocation = value;
                        }

                        /**
                         * Gets the value of the verticalRangeLowerValue property.
                         * 
                         */
                        public double getVerticalRangeLowerValue() {
                            return verticalRangeLowerValue;
                        }

                        /**
                         * Sets the value of the verticalRangeLowerValue property.
                         * 
                         */
                        public void setVerticalRangeLowerValue(double value) {
                            this.verticalRangeLowerValue = value;
                        }

                        /**
                         * Gets the value of the verticalRangeUpperValue property.
                         * 
                         */
                        public double getVerticalRangeUpperValue() {
                            return verticalRangeUpperValue;
                        }

                        /**
                         * Sets the value of the verticalRangeUpperValue property.
                         * 
                         */
                        public void setVerticalRangeUpperValue(double value) {
                            this.verticalRangeUpperValue = value;
                        }

                        /**
                         * Gets the value of the channelListWidth property.
                         * 
                         */
                        public int getChannelListWidth() {
                            return channelListWidth;
                        }

                        /**
                         * Sets the value of the channelListWidth property.
                         * 
                         */
                        public void setChannelListWidth(int value) {
                            this.channelListWidth = value;
                        }

                        /**
                         * Gets the value of the channelListHeight property.
                         * 
                         */
                        public int getChannelListHeight() {
                            return channelListHeight;
                        }

                        /**
                         * Sets the value of the channelListHeight property.
                         * 
                         */
                        public void setChannelListHeight(int value) {
                            this.channelListHeight = value;
                        }

                        /**
                         * Gets the value of the graphicsWidth property.
                         * 
                         */
                        public int getGraphicsWidth() {
                            return graphicsWidth;
                        }

                        /**
                         * Sets the value of the graphicsWidth property.
                         * 
                         */
                        public void setGraphicsWidth(int value) {
                            this.graphicsWidth = value;
                        }

                        /**
                         * Gets the value of the graphicsHeight property.
                         * 
                         */
                        public int getGraphicsHeight() {
                            return graphicsHeight;
                        }

                        /**
                         * Sets the value of the graphicsHeight property.
                         * 
                         */
                        public void setGraphicsHeight(int value) {
                            this.graphicsHeight = value;
                        }

                        /**
                         * Gets the value of the plotWidth property.
                         * 
                         */
                        public int getPlotWidth() {
                            return plotWidth;
                        }

                        /**
                         * Sets the value of the plotWidth property.
                         * 
                         */
                        public void setPlotWidth(int value) {
                            this.plotWidth = value;
                        }

                        /**
                         * Gets the value of the plotHeight property.
                         * 
                         */
                        public int getPlotHeight() {
                            return plotHeight;
                        }

                        /**
                         * Sets the value of the plotHeight property.
                         * 
                         */
                        public void setPlotHeight(int value) {
                            this.plotHeight = value;
                        }


                        /**
                         * <p>Java class for anonymous complex type.</p>
                         * 
                         * <p>The following schema fragment specifies the expected content contained within this class.</p>
                         * 
                         * <pre>{@code
                         * <complexType>
                         *   <complexContent>
                         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                         *       <sequence>
                         *         <element ref="{}notes" minOccurs="0"/>
                         *         <element ref="{}displayTransformer" minOccurs="0"/>
                         *       </sequence>
                         *       <attribute name="channelAlias" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                         *       <attribute name="isDisplayed" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                         *       <attribute name="format" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                         *       <attribute name="colorR" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                         *       <attribute name="colorG" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                         *       <attribute name="colorB" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                         *     </restriction>
                         *   </complexContent>
                         * </complexType>
                         * }</pre>
                         * 
                         * 
                         */
                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "", propOrder = {
                            "notes",
                            "displayTransformer"
                        })
                        public static class DisplayableChannel {

                            // Both children are optional and null when absent; notes is written
                            // before displayTransformer.
                            protected Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes notes;
                            protected Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.DisplayTransformer displayTransformer;
                            // channelAlias is plain text and not resolved to any channel object.
                            @XmlAttribute(name = "channelAlias", required = true)
                            protected String channelAlias;
                            @XmlAttribute(name = "isDisplayed", required = true)
                            protected boolean isDisplayed;
                            @XmlAttribute(name = "format", required = true)
                            protected String format;
                            // Each colour component is an unchecked int. Nothing clamps it to a 0
                            // to 255 range, and each is 0 when absent.
                            @XmlAttribute(name = "colorR", required = true)
                            protected int colorR;
                            @XmlAttribute(name = "colorG", required = true)
                            protected int colorG;
                            @XmlAttribute(name = "colorB", required = true)
                            protected int colorB;

                            /**
                             * Gets the value of the notes property.
                             * 
                             * @return
                             *     possible object is
                             *     {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes }
                             *     
                             */
                            public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes getNotes() {
                                return notes;
                            }

                            /**
                             * Sets the value of the notes property.
                             * 
                             * @param value
                             *     allowed object is
                             *     {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes }
                             *     
                             */
                            public void setNotes(Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes value) {
                                this.notes = value;
                            }

                            /**
                             * Gets the value of the displayTransformer property.
                             * 
                             * @return
                             *     possible object is
                             *     {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.DisplayTransformer }
                             *     
                             */
                            public Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.DisplayTransformer getDisplayTransformer() {
                                return displayTransformer;
                            }

                            /**
                             * Sets the value of the displayTransformer property.
                             * 
                             * @param value
                             *     allowed object is
                             *     {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.DisplayTransformer }
                             *     
                             */
                            public void setDisplayTransformer(Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.DisplayTransformer value) {
                                this.displayTransformer = value;
                            }

                            /**
                             * Gets the value of the channelAlias property.
                             * 
                             * @return
                             *     possible object is
                             *     {@link String }
                             *     
                             */
                            public String getChannelAlias() {
                                return channelAlias;
                            }

                            /**
                             * Sets the value of the channelAlias property.
                             * 
                             * @param value
                             *     allowed object is
                             *     {@link String }
                             *     
                             */
                            public void setChannelAlias(String value) {
                                this.channelAlias = value;
                            }

                            /**
                             * Gets the value of the isDisplayed property.
                             * 
                             */
                            public boolean isIsDisplayed() {
                                return isDisplayed;
                            }

                            /**
                             * Sets the value of the isDisplayed property.
                             * 
                             */
                            public void setIsDisplayed(boolean value) {
                                this.isDisplayed = value;
                            }

                            /**
                             * Gets the value of the format property.
                             * 
                             * @return
                             *     possible object is
                             *     {@link String }
                             *     
                             */
                            public String getFormat() {
                                return format;
                            }

                            /**
                             * Sets the value of the format property.
                             * 
                             * @param value
                             *     allowed object is
                             *     {@link String }
                             *     
                             */
                            public void setFormat(String value) {
                                this.format = value;
                            }

                            /**
                             * Gets the value of the colorR property.
                             * 
                             */
                            public int getColorR() {
                                return colorR;
                            }

                            /**
                             * Sets the value of the colorR property.
                             * 
                             */
                            public void setColorR(int value) {
                                this.colorR = value;
                            }

                            /**
                             * Gets the value of the colorG property.
                             * 
                             */
                            public int getColorG() {
                                return colorG;
                            }

                            /**
                             * Sets the value of the colorG property.
                             * 
                             */
                            public void setColorG(int value) {
                                this.colorG = value;
                            }

                            /**
                             * Gets the value of the colorB property.
                             * 
                             */
                            public int getColorB() {
                                return colorB;
                            }

                            /**
                             * Sets the value of the colorB property.
                             * 
                             */
                            public void setColorB(int value) {
                                this.colorB = value;
                            }


                            /**
                             * <p>Java class for anonymous complex type.</p>
                             * 
                             * <p>The following schema fragment specifies the expected content contained within this class.</p>
                             * 
                             * <pre>{@code
                             * <complexType>
                             *   <complexContent>
                             *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                             *       <attribute name="factor" type="{http://www.w3.org/2001/XMLSchema}double" />
                             *       <attribute name="offset" type="{http://www.w3.org/2001/XMLSchema}double" />
                             *       <attribute name="isDefault" type="{http://www.w3.org/2001/XMLSchema}boolean" />
                             *     </restriction>
                             *   </complexContent>
                             * </complexType>
                             * }</pre>
                             * 
                             * 
                             */
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "")
                            public static class DisplayTransformer {

                                /**
                                 * All three are optional wrappers, null when absent, unlike the
                                 * required primitive factor and offset on IoChannel. Unboxing a
                                 * null throws NullPointerException.
                                 */
                                @XmlAttribute(name = "factor")
                                protected Double factor;
                                @XmlAttribute(name = "offset")
                                protected Double offset;
                                @XmlAttribute(name = "isDefault")
                                protected Boolean isDefault;

                                /**
                                 * Gets the value of the factor property.
                                 * 
                                 * @return
                                 *     possible object is
                                 *     {@link Double }
                                 *     
                                 */
                                public Double getFactor() {
                                    return factor;
                                }

                                /**
                                 * Sets the value of the factor property.
                                 * 
                                 * @param value
                                 *     allowed object is
                                 *     {@link Double }
                                 *     
                                 */
                                public void setFactor(Double value) {
                                    this.factor = value;
                                }

                                /**
                                 * Gets the value of the offset property.
                                 * 
                                 * @return
                                 *     possible object is
                                 *     {@link Double }
                                 *     
                                 */
                                public Double getOffset() {
                                    return offset;
                                }

                                /**
                                 * Sets the value of the offset property.
                                 * 
                                 * @param value
                                 *     allowed object is
                                 *     {@link Double }
                                 *     
                                 */
                                public void setOffset(Double value) {
                                    this.offset = value;
                                }

                                /**
                                 * Gets the value of the isDefault property.
                                 * 
                                 * @return
                                 *     possible object is
                                 *     {@link Boolean }
                                 *     
                                 */
                                public Boolean isIsDefault() {
                                    return isDefault;
                                }

                                /**
                                 * Sets the value of the isDefault property.
                                 * 
                                 * @param value
                                 *     allowed object is
                                 *     {@link Boolean }
                                 *     
                                 */
                                public void setIsDefault(Boolean value) {
                                    this.isDefault = value;
                                }

                            }


                            /**
                             * <p>Java class for anonymous complex type.</p>
                             * 
                             * <p>The following schema fragment specifies the expected content contained within this class.</p>
                             * 
                             * <pre>{@code
                             * <complexType>
                             *   <complexContent>
                             *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                             *       <sequence>
                             *         <element ref="{}note" maxOccurs="unbounded"/>
                             *       </sequence>
                             *       <attribute name="upperNoteIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                             *       <attribute name="lowerNoteIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                             *       <attribute name="notesMaxXIndex" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
                             *     </restriction>
                             *   </complexContent>
                             * </complexType>
                             * }</pre>
                             * 
                             * 
                             */
                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {
                                "note"
                            })
                            public static class Notes {

                                // At least one note is expected, but an empty list writes none and
                                // is not rejected without validation.
                                @XmlElement(required = true)
                                protected List<Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes.Note> note;
                                // These indices are unchecked ints, and nothing here relates them
                                // to the size of the note list.
                                @XmlAttribute(name = "upperNoteIndex", required = true)
                                protected int upperNoteIndex;
                                @XmlAttribute(name = "lowerNoteIndex", required = true)
                                protected int lowerNoteIndex;
                                @XmlAttribute(name = "notesMaxXIndex", required = true)
                                protected int notesMaxXIndex;

                                /**
                                 * Gets the value of the note property.
                                 * 
                                 * <p>This accessor method returns a reference to the live list,
                                 * not a snapshot. Therefore any modification you make to the
                                 * returned list will be present inside the JAXB object.
                                 * This is why there is not a <CODE>set</CODE> method for the note property.</p>
                                 * 
                                 * <p>
                                 * For example, to add a new item, do as follows:
                                 * <pre>
                                 *    getNote().add(newItem);
                                 * </pre>
                                 * 
                                 * 
                                 * <p>
                                 * Objects of the following type(s) are allowed in the list
                                 * {@link Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes.Note }
                                 * 
                                 * 
                                 */
                                public List<Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes.Note> getNote() {
                                    // Lazy creation; see the field comment on the at-least-one
                                    // rule.
                                    if (note == null) {
                                        note = new ArrayList<Configuration.DlgRoot.Triggers.Trigger.DisplayWindowProperties.PlotProperties.DisplayableChannel.Notes.Note>();
                                    }
                                    return this.note;
                                }

                                /**
                                 * Gets the value of the upperNoteIndex property.
                                 * 
                                 */
                                public int getUpperNoteIndex() {
                                    return upperNoteIndex;
                                }

                                /**
                                 * Sets the value of the upperNoteIndex property.
                                 * 
                                 */
                                public void setUpperNoteIndex(int value) {
                                    this.upperNoteIndex = value;
                                }

                                /**
                                 * Gets the value of the lowerNoteIndex property.
                                 * 
                                 */
                                public int getLowerNoteIndex() {
                                    return lowerNoteIndex;
                                }

                                /**
                                 * Sets the value of the lowerNoteIndex property.
                                 * 
                                 */
                                public void setLowerNoteIndex(int value) {
                                    this.lowerNoteIndex = value;
                                }

                                /**
                                 * Gets the value of the notesMaxXIndex property.
                                 * 
                                 */
                                public int getNotesMaxXIndex() {
                                    return notesMaxXIndex;
                                }

                                /**
                                 * Sets the value of the notesMaxXIndex property.
                                 * 
                                 */
                                public void setNotesMaxXIndex(int value) {
                                    this.notesMaxXIndex = value;
                                }


                                /**
                                 * <p>Java class for anonymous complex type.</p>
                                 * 
                                 * <p>The following schema fragment specifies the expected content contained within this class.</p>
                                 * 
                                 * <pre>{@code
                                 * <complexType>
                                 *   <complexContent>
                                 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                                 *       <attribute name="text" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                                 *       <attribute name="description" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                                 *       <attribute name="noteLocationTimeStamp" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
                                 *       <attribute name="noteLocationValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                                 *       <attribute name="sourceLocationTimeStamp" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
                                 *       <attribute name="sourceLocationValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
                                 *     </restriction>
                                 *   </complexContent>
                                 * </complexType>
                                 * }</pre>
                                 * 
                                 * 
                                 */
                                @XmlAccessorType(XmlAccessType.FIELD)
                                @XmlType(name = "")
                                public static class Note {

                                    @XmlAttribute(name = "text", required = true)
                                    protected String text;
                                    @XmlAttribute(name = "description", required = true)
                                    protected String description;
                                    /**
                                     * Timestamps are longs with no unit stated here, each paired
                                     * with a double value at that position. All are 0 when absent.
                                     */
                                    @XmlAttribute(name = "noteLocationTimeStamp", required = true)
                                    protected long noteLocationTimeStamp;
                                    @XmlAttribute(name = "noteLocationValue", required = true)
                                    protected double noteLocationValue;
                                    @XmlAttribute(name = "sourceLocationTimeStamp", required = true)
                                    protected long sourceLocationTimeStamp;
                                    @XmlAttribute(name = "sourceLocationValue", required = true)
                                    protected double sourceLocationValue;

                                    /**
                                     * Gets the value of the text property.
                                     * 
                                     * @return
                                     *     possible object is
                                     *     {@link String }
                                     *     
                                     */
                                    public String getText() {
                                        return text;
                                    }

                                    /**
                                     * Sets the value of the text property.
                                     * 
                                     * @param value
                                     *     allowed object is
                                     *     {@link String }
                                     *     
                                     */
                                    public void setText(String value) {
                                        this.text = value;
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
                                     * Gets the value of the noteLocationTimeStamp property.
                                     * 
                                     */
                                    public long getNoteLocationTimeStamp() {
                                        return noteLocationTimeStamp;
                                    }

                                    /**
                                     * Sets the value of the noteLocationTimeStamp property.
                                     * 
                                     */
                                    public void setNoteLocationTimeStamp(long value) {
                                        this.noteLocationTimeStamp = value;
                                    }

                                    /**
                                     * Gets the value of the noteLocationValue property.
                                     * 
                                     */
                                    public double getNoteLocationValue() {
                                        return noteLocationValue;
                                    }

                                    /**
                                     * Sets the value of the noteLocationValue property.
                                     * 
                                     */
                                    public void setNoteLocationValue(double value) {
                                        this.noteLocationValue = value;
                                    }

                                    /**
                                     * Gets the value of the sourceLocationTimeStamp property.
                                     * 
                                     */
                                    public long getSourceLocationTimeStamp() {
                                        return sourceLocationTimeStamp;
                                    }

                                    /**
                                     * Sets the value of the sourceLocationTimeStamp property.
                                     * 
                                     */
                                    public void setSourceLocationTimeStamp(long value) {
                                        this.sourceLocationTimeStamp = value;
                                    }

                                    /**
                                     * Gets the value of the sourceLocationValue property.
                                     * 
                                     */
                                    public double getSourceLocationValue() {
                                        return sourceLocationValue;
                                    }

                                    /**
                                     * Sets the value of the sourceLocationValue property.
                                     * 
                                     */
                                    public void setSourceLocationValue(double value) {
                                        this.sourceLocationValue = value;
                                    }

                                }

                            }

                        }

                    }


                    /**
                     * <p>Java class for anonymous complex type.</p>
                     * 
                     * <p>The following schema fragment specifies the expected content contained within this class.</p>
                     * 
                     * <pre>{@code
                     * <complexType>
                     *   <complexContent>
                     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                     *       <attribute name="unitOfScale0" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="unitOfScale1" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="unitOfScale2" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="unitOfScale3" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="isPlotEnabled0" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="isPlotEnabled1" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="isPlotEnabled2" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="isPlotEnabled3" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="footerText0" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="footerText1" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="footerText2" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="footerText3" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="footerText4" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="footerText5" type="{}anySimpleType" />
                     *       <attribute name="footerText6" type="{}anySimpleType" />
                     *       <attribute name="footerText7" type="{}anySimpleType" />
                     *       <attribute name="footerText8" type="{}anySimpleType" />
                     *       <attribute name="footerText9" type="{}anySimpleType" />
                     *       <attribute name="headerRightText0" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="headerRightText1" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="headerCenterText0" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="headerCenterText1" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="headerCenterText2" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="pageOrientationIndex" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *       <attribute name="pageSizeIndex" type="{http://www.w3.org/2001/XMLSchema}string" />
                     *     </restriction>
                     *   </complexContent>
                     * </complexType>
                     * }</pre>
                     * 
                     * 
                     */
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class PrintingUserProperties {

                        /**
                         * Every attribute here is optional and null when absent. The numeric
                         * suffixes are separate fields, not an indexed collection.
                         */
                        @XmlAttribute(name = "unitOfScale0")
                        protected String unitOfScale0;
                        @XmlAttribute(name = "unitOfScale1")
                        protected String unitOfScale1;
                        @XmlAttribute(name = "unitOfScale2")
                        protected String unitOfScale2;
                        @XmlAttribute(name = "unitOfScale3")
                        protected String unitOfScale3;
                        /**
                         * These flags are strings, not booleans, so callers interpret the text
                         * themselves.
                         */
                        @XmlAttribute(name = "isPlotEnabled0")
                        protected String isPlotEnabled0;
                        @XmlAttribute(name = "isPlotEnabled1")
                        protected String isPlotEnabled1;
                        @XmlAttribute(name = "isPlotEnabled2")
                        protected String isPlotEnabled2;
                        @XmlAttribute(name = "isPlotEnabled3")
                        protected String isPlotEnabled3;
                        @XmlAttribute(name = "footerText0")
                        protected String footerText0;
                        @XmlAttribute(name = "footerText1")
                        protected String footerText1;
                        @XmlAttribute(name = "footerText2")
                        protected String footerText2;
                        @XmlAttribute(name = "footerText3")
                        protected String footerText3;
                        @XmlAttribute(name = "footerText4")
                        protected String footerText4;
                        /**
                         * footerText5 to footerText9 are anySimpleType while 0 to 4 are xs:string.
                         * Both map to String, so Java code sees no difference.
                         */
                        @XmlAttribute(name = "footerText5")
                        @XmlSchemaType(name = "anySimpleType")
                        protected String footerText5;
                        @XmlAttribute(name = "footerText6")
                        @XmlSchemaType(name = "anySimpleType")
                        protected String footerText6;
                        @XmlAttribute(name = "footerText7")
                        @XmlSchemaType(name = "anySimpleType")
                        protected String footerText7;
                        @XmlAttribute(name = "footerText8")
                        @XmlSchemaType(name = "anySimpleType")
                        protected String footerText8;
                        @XmlAttribute(name = "footerText9")
                        @XmlSchemaType(name = "anySimpleType")
                        protected String footerText9;
                        @XmlAttribute(name = "headerRightText0")
                        protected String headerRightText0;
                        @XmlAttribute(name = "headerRightText1")
                        protected String headerRightText1;
                        @XmlAttribute(name = "headerCenterText0")
                        protected String headerCenterText0;
                        @XmlAttribute(name = "headerCenterText1")
                        protected String headerCenterText1;
                        @XmlAttribute(name = "headerCenterText2")
                        protected String headerCenterText2;
                        /**
                         * pageOrientationIndex and pageSizeIndex are strings despite the names, so
                         * any numeric use needs parsing.
                         */
                        @XmlAttribute(name = "pageOrientationIndex")
                        protected String pageOrientationIndex;
                        @XmlAttribute(name = "pageSizeIndex")
                        protected String pageSizeIndex;

                        /**
                         * Gets the value of the unitOfScale0 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getUnitOfScale0() {
                            return unitOfScale0;
                        }

                        /**
                         * Sets the value of the unitOfScale0 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setUnitOfScale0(String value) {
                            this.unitOfScale0 = value;
                        }

                        /**
                         * Gets the value of the unitOfScale1 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getUnitOfScale1() {
                            return unitOfScale1;
                        }

                        /**
                         * Sets the value of the unitOfScale1 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setUnitOfScale1(String value) {
                            this.unitOfScale1 = value;
                        }

                        /**
                         * Gets the value of the unitOfScale2 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getUnitOfScale2() {
                            return unitOfScale2;
                        }

                        /**
                         * Sets the value of the unitOfScale2 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setUnitOfScale2(String value) {
                            this.unitOfScale2 = value;
                        }

                        /**
                         * Gets the value of the unitOfScale3 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getUnitOfScale3() {
                            return unitOfScale3;
                        }

                        /**
                         * Sets the value of the unitOfScale3 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setUnitOfScale3(String value) {
                            this.unitOfScale3 = value;
                        }

                        /**
                         * Gets the value of the isPlotEnabled0 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getIsPlotEnabled0() {
                            return isPlotEnabled0;
                        }

                        /**
                         * Sets the value of the isPlotEnabled0 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setIsPlotEnabled0(String value) {
                            this.isPlotEnabled0 = value;
                        }

                        /**
                         * Gets the value of the isPlotEnabled1 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getIsPlotEnabled1() {
                            return isPlotEnabled1;
                        }

                        /**
                         * Sets the value of the isPlotEnabled1 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setIsPlotEnabled1(String value) {
                            this.isPlotEnabled1 = value;
                        }

                        /**
                         * Gets the value of the isPlotEnabled2 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getIsPlotEnabled2() {
                            return isPlotEnabled2;
                        }

                        /**
                         * Sets the value of the isPlotEnabled2 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setIsPlotEnabled2(String value) {
                            this.isPlotEnabled2 = value;
                        }

                        /**
                         * Gets the value of the isPlotEnabled3 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getIsPlotEnabled3() {
                            return isPlotEnabled3;
                        }

                        /**
                         * Sets the value of the isPlotEnabled3 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setIsPlotEnabled3(String value) {
                            this.isPlotEnabled3 = value;
                        }

                        /**
                         * Gets the value of the footerText0 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText0() {
                            return footerText0;
                        }

                        /**
                         * Sets the value of the footerText0 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText0(String value) {
                            this.footerText0 = value;
                        }

                        /**
                         * Gets the value of the footerText1 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText1() {
                            return footerText1;
                        }

                        /**
                         * Sets the value of the footerText1 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText1(String value) {
                            this.footerText1 = value;
                        }

                        /**
                         * Gets the value of the footerText2 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText2() {
                            return footerText2;
                        }

                        /**
                         * Sets the value of the footerText2 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText2(String value) {
                            this.footerText2 = value;
                        }

                        /**
                         * Gets the value of the footerText3 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText3() {
                            return footerText3;
                        }

                        /**
                         * Sets the value of the footerText3 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText3(String value) {
                            this.footerText3 = value;
                        }

                        /**
                         * Gets the value of the footerText4 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText4() {
                            return footerText4;
                        }

                        /**
                         * Sets the value of the footerText4 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText4(String value) {
                            this.footerText4 = value;
                        }

                        /**
                         * Gets the value of the footerText5 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText5() {
                            return footerText5;
                        }

                        /**
                         * Sets the value of the footerText5 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText5(String value) {
                            this.footerText5 = value;
                        }

                        /**
                         * Gets the value of the footerText6 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText6() {
                            return footerText6;
                        }

                        /**
                         * Sets the value of the footerText6 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText6(String value) {
                            this.footerText6 = value;
                        }

                        /**
                         * Gets the value of the footerText7 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText7() {
                            return footerText7;
                        }

                        /**
                         * Sets the value of the footerText7 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText7(String value) {
                            this.footerText7 = value;
                        }

                        /**
                         * Gets the value of the footerText8 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText8() {
                            return footerText8;
                        }

                        /**
                         * Sets the value of the footerText8 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText8(String value) {
                            this.footerText8 = value;
                        }

                        /**
                         * Gets the value of the footerText9 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getFooterText9() {
                            return footerText9;
                        }

                        /**
                         * Sets the value of the footerText9 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setFooterText9(String value) {
                            this.footerText9 = value;
                        }

                        /**
                         * Gets the value of the headerRightText0 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getHeaderRightText0() {
                            return headerRightText0;
                        }

                        /**
                         * Sets the value of the headerRightText0 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setHeaderRightText0(String value) {
                            this.headerRightText0 = value;
                        }

                        /**
                         * Gets the value of the headerRightText1 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getHeaderRightText1() {
                            return headerRightText1;
                        }

                        /**
                         * Sets the value of the headerRightText1 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setHeaderRightText1(String value) {
                            this.headerRightText1 = value;
                        }

                        /**
                         * Gets the value of the headerCenterText0 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getHeaderCenterText0() {
                            return headerCenterText0;
                        }

                        /**
                         * Sets the value of the headerCenterText0 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setHeaderCenterText0(String value) {
                            this.headerCenterText0 = value;
                        }

                        /**
                         * Gets the value of the headerCenterText1 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getHeaderCenterText1() {
                            return headerCenterText1;
                        }

                        /**
                         * Sets the value of the headerCenterText1 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setHeaderCenterText1(String value) {
                            this.headerCenterText1 = value;
                        }

                        /**
                         * Gets the value of the headerCenterText2 property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getHeaderCenterText2() {
                            return headerCenterText2;
                        }

                        /**
                         * Sets the value of the headerCenterText2 property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setHeaderCenterText2(String value) {
                            this.headerCenterText2 = value;
                        }

                        /**
                         * Gets the value of the pageOrientationIndex property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getPageOrientationIndex() {
                            return pageOrientationIndex;
                        }

                        /**
                         * Sets the value of the pageOrientationIndex property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setPageOrientationIndex(String value) {
                            this.pageOrientationIndex = value;
                        }

                        /**
                         * Gets the value of the pageSizeIndex property.
                         * 
                         * @return
                         *     possible object is
                         *     {@link String }
                         *     
                         */
                        public String getPageSizeIndex() {
                            return pageSizeIndex;
                        }

                        /**
                         * Sets the value of the pageSizeIndex property.
                         * 
                         * @param value
                         *     allowed object is
                         *     {@link String }
                         *     
                         */
                        public void setPageSizeIndex(String value) {
                            this.pageSizeIndex = value;
                        }

                    }

                }


                /**
                 * <p>Java class for anonymous complex type.</p>
                 * 
                 * <p>The following schema fragment specifies the expected content contained within this class.</p>
                 * 
                 * <pre>{@code
                 * <complexType>
                 *   <complexContent>
                 *     <extension base="{}channelInfoType">
                 *       <sequence>
                 *         <element ref="{}channelInfo" maxOccurs="unbounded" minOccurs="0"/>
                 *       </sequence>
                 *       <attribute name="latestTime" type="{http://www.w3.org/2001/XMLSchema}long" />
                 *       <attribute name="firstTime" type="{http://www.w3.org/2001/XMLSchema}long" />
                 *     </extension>
                 *   </complexContent>
                 * </complexType>
                 * }</pre>
                 * 
                 * 
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "channelInfo"
                })
                public static class MeasuredDataInfo
                    extends ChannelInfoType
                {

                    // MeasuredDataInfo itself extends ChannelInfoType and holds a list of
                    // ChannelInfoType, so channel info can nest. Zero entries are allowed.
                    protected List<ChannelInfoType> channelInfo;
                    @XmlAttribute(name = "latestTime")
                    protected Long latestTime;
                    // Optional Longs, null when absent. Nothing checks that firstTime <=
                    // latestTime.
                    @XmlAttribute(name = "firstTime")
                    protected Long firstTime;

                    /**
                     * Gets the value of the channelInfo property.
                     * 
                     * <p>This accessor method returns a reference to the live list,
                     * not a snapshot. Therefore any modification you make to the
                     * returned list will be present inside the JAXB object.
                     * This is why there is not a <CODE>set</CODE> method for the channelInfo property.</p>
                     * 
                     * <p>
                     * For example, to add a new item, do as follows:
                     * <pre>
                     *    getChannelInfo().add(newItem);
                     * </pre>
                     * 
                     * 
                     * <p>
                     * Objects of the following type(s) are allowed in the list
                     * {@link ChannelInfoType }
                     * 
                     * 
                     */
                    public List<ChannelInfoType> getChannelInfo() {
                        // Lazy creation; an empty list writes no channelInfo elements.
                        if (channelInfo == null) {
                            channelInfo = new ArrayList<ChannelInfoType>();
                        }
                        return this.channelInfo;
                    }

                    /**
                     * Gets the value of the latestTime property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Long }
                     *     
                     */
                    public Long getLatestTime() {
                        return latestTime;
                    }

                    /**
                     * Sets the value of the latestTime property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Long }
                     *     
                     */
                    public void setLatestTime(Long value) {
                        this.latestTime = value;
                    }

                    /**
                     * Gets the value of the firstTime property.
                     * 
                     * @return
                     *     possible object is
                     *     {@link Long }
                     *     
                     */
                    public Long getFirstTime() {
                        return firstTime;
                    }

                    /**
                     * Sets the value of the firstTime property.
                     * 
                     * @param value
                     *     allowed object is
                     *     {@link Long }
                     *     
                     */
                    public void setFirstTime(Long value) {
                        this.firstTime = value;
                    }

                }

            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.</p>
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element ref="{}frame" maxOccurs="unbounded" minOccurs="0"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "frame"
    })
    public static class FrameDefinition {

        // Element name defaults to "frame"; zero frames are allowed.
        protected List<Configuration.FrameDefinition.Frame> frame;

        /**
         * Gets the value of the frame property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the frame property.</p>
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFrame().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Configuration.FrameDefinition.Frame }
         * 
         * 
         */
        public List<Configuration.FrameDefinition.Frame> getFrame() {
            // Lazy creation; zero frames are allowed.
            if (frame == null) {
                frame = new ArrayList<Configuration.FrameDefinition.Frame>();
            }
            return this.frame;
        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <sequence>
         *         <element ref="{}channel" maxOccurs="unbounded"/>
         *       </sequence>
         *       <attribute name="id" type="{}anySimpleType" />
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "channel"
        })
        public static class Frame {

            // Inside Frame the simple name Channel means Frame.Channel, not the package-level
            // Channel that the other channel classes extend. At least one channel is expected, but
            // an empty list writes none.
            @XmlElement(required = true)
            protected List<Configuration.FrameDefinition.Frame.Channel> channel;
            // Optional text id, not an XML ID, so it is not checked for uniqueness or resolved.
            @XmlAttribute(name = "id")
            @XmlSchemaType(name = "anySimpleType")
            protected String id;

            /**
             * Gets the value of the channel property.
             * 
             * <p>This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the channel property.</p>
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getChannel().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Configuration.FrameDefinition.Frame.Channel }
             * 
             * 
             */
            public List<Configuration.FrameDefinition.Frame.Channel> getChannel() {
                // Lazy creation; see the field comment on the at-least-one rule.
                if (channel == null) {
                    channel = new ArrayList<Configuration.FrameDefinition.Frame.Channel>();
                }
                return this.channel;
            }

            /**
             * Gets the value of the id property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setId(String value) {
                this.id = value;
            }


            /**
             * <p>Java class for anonymous complex type.</p>
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.</p>
             * 
             * <pre>{@code
             * <complexType>
             *   <complexContent>
             *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       <attribute name="channelID" type="{}anySimpleType" />
             *     </restriction>
             *   </complexContent>
             * </complexType>
             * }</pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Channel {

                /**
                 * channelID is optional plain text and is not resolved to any channel object.
                 */
                @XmlAttribute(name = "channelID")
                @XmlSchemaType(name = "anySimpleType")
                protected String channelID;

                /**
                 * Gets the value of the channelID property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getChannelID() {
                    return channelID;
                }

                /**
                 * Sets the value of the channelID property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setChannelID(String value) {
                    this.channelID = value;
                }

            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.</p>
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element ref="{}sysLogBoard" maxOccurs="unbounded" minOccurs="0"/>
     *       </sequence>
     *       <attribute name="status" type="{http://www.w3.org/2001/XMLSchema}int" />
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "sysLogBoard"
    })
    public static class SysLogBoards {

        // Element name defaults to "sysLogBoard"; zero entries are allowed.
        protected List<Configuration.SysLogBoards.SysLogBoard> sysLogBoard;
        // Optional Integer, null when absent.
        @XmlAttribute(name = "status")
        protected Integer status;

        /**
         * Gets the value of the sysLogBoard property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the sysLogBoard property.</p>
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getSysLogBoard().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Configuration.SysLogBoards.SysLogBoard }
         * 
         * 
         */
        public List<Configuration.SysLogBoards.SysLogBoard> getSysLogBoard() {
            // Lazy creation; zero sysLogBoard entries are allowed.
            if (sysLogBoard == null) {
                sysLogBoard = new ArrayList<Configuration.SysLogBoards.SysLogBoard>();
            }
            return this.sysLogBoard;
        }

        /**
         * Gets the value of the status property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getStatus() {
            return status;
        }

        /**
         * Sets the value of the status property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setStatus(Integer value) {
            this.status = value;
        }


        /**
         * <p>Java class for anonymous complex type.</p>
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.</p>
         * 
         * <pre>{@code
         * <complexType>
         *   <complexContent>
         *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       <attribute name="node" use="required" type="{}anySimpleType" />
         *       <attribute name="boardState" type="{}anySimpleType" />
         *       <attribute name="boardRevision" type="{}anySimpleType" />
         *       <attribute name="boardStn" type="{}anySimpleType" />
         *       <attribute name="firmwareType" type="{}anySimpleType" />
         *       <attribute name="firmwareStn" type="{}anySimpleType" />
         *       <attribute name="firmwareVersion" type="{}anySimpleType" />
         *       <attribute name="firmwareCreationDate" type="{}anySimpleType" />
         *       <attribute name="applicationName" type="{}anySimpleType" />
         *       <attribute name="applicationStn" type="{}anySimpleType" />
         *       <attribute name="applicationVersion" type="{}anySimpleType" />
         *       <attribute name="applicationCreationDate" type="{}anySimpleType" />
         *       <attribute name="subSystemType" type="{}anySimpleType" />
         *       <attribute name="canSegmentType" type="{}anySimpleType" />
         *       <attribute name="carType" type="{}anySimpleType" />
         *       <attribute name="consistType" type="{}anySimpleType" />
         *       <attribute name="trainType" type="{}anySimpleType" />
         *       <attribute name="projectType" type="{}anySimpleType" />
         *       <attribute name="trainNumber" type="{}anySimpleType" />
         *       <attribute name="projectNumber" type="{}anySimpleType" />
         *     </restriction>
         *   </complexContent>
         * </complexType>
         * }</pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class SysLogBoard {

            /**
             * node is the only required attribute; all the rest are optional raw text and null
             * when absent.
             */
            @XmlAttribute(name = "node", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String node;
            @XmlAttribute(name = "boardState")
            @XmlSchemaType(name = "anySimpleType")
            protected String boardState;
            @XmlAttribute(name = "boardRevision")
            @XmlSchemaType(name = "anySimpleType")
            protected String boardRevision;
            @XmlAttribute(name = "boardStn")
            @XmlSchemaType(name = "anySimpleType")
            protected String boardStn;
            @XmlAttribute(name = "firmwareType")
            @XmlSchemaType(name = "anySimpleType")
            protected String firmwareType;
            @XmlAttribute(name = "firmwareStn")
            @XmlSchemaType(name = "anySimpleType")
            protected String firmwareStn;
            @XmlAttribute(name = "firmwareVersion")
            @XmlSchemaType(name = "anySimpleType")
            protected String firmwareVersion;
            @XmlAttribute(name = "firmwareCreationDate")
            @XmlSchemaType(name = "anySimpleType")
            protected String firmwareCreationDate;
            @XmlAttribute(name = "applicationName")
            @XmlSchemaType(name = "anySimpleType")
            protected String applicationName;
            @XmlAttribute(name = "applicationStn")
            @XmlSchemaType(name = "anySimpleType")
            protected String applicationStn;
            @XmlAttribute(name = "applicationVersion")
            @XmlSchemaType(name = "anySimpleType")
            protected String applicationVersion;
            @XmlAttribute(name = "applicationCreationDate")
            @XmlSchemaType(name = "anySimpleType")
            protected String applicationCreationDate;
            @XmlAttribute(name = "subSystemType")
            @XmlSchemaType(name = "anySimpleType")
            protected String subSystemType;
            @XmlAttribute(name = "canSegmentType")
            @XmlSchemaType(name = "anySimpleType")
            protected String canSegmentType;
            @XmlAttribute(name = "carType")
            @XmlSchemaType(name = "anySimpleType")
            protected String carType;
            @XmlAttribute(name = "consistType")
            @XmlSchemaType(name = "anySimpleType")
            protected String consistType;
            @XmlAttribute(name = "trainType")
            @XmlSchemaType(name = "anySimpleType")
            protected String trainType;
            @XmlAttribute(name = "projectType")
            @XmlSchemaType(name = "anySimpleType")
            protected String projectType;
            @XmlAttribute(name = "trainNumber")
            @XmlSchemaType(name = "anySimpleType")
            protected String trainNumber;
            @XmlAttribute(name = "projectNumber")
            @XmlSchemaType(name = "anySimpleType")
            protected String projectNumber;

            /**
             * Gets the value of the node property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNode() {
                return node;
            }

            /**
             * Sets the value of the node property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNode(String value) {
                this.node = value;
            }

            /**
             * Gets the value of the boardState property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getBoardState() {
                return boardState;
            }

            /**
             * Sets the value of the boardState property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setBoardState(String value) {
                this.boardState = value;
            }

            /**
             * Gets the value of the boardRevision property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getBoardRevision() {
                return boardRevision;
            }

            /**
             * Sets the value of the boardRevision property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setBoardRevision(String value) {
                this.boardRevision = value;
            }

            /**
             * Gets the value of the boardStn property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getBoardStn() {
                return boardStn;
            }

            /**
             * Sets the value of the boardStn property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setBoardStn(String value) {
                this.boardStn = value;
            }

            /**
             * Gets the value of the firmwareType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getFirmwareType() {
                return firmwareType;
            }

            /**
             * Sets the value of the firmwareType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setFirmwareType(String value) {
                this.firmwareType = value;
            }

            /**
             * Gets the value of the firmwareStn property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getFirmwareStn() {
                return firmwareStn;
            }

            /**
             * Sets the value of the firmwareStn property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setFirmwareStn(String value) {
                this.firmwareStn = value;
            }

            /**
             * Gets the value of the firmwareVersion property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getFirmwareVersion() {
                return firmwareVersion;
            }

            /**
             * Sets the value of the firmwareVersion property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setFirmwareVersion(String value) {
                this.firmwareVersion = value;
            }

            /**
             * Gets the value of the firmwareCreationDate property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getFirmwareCreationDate() {
                return firmwareCreationDate;
            }

            /**
             * Sets the value of the firmwareCreationDate property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setFirmwareCreationDate(String value) {
                this.firmwareCreationDate = value;
            }

            /**
             * Gets the value of the applicationName property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getApplicationName() {
                return applicationName;
            }

            /**
             * Sets the value of the applicationName property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setApplicationName(String value) {
                this.applicationName = value;
            }

            /**
             * Gets the value of the applicationStn property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getApplicationStn() {
                return applicationStn;
            }

            /**
             * Sets the value of the applicationStn property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setApplicationStn(String value) {
                this.applicationStn = value;
            }

            /**
             * Gets the value of the applicationVersion property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getApplicationVersion() {
                return applicationVersion;
            }

            /**
             * Sets the value of the applicationVersion property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setApplicationVersion(String value) {
                this.applicationVersion = value;
            }

            /**
             * Gets the value of the applicationCreationDate property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getApplicationCreationDate() {
                return applicationCreationDate;
            }

            /**
             * Sets the value of the applicationCreationDate property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setApplicationCreationDate(String value) {
                this.applicationCreationDate = value;
            }

            /**
             * Gets the value of the subSystemType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getSubSystemType() {
                return subSystemType;
            }

            /**
             * Sets the value of the subSystemType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setSubSystemType(String value) {
                this.subSystemType = value;
            }

            /**
             * Gets the value of the canSegmentType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getCanSegmentType() {
                return canSegmentType;
            }

            /**
             * Sets the value of the canSegmentType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setCanSegmentType(String value) {
                this.canSegmentType = value;
            }

            /**
             * Gets the value of the carType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getCarType() {
                return carType;
            }

            /**
             * Sets the value of the carType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setCarType(String value) {
                this.carType = value;
            }

            /**
             * Gets the value of the consistType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getConsistType() {
                return consistType;
            }

            /**
             * Sets the value of the consistType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setConsistType(String value) {
                this.consistType = value;
            }

            /**
             * Gets the value of the trainType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getTrainType() {
                return trainType;
            }

            /**
             * Sets the value of the trainType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setTrainType(String value) {
                this.trainType = value;
            }

            /**
             * Gets the value of the projectType property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getProjectType() {
                return projectType;
            }

            /**
             * Sets the value of the projectType property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setProjectType(String value) {
                this.projectType = value;
            }

            /**
             * Gets the value of the trainNumber property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getTrainNumber() {
                return trainNumber;
            }

            /**
             * Sets the value of the trainNumber property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setTrainNumber(String value) {
                this.trainNumber = value;
            }

            /**
             * Gets the value of the projectNumber property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getProjectNumber() {
                return projectNumber;
            }

            /**
             * Sets the value of the projectNumber property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setProjectNumber(String value) {
                this.projectNumber = value;
            }

        }

    }

}
