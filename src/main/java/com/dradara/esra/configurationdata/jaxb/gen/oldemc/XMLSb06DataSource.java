package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * ESRA specific implementation of SB06 File
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "sb06Channel"
})
public class XMLSb06DataSource extends XMLFolderInfo {

    // The field has no annotation, so with FIELD access the element name comes from the field
    // name. The field stays null until first accessed.
    protected List<XMLSb06Channel> sb06Channel;

    /**
     * Gets the value of the sb06Channel property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sb06Channel property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSb06Channel().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLSb06Channel }
     */
    public List<XMLSb06Channel> getSb06Channel() {
        // Created lazily, so the getter never returns null. An empty list writes no sb06Channel
        // elements.
        if (sb06Channel == null) {
            sb06Channel = new ArrayList<>();
        }
        return this.sb06Channel;
    }
}
