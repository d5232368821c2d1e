/*
 * JAXB root element filterFile, holding its variable child elements as a list kept in document
 * order.
 */
package com.dradara.measurement.configurationdata.jaxb.filterfile;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "variable"
})
@XmlRootElement(name = "filterFile")
public class XMLFilterFile {

    @XmlElement(required = true)
    protected List<XMLVariable> variable;

    // Creates the list on first call and returns the live list, so callers add variables by
    // changing it; there is no setter.
    public List<XMLVariable> getVariable() {
        if (variable == null) {
            variable = new ArrayList<XMLVariable>();
        }
        return this.variable;
    }

}
