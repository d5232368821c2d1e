package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}chartPlotData" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "chartPlotData"
})
public class XMLV2ChartPlotsData
{

    // The schema requires at least one chartPlotData, yet a null or empty list marshals to no
    // child elements without complaint. Each entry becomes one chartPlotData element, in list
    // order.
    @XmlElement(required = true)
    protected List<XMLV2ChartPlotData> chartPlotData;

    /**
     * Gets the value of the chartPlotData property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the chartPlotData property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getChartPlotData().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XMLV2ChartPlotData }
     * 
     * 
     */
    public List<XMLV2ChartPlotData> getChartPlotData()
    {
        if (chartPlotData == null)
        {
            // Created lazily so the getter never returns null. The returned list is live, so
            // changes to it are what gets written.
            chartPlotData = new ArrayList<>();
        }
        return this.chartPlotData;
    }

}
