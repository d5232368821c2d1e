package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: List of plots in a window.
 * 
 * <p>
 * Java class for window complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;sequence>
 *     &lt;element ref="{}plot" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/sequence>
 *   &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *   &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *   &lt;attribute name="connectionName" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *   &lt;attribute name="channelListPosition" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *   &lt;attribute name="activated" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "plot"
})
public class XMLV2Window {

	// Unannotated, but field access binds it as zero or more plot children. propOrder lists only
	// plot because the other fields are attributes.
	protected List<XMLV2Plot> plot;
    // id is a required primitive int. Without schema validation, a missing attribute reads as 0,
    // which cannot be told apart from a window whose id is 0.
    @XmlAttribute(name = "id", required = true)
    protected int id;
    // name, connectionName and channelListPosition are anySimpleType strings, accepted as any text
    // and null when absent.
    @XmlAttribute(name = "name")
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    @XmlAttribute(name = "connectionName")
    @XmlSchemaType(name = "anySimpleType")
    protected String connectionName;
    @XmlAttribute(name = "channelListPosition")
    @XmlSchemaType(name = "anySimpleType")
    protected String channelListPosition;
    // Boxed so an absent attribute stays null rather than false, and a null value is not written
    // on marshalling.
    @XmlAttribute(name = "activated")
    protected Boolean activated;

    /**
     * Gets the value of the plot property.
     * 
     * <p> This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the plot property.
     * 
     * <p> For example, to add a new item, do as follows:
     * 
     * <pre>
     * getPlot().add(newItem);
     * </pre>
     * 
     * <p> Objects of the following type(s) are allowed in the list
     * {@link XMLV2Plot }
     */
    public List<XMLV2Plot> getPlot() {
        // Lazily created so the getter never returns null. Additions to the returned list are
        // marshalled.
        if (plot == null) {
            plot = new ArrayList<XMLV2Plot>();
        }
        return this.plot;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the connectionName property.
     * 
     * @return possible object is {@link String }
     */
    public String getConnectionName() {
        return connectionName;
    }

    /**
     * Sets the value of the connectionName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setConnectionName(String value) {
        this.connectionName = value;
    }

    /**
     * Gets the value of the channelListPosition property.
     * 
     * @return possible object is {@link String }
     */
    public String getChannelListPosition() {
        return channelListPosition;
    }

    /**
     * Sets the value of the channelListPosition property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setChannelListPosition(String value) {
        this.channelListPosition = value;
    }

    /**
     * Gets the value of the activated property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isActivated() {
        // May return null. A caller that unboxes the result directly, as in a plain if test, gets
        // a NullPointerException for a window without the attribute.
        return activated;
    }

    /**
     * Sets the value of the activated property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setActivated(Boolean value) {
        this.activated = value;
    }

}
