package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for triggers complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="triggers">
 *   &lt;complexContent>
 *     &lt;extension base="{}folderInfo">
 *       &lt;sequence>
 *         &lt;element ref="{}trigger" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "",
        propOrder = { "trigger" })
public class XMLTriggers extends XMLFolderInfo
{

    // Stays null until a trigger element is read or getTrigger is first called.
    protected List<XMLTrigger> trigger;

    /**
     * Gets the value of the trigger property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the trigger property.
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
     * {@link XMLTrigger }
     * 
     * 
     */
    public List<XMLTrigger> getTrigger()
    {
        // Created on first access so the getter never returns null. A triggers element with zero
        // trigger children still yields an empty list.
        if (trigger == null)
        {
            trigger = new ArrayList<XMLTrigger>();
        }
        return this.trigger;
    }

}
