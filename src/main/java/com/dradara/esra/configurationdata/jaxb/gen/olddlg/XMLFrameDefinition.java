package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "frame"
})
public class XMLFrameDefinition {

    // Each frame element becomes one list item, with no wrapper. A document without any frame
    // elements gives an empty list through the getter.
    protected List<XMLFrame> frame;

    /**
     * Gets the value of the frame property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the frame property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFrame().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLFrame }
     *
     *
     */
    public List<XMLFrame> getFrame() {
        // The list is created on first access, so this getter never returns null and additions
        // made through it are marshalled.
        if (frame == null) {
            frame = new ArrayList<XMLFrame>();
        }
        return this.frame;
    }

}
