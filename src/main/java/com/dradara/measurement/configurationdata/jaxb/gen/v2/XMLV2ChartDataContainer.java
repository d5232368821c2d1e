/*
 * JAXB wrapper element whose only content is the list of chartGroupData children, kept in document
 * order.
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
    "chartGroupData"
})
public class XMLV2ChartDataContainer {

    @XmlElement(required = true)
    protected List<XMLV2ChartGroupData> chartGroupData;

    // The list is created empty on first call and then returned live, so callers add chart group
    // data by changing it; there is no setter.
    public List<XMLV2ChartGroupData> getChartGroupData() {
        if (chartGroupData == null) {
            chartGroupData = new ArrayList<XMLV2ChartGroupData>();
        }
        return this.chartGroupData;
    }

}
