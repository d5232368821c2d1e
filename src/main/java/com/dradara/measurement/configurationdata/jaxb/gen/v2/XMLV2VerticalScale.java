package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Vertical scale information.
 * 
 * <p>
 * Java class for verticalScale complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;sequence>
 *     &lt;element name="wholeRange" type="{}doubleRange" minOccurs="0"/>
 *     &lt;element name="displayedRange" type="{}doubleRange" minOccurs="0"/>
 *     &lt;element name="spreadCurvesInfo" type="{}spreadCurvesInfo" minOccurs="0"/>
 *   &lt;/sequence>
 *   &lt;attribute name="position" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;attribute name="index" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "wholeRange",
    "displayedRange",
    "spreadCurvesInfo"
})
public class XMLV2VerticalScale {

	// These three fields carry no annotation, yet field access still binds each as an optional
	// child element named after the field. Null means the element is absent, and it is skipped on
	// output. propOrder fixes their order as wholeRange, displayedRange, spreadCurvesInfo.
	protected XMLV2DoubleRange wholeRange;
    protected XMLV2DoubleRange displayedRange;
    protected XMLV2SpreadCurvesInfo spreadCurvesInfo;
    // position is free text with no value check. It stays null if the attribute is missing, even
    // though it is marked required.
    @XmlAttribute(name = "position", required = true)
    protected String position;
    // index is a primitive int, so an absent attribute reads as 0, the same as a scale at index 0.
    @XmlAttribute(name = "index", required = true)
    protected int index;

    /**
     * Gets the value of the wholeRange property.
     * 
     * @return possible object is {@link XMLV2DoubleRange }
     */
    public XMLV2DoubleRange getWholeRange() {
        return wholeRange;
    }

    /**
     * Sets the value of the wholeRange property.
     * 
     * @param value allowed object is {@link XMLV2DoubleRange }
     */
    public void setWholeRange(XMLV2DoubleRange value) {
        this.wholeRange = value;
    }

    /**
     * Gets the value of the displayedRange property.
     * 
     * @return possible object is {@link XMLV2DoubleRange }
     */
    public XMLV2DoubleRange getDisplayedRange() {
        return displayedRange;
    }

    /**
     * Sets the value of the displayedRange property.
     * 
     * @param value allowed object is {@link XMLV2DoubleRange }
     */
    public void setDisplayedRange(XMLV2DoubleRange value) {
        this.displayedRange = value;
    }

    /**
     * Gets the value of the spreadCurvesInfo property.
     * 
     * @return possible object is {@link XMLV2SpreadCurvesInfo }
     */
    public XMLV2SpreadCurvesInfo getSpreadCurvesInfo() {
        return spreadCurvesInfo;
    }

    /**
     * Sets the value of the spreadCurvesInfo property.
     * 
     * @param value allowed object is {@link XMLV2SpreadCurvesInfo }
     */
    public void setSpreadCurvesInfo(XMLV2SpreadCurvesInfo value) {
        this.spreadCurvesInfo = value;
    }

    /**
     * Gets the value of the position property.
     * 
     * @return possible object is {@link String }
     */
    public String getPosition() {
        return position;
    }

    /**
     * Sets the value of the position property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setPosition(String value) {
        this.position = value;
    }

    /**
     * Gets the value of the index property.
     * 
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     */
    public void setIndex(int value) {
        this.index = value;
    }

}
