package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A list of key/value channel selection entries. The type is anonymous, and list order is XML
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "values"
})
public class XMLChannelSelectionAdvancedSettings {

    protected List<XMLChannelSelectionValue> values;

    /**
     * Gets the value of the values property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the values property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLChannelSelectionValue }
     * 
     * 
     */
    public List<XMLChannelSelectionValue> getValues() {
        // Created lazily, so the getter never returns null. An empty list writes no values
        // elements.
        if (values == null) {
            values = new ArrayList<XMLChannelSelectionValue>();
        }
        return this.values;
    }

}
