/*
 * Root element graphicalView of a view configuration: it holds a window list plus two attributes,
 * each window holds plots, and each plot holds displayed channels. Because the list field carries
 * no annotation, JAXB maps each entry to a repeated child element named window.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "window"
})
@XmlRootElement(name = "graphicalView")
public class XMLV2GraphicalView {

    protected List<XMLV2Window> window;
    @XmlAttribute(name = "windowMode")
    @XmlSchemaType(name = "anySimpleType")
    protected String windowMode;
    @XmlAttribute(name = "measuredChannelsVisible")
    protected Boolean measuredChannelsVisible;

    
    // Returns the live list, creating it on the first call; there is no setter, so windows are
    // added or removed through this list and the change is seen when marshalling.
    public List<XMLV2Window> getWindow() {
        if (window == null) {
            window = new ArrayList<XMLV2Window>();
        }
        return this.window;
    }

    
    public String getWindowMode() {
        return windowMode;
    }

    
    public void setWindowMode(String value) {
        this.windowMode = value;
    }

    
    public Boolean isMeasuredChannelsVisible() {
        return measuredChannelsVisible;
    }

    
    public void setMeasuredChannelsVisible(Boolean value) {
        this.measuredChannelsVisible = value;
    }

}
