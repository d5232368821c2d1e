package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a sequence of historyRecord elements and has no attributes of its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "historyRecord"
})
public class XMLV2History {

    protected List<XMLV2HistoryRecord> historyRecord;

    /**
     * Gets the value of the historyRecord property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the historyRecord property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHistoryRecord().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XMLV2HistoryRecord }
     * 
     * 
     */
    public List<XMLV2HistoryRecord> getHistoryRecord() {
        // Lazily created so callers can add without a null check; with no records, marshalling
        // writes an empty history element.
        if (historyRecord == null) {
            historyRecord = new ArrayList<XMLV2HistoryRecord>();
        }
        return this.historyRecord;
    }

}
