package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike its siblings, this class does not extend XMLFolderInfo, so it carries no name or isOpened
 * attributes. Its children are written in propOrder order: the group first, then the three lists.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "expressionGroup",
        "customGroup",
        "expressionChannel",
        "triggerChannel"
})
public class XMLExpressions {

    // The required flag only affects the schema. Without validation, expressionGroup is null after
    // reading a document that lacks the element.
    @XmlElement(required = true)
    protected XMLExpressionGroup expressionGroup;
    // Each of the three lists writes one element per item, named after its field and with no
    // wrapper. The lists are created on first access, and an empty list writes nothing.
    protected List<XMLCustomGroup> customGroup;
    protected List<XMLExpressionChannel> expressionChannel;
    protected List<XMLTriggerChannel> triggerChannel;

    /**
     * Gets the value of the expressionGroup property.
     *
     * @return
     *     possible object is
     *     {@link XMLExpressionGroup }
     *
     */
    public XMLExpressionGroup getExpressionGroup() {
        return expressionGroup;
    }

    /**
     * Sets the value of the expressionGroup property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLExpressionGroup }
     *
     */
    public void setExpressionGroup(XMLExpressionGroup value) {
        this.expressionGroup = value;
    }

    /**
     * Gets the value of the customGroup property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customGroup property.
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
     * {@link XMLCustomGroup }
     *
     *
     */
    public List<XMLCustomGroup> getCustomGroup() {
        // The list is created on first access, so this getter and the two below never return null
        // and changes go straight into this object.
        if (customGroup == null) {
            customGroup = new ArrayList<XMLCustomGroup>();
        }
        return this.customGroup;
    }

    /**
     * Gets the value of the expressionChannel property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the expressionChannel property.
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
     * {@link XMLExpressionChannel }
     *
     *
     */
    public List<XMLExpressionChannel> getExpressionChannel() {
        if (expressionChannel == null) {
            expressionChannel = new ArrayList<XMLExpressionChannel>();
        }
        return this.expressionChannel;
    }

    /**
     * Gets the value of the triggerChannel property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the triggerChannel property.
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
     * {@link XMLTriggerChannel }
     *
     *
     */
    public List<XMLTriggerChannel> getTriggerChannel() {
        if (triggerChannel == null) {
            triggerChannel = new ArrayList<XMLTriggerChannel>();
        }
        return this.triggerChannel;
    }

}
