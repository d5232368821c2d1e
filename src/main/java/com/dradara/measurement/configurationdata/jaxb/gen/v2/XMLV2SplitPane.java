package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Split panes of a plot.
 * 
 * <p> Java class for splitPane complex type.
 * 
 * <p> The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;attribute name="dividerLocation" type="{http://www.w3.org/2001/XMLSchema}int" use="required" />
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2SplitPane {

	/**
	 * Primitive int, so without schema validation a document missing this required attribute still
	 * unmarshals and leaves it at 0. A divider at 0 cannot be told apart from an absent one.
	 */
	@XmlAttribute(name = "dividerLocation", required = true)
    protected int dividerLocation;

    /**
     * Gets the value of the dividerLocation property.
     * 
     */
    public int getDividerLocation() {
        return dividerLocation;
    }

    /**
     * Sets the value of the dividerLocation property.
     * 
     */
    public void setDividerLocation(int value) {
        this.dividerLocation = value;
    }

}
