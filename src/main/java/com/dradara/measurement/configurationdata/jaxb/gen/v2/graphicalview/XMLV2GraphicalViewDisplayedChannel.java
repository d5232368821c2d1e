package com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Holds the representation data of a channel on a graphical view chart plot.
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
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="measuredChannelIDRef" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="measuredChannelGroupIDRef" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="color" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="displayMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="drawingMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="minMaxMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="minMaxColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="filtering" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="textMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="order" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="drawingOption" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="scaleId" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="fillingMode" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2GraphicalViewDisplayedChannel {

	/**
	 * Primitive int, so an absent id reads as 0. Required is not enforced on unmarshal unless a
	 * schema is set, so several channels can end up sharing id 0.
	 */
	@XmlAttribute(name = "id", required = true)
	protected int id;
	/**
	 * Boxed and optional: null means no measured channel reference. Nothing here stops this and
	 * measuredChannelGroupIDRef from both being set, or both being null.
	 */
	@XmlAttribute(name = "measuredChannelIDRef")
	protected Integer measuredChannelIDRef;
	/**
	 * Null when absent. It has the same unchecked pairing with measuredChannelIDRef.
	 */
	@XmlAttribute(name = "measuredChannelGroupIDRef")
	protected Integer measuredChannelGroupIDRef;
	/**
	 * anySimpleType maps to a plain String, so any text is accepted. No colour format check
	 * happens here.
	 */
	@XmlAttribute(name = "color")
	@XmlSchemaType(name = "anySimpleType")
	protected String color;
	@XmlAttribute(name = "displayMode")
	@XmlSchemaType(name = "anySimpleType")
	protected String displayMode;
	/**
	 * drawingMode, displayMode, minMaxMode, filtering, textMode, drawingOption and fillingMode all
	 * follow the same rule. Each is free text with no enumeration, kept as written, and null when
	 * the attribute is absent.
	 */
	@XmlAttribute(name = "drawingMode")
	@XmlSchemaType(name = "anySimpleType")
	protected String drawingMode;
	@XmlAttribute(name = "minMaxMode")
	@XmlSchemaType(name = "anySimpleType")
	protected String minMaxMode;
	/**
	 * Stored independently of minMaxMode. A colour can be present while the mode is null, and the
	 * reverse.
	 */
	@XmlAttribute(name = "minMaxColor")
	@XmlSchemaType(name = "anySimpleType")
	protected String minMaxColor;
	@XmlAttribute(name = "filtering")
	@XmlSchemaType(name = "anySimpleType")
	protected String filtering;
	@XmlAttribute(name = "textMode")
	@XmlSchemaType(name = "anySimpleType")
	protected String textMode;
	/**
	 * Null when absent, not 0. Nothing checks order values for duplicates or gaps among the
	 * channels of one plot.
	 */
	@XmlAttribute(name = "order")
	protected Integer order;
	@XmlAttribute(name = "drawingOption")
	@XmlSchemaType(name = "anySimpleType")
	protected String drawingOption;
	/**
	 * Null when absent. The id is not looked up or validated here.
	 */
	@XmlAttribute(name = "scaleId")
	protected Integer scaleId;
	@XmlAttribute(name = "fillingMode")
	@XmlSchemaType(name = "anySimpleType")
	protected String fillingMode;

	/**
	 * Gets the value of the id property.
	 * 
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 */
	public void setId(int value) {
		// Stored as given, with no uniqueness check against other channels.
		this.id = value;
	}

	/**
	 * Gets the value of the measuredChannelIDRef property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMeasuredChannelIDRef() {
		// May return null. Unboxing it straight to int throws NullPointerException.
		return measuredChannelIDRef;
	}

	/**
	 * Sets the value of the measuredChannelIDRef property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMeasuredChannelIDRef(Integer value) {
		this.measuredChannelIDRef = value;
	}

	/**
	 * Gets the value of the measuredChannelGroupIDRef property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMeasuredChannelGroupIDRef() {
		return measuredChannelGroupIDRef;
	}

	/**
	 * Sets the value of the measuredChannelGroupIDRef property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMeasuredChannelGroupIDRef(Integer value) {
		this.measuredChannelGroupIDRef = value;
	}

	/**
	 * Gets the value of the color property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getColor() {
		return color;
	}

	/**
	 * Sets the value of the color property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setColor(String value) {
		this.color = value;
	}

	/**
	 * Gets the value of the displayMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayMode() {
		return displayMode;
	}

	/**
	 * Sets the value of the displayMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDisplayMode(String value) {
		this.displayMode = value;
	}

	/**
	 * Gets the value of the drawingMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDrawingMode() {
		return drawingMode;
	}

	/**
	 * Sets the value of the drawingMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDrawingMode(String value) {
		this.drawingMode = value;
	}

	/**
	 * Gets the value of the minMaxMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMinMaxMode() {
		return minMaxMode;
	}

	/**
	 * Sets the value of the minMaxMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMinMaxMode(String value) {
		this.minMaxMode = value;
	}

	/**
	 * Gets the value of the minMaxColor property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMinMaxColor() {
		return minMaxColor;
	}

	/**
	 * Sets the value of the minMaxColor property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMinMaxColor(String value) {
		this.minMaxColor = value;
	}

	/**
	 * Gets the value of the filtering property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFiltering() {
		return filtering;
	}

	/**
	 * Sets the value of the filtering property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFiltering(String value) {
		this.filtering = value;
	}

	/**
	 * Gets the value of the textMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTextMode() {
		return textMode;
	}

	/**
	 * Sets the value of the textMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTextMode(String value) {
		this.textMode = value;
	}

	/**
	 * Gets the value of the order property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOrder() {
		// Returns null, not 0, when the attribute was missing.
		return order;
	}

	/**
	 * Sets the value of the order property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setOrder(Integer value) {
		this.order = value;
	}

	/**
	 * Gets the value of the drawingOption property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDrawingOption() {
		return drawingOption;
	}

	/**
	 * Sets the value of the drawingOption property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDrawingOption(String value) {
		this.drawingOption = value;
	}

	/**
	 * Gets the value of the scaleId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getScaleId() {
		// May return null, and unboxing it directly throws NullPointerException.
		return scaleId;
	}

	/**
	 * Sets the value of the scaleId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setScaleId(Integer value) {
		this.scaleId = value;
	}

	/**
	 * Gets the value of the fillingMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFillingMode() {
		return fillingMode;
	}

	/**
	 * Sets the value of the fillingMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFillingMode(String value) {
		this.fillingMode = value;
	}

}
