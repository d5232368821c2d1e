package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class inherits the name and isOpened attributes from XMLFolderInfo. Child elements are
 * written in propOrder order. Every entry there must match a field name, otherwise creating the
 * JAXBContext fails.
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
public class XMLDlgRoot
    extends XMLFolderInfo
{

    // These six sections are optional. Their getters return null when the element was absent, so
    // callers must check for null before walking into them.
    protected XMLEvents events;
    protected XMLExpressions expressions;
    protected XMLIoChannels ioChannels;
    protected XMLApplicationGroup applicationGroup;
    protected XMLSniffedVariables sniffedVariables;
    protected XMLSystemChannels systemChannels;
    // The required flag on triggers only affects the schema. Without validation, a document that
    // lacks the element still unmarshals and leaves this field null.
    @XmlElement(required = true)
    protected XMLTriggers triggers;

    /**
     * Gets the value of the events property.
     *
     * @return
     *     possible object is
     *     {@link XMLEvents }
     *
     */
    public XMLEvents getEvents() {
        return events;
    }

    /**
     * Sets the value of the events property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLEvents }
     *
     */
    public void setEvents(XMLEvents value) {
        this.events = value;
    }

    /**
     * Gets the value of the expressions property.
     *
     * @return
     *     possible object is
     *     {@link XMLExpressions }
     *
     */
    public XMLExpressions getExpressions() {
        return expressions;
    }

    /**
     * Sets the value of the expressions property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLExpressions }
     *
     */
    public void setExpressions(XMLExpressions value) {
        this.expressions = value;
    }

    /**
     * Gets the value of the ioChannels property.
     *
     * @return
     *     possible object is
     *     {@link XMLIoChannels }
     *
     */
    public XMLIoChannels getIoChannels() {
        return ioChannels;
    }

    /**
     * Sets the value of the ioChannels property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLIoChannels }
     *
     */
    public void setIoChannels(XMLIoChannels value) {
        this.ioChannels = value;
    }

    /**
     * Gets the value of the applicationGroup property.
     *
     * @return
     *     possible object is
     *     {@link XMLApplicationGroup }
     *
     */
    public XMLApplicationGroup getApplicationGroup() {
        return applicationGroup;
    }

    /**
     * Sets the value of the applicationGroup property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLApplicationGroup }
     *
     */
    public void setApplicationGroup(XMLApplicationGroup value) {
        this.applicationGroup = value;
    }

    /**
     * Gets the value of the sniffedVariables property.
     *
     * @return
     *     possible object is
     *     {@link XMLSniffedVariables }
     *
     */
    public XMLSniffedVariables getSniffedVariables() {
        return sniffedVariables;
    }

    /**
     * Sets the value of the sniffedVariables property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLSniffedVariables }
     *
     */
    public void setSniffedVariables(XMLSniffedVariables value) {
        this.sniffedVariables = value;
    }

    /**
     * Gets the value of the systemChannels property.
     *
     * @return
     *     possible object is
     *     {@link XMLSystemChannels }
     *
     */
    public XMLSystemChannels getSystemChannels() {
        return systemChannels;
    }

    /**
     * Sets the value of the systemChannels property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLSystemChannels }
     *
     */
    public void setSystemChannels(XMLSystemChannels value) {
        this.systemChannels = value;
    }

    /**
     * Gets the value of the triggers property.
     *
     * @return
     *     possible object is
     *     {@link XMLTriggers }
     *
     */
    public XMLTriggers getTriggers() {
        return triggers;
    }

    /**
     * Sets the value of the triggers property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLTriggers }
     *
     */
    public void setTriggers(XMLTriggers value) {
        this.triggers = value;
    }

}
