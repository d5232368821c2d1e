package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: View object.
 * 
 * <p>
 * Java class for view complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="view">
 *   &lt;sequence>
 *     &lt;element ref="{}window" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "view", propOrder = {
    "window"
})
@XmlSeeAlso({
    // Adds the subclass to any JAXB context built from this class, so XMLV2GraphicalView instances
    // can be marshalled and unmarshalled without being registered separately.
    XMLV2GraphicalView.class
})
public class XMLV2View {

    // Unannotated, but field access binds it as zero or more window elements. An empty list writes
    // none.
    protected List<XMLV2Window> window;

    /**
     * Gets the value of the window property.
     * 
     * <p> This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the window property.
     * 
     * <p> For example, to add a new item, do as follows:
     * 
     * <pre>
     * getWindow().add(newItem);
     * </pre>
     * 
     * <p> Objects of the following type(s) are allowed in the list
     * {@link XMLV2Window }
     */
    public List<XMLV2Window> getWindow() {
        if (window == null) {
            window = new ArrayList<XMLV2Window>();
        }
        return this.window;
    }

}
