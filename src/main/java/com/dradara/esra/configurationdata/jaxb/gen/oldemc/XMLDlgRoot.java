package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XMLDlgRoot complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "dlgAnalogChannel",
        "dlgLogicalChannel",
        "dlgTriggerBooleanChannel",
        "dlgTriggerChannel"
})
public class XMLDlgRoot
        extends XMLFolderInfo {

    // Both lists stay null until their getter first runs. With FIELD access, JAXB reads and writes
    // these fields directly rather than through the getters.
    protected List<XMLDlgAnalogChannel> dlgAnalogChannel;
    protected List<XMLDlgLogicalChannel> dlgLogicalChannel;
    // The required flag only marks the schema; these stay null until set or unmarshalled.
    // Marshalling writes the elements in propOrder: analog, logical, boolean trigger, then
    // trigger.
    @XmlElement(required = true)
    protected XMLChannel dlgTriggerBooleanChannel;
    @XmlElement(required = true)
    protected XMLDlgTriggerChannel dlgTriggerChannel;
    // The primitive attributes triggerId and node read as 0 when never set. A null description is
    // left out when marshalling.
    @XmlAttribute(name = "triggerId", required = true)
    protected int triggerId;
    @XmlAttribute(name = "description", required = true)
    protected String description;
    @XmlAttribute(name = "node", required = true)
    protected int node;

    /**
     * Gets the value of the dlgAnalogChannel property.
     * <p>
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dlgAnalogChannel property.
     * <p>
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDlgAnalogChannel().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLDlgAnalogChannel }
     */
    public List<XMLDlgAnalogChannel> getDlgAnalogChannel() {
        // The list is created on first use, so this getter never returns null. It returns the
        // stored list, so additions made through it are marshalled.
        if (dlgAnalogChannel == null) {
            dlgAnalogChannel = new ArrayList<>();
        }
        return this.dlgAnalogChannel;
    }

    /**
     * Gets the value of the dlgLogicalChannel property.
     * <p>
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dlgLogicalChannel property.
     * <p>
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDlgLogicalChannel().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLDlgLogicalChannel }
     */
    public List<XMLDlgLogicalChannel> getDlgLogicalChannel() {
        // Same lazy creation as the analog list: never null, and it returns the stored list rather
        // than a copy.
        if (dlgLogicalChannel == null) {
            dlgLogicalChannel = new ArrayList<>();
        }
        return this.dlgLogicalChannel;
    }

    /**
     * Gets the value of the dlgTriggerBooleanChannel property.
     */
    public XMLChannel getDlgTriggerBooleanChannel() {
        return dlgTriggerBooleanChannel;
    }

    /**
     * Sets the value of the dlgTriggerBooleanChannel property.
     */
    public void setDlgTriggerBooleanChannel(XMLChannel value) {
        this.dlgTriggerBooleanChannel = value;
    }

    /**
     * Gets the value of the dlgTriggerChannel property.
     */
    public XMLDlgTriggerChannel getDlgTriggerChannel() {
        return dlgTriggerChannel;
    }

    /**
     * Sets the value of the dlgTriggerChannel property.
     */
    public void setDlgTriggerChannel(XMLDlgTriggerChannel value) {
        this.dlgTriggerChannel = value;
    }

    /**
     * Gets the value of the triggerId property.
     */
    public int getTriggerId() {
        return triggerId;
    }

    /**
     * Sets the value of the triggerId property.
     */
    public void setTriggerId(int value) {
        this.triggerId = value;
    }

    /**
     * Gets the value of the description property.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the node property.
     */
    public int getNode() {
        return node;
    }

    /**
     * Sets the value of the node property.
     */
    public void setNode(int value) {
        this.node = value;
    }

}
