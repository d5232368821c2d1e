package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Collection of all split panes in a plot.
 * 
 * <p> Java class for splitPanes complex type.
 * 
 * <p> The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;sequence>
 *     &lt;element ref="{}splitPane" maxOccurs="unbounded"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "splitPane"
})
public class XMLV2SplitPanes {

    // The schema asks for at least one splitPane. An empty list marshals to an element with no
    // children, which does not meet that rule.
    @XmlElement(required = true)
    protected List<XMLV2SplitPane> splitPane;

    /**
     * Gets the value of the splitPane property.
     * 
     * <p> This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the splitPane property.
     * 
     * <p> For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSplitPane().add(newItem);
     * </pre>
     * 
     * <p> Objects of the following type(s) are allowed in the list
     * {@link XMLV2SplitPane }
     */
    public List<XMLV2SplitPane> getSplitPane() {
        // Created lazily so callers never see null. The returned list is the stored one, so
        // changes to it are marshalled.
        if (splitPane == null) {
            splitPane = new ArrayList<XMLV2SplitPane>();
        }
        return this.splitPane;
    }

}
