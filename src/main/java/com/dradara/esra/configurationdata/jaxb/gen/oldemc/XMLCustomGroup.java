package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLCustomGroup
        extends XMLFolderInfo {

    /**
     * This id is the target for parentIdRef attributes elsewhere in the document, so it must be
     * unique there. CollapsedStringAdapter trims it and collapses inner whitespace before it is
     * used as the key.
     */
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    /**
     * Holds the resolved referenced object, not its id string. It is null when the attribute is
     * absent.
     */
    @XmlAttribute(name = "parentIdRef")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object parentIdRef;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the parentIdRef property.
     *
     * @return possible object is
     * {@link Object }
     */
    public Object getParentIdRef() {
        return parentIdRef;
    }

    /**
     * Sets the value of the parentIdRef property.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setParentIdRef(Object value) {
        this.parentIdRef = value;
    }

}
