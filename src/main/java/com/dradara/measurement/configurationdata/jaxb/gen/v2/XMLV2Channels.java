/*
 * JAXB wrapper element whose only content is a list of dataSource children, in document order.
 */
package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dataSource"
})
public class XMLV2Channels {

    @XmlElement(required = true)
    protected List<XMLV2DataSource> dataSource;

    // Creates the list on first access and returns it live; callers add data sources through it
    // since there is no setter.
    public List<XMLV2DataSource> getDataSource() {
        if (dataSource == null) {
            dataSource = new ArrayList<XMLV2DataSource>();
        }
        return this.dataSource;
    }

}
