package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XMLEsraServices complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "esraServiceInfo"
})
public class XMLEsraServices {

    // Stays null until the getter first runs; with FIELD access, JAXB fills the field directly
    // when unmarshalling.
    protected List<XMLEsraServiceInfo> esraServiceInfo;

    /**
     * Gets the value of the esraServiceInfo property.
     * <p>
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the esraServiceInfo property.
     * <p>
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getEsraServiceInfo().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLEsraServiceInfo }
     */
    public List<XMLEsraServiceInfo> getEsraServiceInfo() {
        // Never returns null. The caller gets the stored list, so items added to it are
        // marshalled.
        if (esraServiceInfo == null) {
            esraServiceInfo = new ArrayList<>();
        }
        return this.esraServiceInfo;
    }

}
