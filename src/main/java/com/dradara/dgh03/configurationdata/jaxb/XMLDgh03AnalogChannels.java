package com.dradara.dgh03.configurationdata.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dgh03AnalogChannel"})
public class XMLDgh03AnalogChannels {

    protected List<XMLDgh03AnalogChannel> dgh03AnalogChannel;


    /**
     * Gets the value of the dgh03AnalogChannel property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dgh03AnalogChannel property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDgh03AnalogChannel().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLDgh03AnalogChannel }
     */
    public List<XMLDgh03AnalogChannel> getDgh03AnalogChannel() {
        // The list is created lazily, so this getter never returns null, even when no entries were
        // read.
        if (dgh03AnalogChannel == null) {
            dgh03AnalogChannel = new ArrayList<XMLDgh03AnalogChannel>();
        }
        return this.dgh03AnalogChannel;
    }

}
