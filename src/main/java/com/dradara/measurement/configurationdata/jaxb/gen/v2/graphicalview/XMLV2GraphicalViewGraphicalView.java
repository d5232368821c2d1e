package com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Container of all chart windows of the current measurement setup.
 * 
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}window" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="windowMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="measuredChannelsVisible" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "window" })
@XmlRootElement(name = "graphicalView")
public class XMLV2GraphicalViewGraphicalView {

	// Carries no annotation, yet field access binds it to repeated window elements. The name has
	// to match propOrder.
	protected List<XMLV2GraphicalViewWindow> window;
	// anySimpleType maps to String, so any text is taken as written. It is null when absent.
	@XmlAttribute(name = "windowMode")
	@XmlSchemaType(name = "anySimpleType")
	protected String windowMode;
	// Boxed with no schema default. Null means the attribute was absent, and callers have to pick
	// their own fallback.
	@XmlAttribute(name = "measuredChannelsVisible")
	protected Boolean measuredChannelsVisible;

	/**
	 * Gets the value of the window property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the window property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getWindow().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLV2GraphicalViewWindow }
	 * 
	 * 
	 */
	public List<XMLV2GraphicalViewWindow> getWindow() {
		// The list is created lazily so callers never get null. An empty list writes no window
		// elements, which minOccurs 0 allows.
		if (window == null) {
			window = new ArrayList<XMLV2GraphicalViewWindow>();
		}
		return this.window;
	}

	/**
	 * Gets the value of the windowMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWindowMode() {
		return windowMode;
	}

	/**
	 * Sets the value of the windowMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setWindowMode(String value) {
		this.windowMode = value;
	}

	/**
	 * Gets the value of the measuredChannelsVisible property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isMeasuredChannelsVisible() {
		// Can return null. Unboxing it in an if statement throws NullPointerException.
		return measuredChannelsVisible;
	}

	/**
	 * Sets the value of the measuredChannelsVisible property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setMeasuredChannelsVisible(Boolean value) {
		this.measuredChannelsVisible = value;
	}

}
