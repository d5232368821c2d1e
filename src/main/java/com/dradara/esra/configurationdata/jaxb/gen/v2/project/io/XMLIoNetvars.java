/*
 * Wraps a board's ioNetvar elements in an ordered list that is marked required.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.project.io;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "ioNetvar"
})
public class XMLIoNetvars {

    @XmlElement(required = true)
    protected List<XMLIoNetvar> ioNetvar;

    // The list is created on the first call and returned live, so adding to it is how net
    // variables are added.
    public List<XMLIoNetvar> getIoNetvar() {
        if (ioNetvar == null) {
            ioNetvar = new ArrayList<XMLIoNetvar>();
        }
        return this.ioNetvar;
    }
}
