package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper whose only content is a list of printingAttribute elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "printingAttribute"
})
public class XMLV2PrintingUserProperties {

	@XmlElement(required = true)
    protected List<XMLV2PrintingAttribute> printingAttribute;

    /**
     * Gets the value of the printingAttribute property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the printingAttribute property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPrintingAttribute().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2PrintingAttribute }
     * 
     * 
     */
    public List<XMLV2PrintingAttribute> getPrintingAttribute() {
        // Lazily created, so the getter never returns null; with an empty list the wrapper
        // marshals as an empty element despite the required entries.
        if (printingAttribute == null) {
            printingAttribute = new ArrayList<XMLV2PrintingAttribute>();
        }
        return this.printingAttribute;
    }

}
