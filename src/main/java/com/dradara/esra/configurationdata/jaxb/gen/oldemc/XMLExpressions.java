package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{}expressionGroup"/>
 *         &lt;element ref="{}customGroup" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}expressionChannel" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}triggerChannel" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}customEsraVariableChannel" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}ST01AExpressionChannel" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "expressionGroup",
    "customGroup",
    "expressionChannel",
    "triggerChannel",
    "customEsraVariableChannel",
    "st01AExpressionChannel"
})
public class XMLExpressions {

    // The schema requires exactly one expressionGroup, first in the sequence. The field starts
    // null and must be set before marshalling for the output to match. Elements are written in
    // propOrder, which follows the schema sequence, so reordering propOrder reorders the document.
    @XmlElement(required = true)
    protected XMLExpressionGroup expressionGroup;
    // Each list stays null until its getter is first called. With field access JAXB reads the
    // field directly, and a null list writes no elements, just like an empty one.
    protected List<XMLCustomGroup> customGroup;
    protected List<XMLExpressionChannel> expressionChannel;
    protected List<XMLTriggerChannel> triggerChannel;
    protected List<XMLCustomEsraVariableChannel> customEsraVariableChannel;
    // The element name keeps its upper-case spelling in the XML, while propOrder must name the
    // Java field st01AExpressionChannel. Putting the element name in propOrder makes JAXB reject
    // the class.
    @XmlElement(name = "ST01AExpressionChannel")
    protected List<XMLST01AExpressionChannel> st01AExpressionChannel;

    /**
     * Gets the value of the expressionGroup property.
     * 
     * @return
     *     possible object is
     *     {@link XMLExpressionGroup }
     *     
     */
    public XMLExpressionGroup getExpressionGroup() {
        // May be null on a fresh instance, or after unmarshalling a document that lacks the
        // element.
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
        // Created on first access, so callers never get null and add to the returned list
        // directly. There is no setter to replace the list.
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
        // Same lazy creation. Calling the getter only to read leaves an empty list behind, which
        // marshals as nothing.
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
        // Trigger channels of every edge type share this one list; their type attribute tells them
        // apart.
        if (triggerChannel == null) {
            triggerChannel = new ArrayList<XMLTriggerChannel>();
        }
        return this.triggerChannel;
    }

    /**
     * Gets the value of the customEsraVariableChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customEsraVariableChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomEsraVariableChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLCustomEsraVariableChannel }
     * 
     * 
     */
    public List<XMLCustomEsraVariableChannel> getCustomEsraVariableChannel() {
        if (customEsraVariableChannel == null) {
            customEsraVariableChannel = new ArrayList<XMLCustomEsraVariableChannel>();
        }
        return this.customEsraVariableChannel;
    }

    /**
     * Gets the value of the st01AExpressionChannel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the st01AExpressionChannel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getST01AExpressionChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLST01AExpressionChannel }
     * 
     * 
     */
    public List<XMLST01AExpressionChannel> getST01AExpressionChannel() {
        // Lazily created like the others. The getter spells ST01A in upper case, unlike the field,
        // so search for both spellings.
        if (st01AExpressionChannel == null) {
            st01AExpressionChannel = new ArrayList<XMLST01AExpressionChannel>();
        }
        return this.st01AExpressionChannel;
    }

}
