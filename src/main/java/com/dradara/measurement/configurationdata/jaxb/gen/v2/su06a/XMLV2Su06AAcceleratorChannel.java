package com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2Su06AAcceleratorChannel {

	/**
	 * Fields are bound directly, so each XML attribute name comes from its annotation, not from
	 * the Java name; renaming a field leaves the XML unchanged. required = true is not checked
	 * when reading unless a schema is set on the unmarshaller.
	 */
	@XmlAttribute(name = "id", required = true)
	protected int id;
	/**
	 * An absent string attribute stays null, and a null one is left out on marshalling. Primitive
	 * attributes are always written, so a document read and written back gains any of them it
	 * lacked.
	 */
	@XmlAttribute(name = "name", required = true)
	protected String name;
	@XmlAttribute(name = "description", required = true)
	protected String description;
	/**
	 * A missing channelId reads as 0 and cannot be told apart from an explicit 0.
	 */
	@XmlAttribute(name = "channelId", required = true)

	protected int channelId;
	@XmlAttribute(name = "offset", required = true)
	protected double offset;
	@XmlAttribute(name = "factor", required = true)
	protected double factor;
	@XmlAttribute(name = "transformation", required = true)
	protected boolean transformation;
	@XmlAttribute(name = "siTransformation", required = true)
	protected boolean siTransformation;
	/**
	 * analogFilter is the only attribute this class has beyond XMLV2Su06AAnalogChannel. The two
	 * classes share no base type other than Object, so a change to a shared attribute must be made
	 * in both.
	 */
	@XmlAttribute(name = "analogFilter", required = true)

	protected int analogFilter;
	@XmlAttribute(name = "unit", required = true)
	protected String unit;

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
		this.id = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the channelId property.
	 * 
	 */
	public int getChannelId() {
		return channelId;
	}

	/**
	 * Sets the value of the channelId property.
	 * 
	 */
	public void setChannelId(int value) {
		this.channelId = value;
	}

	/**
	 * Gets the value of the offset property.
	 * 
	 */
	public double getOffset() {
		return offset;
	}

	/**
	 * Sets the value of the offset property.
	 * 
	 */
	public void setOffset(double value) {
		this.offset = value;
	}

	/**
	 * Gets the value of the factor property.
	 * 
	 */
	public double getFactor() {
		return factor;
	}

	/**
	 * Sets the value of the factor property.
	 * 
	 */
	public void setFactor(double value) {
		this.factor = value;
	}

	/**
	 * Gets the value of the transformation property.
	 * 
	 */
	public boolean isTransformation() {
		return transformation;
	}

	/**
	 * Sets the value of the transformation property.
	 * 
	 */
	public void setTransformation(boolean value) {
		this.transformation = value;
	}

	/**
	 * Gets the value of the siTransformation property.
	 * 
	 */
	public boolean isSiTransformation() {
		return siTransformation;
	}

	/**
	 * Sets the value of the siTransformation property.
	 * 
	 */
	public void setSiTransformation(boolean value) {
		this.siTransformation = value;
	}

	/**
	 * Gets the value of the analogFilter property.
	 * 
	 */
	public int getAnalogFilter() {
		return analogFilter;
	}

	/**
	 * Sets the value of the analogFilter property.
	 * 
	 */
	public void setAnalogFilter(int value) {
		this.analogFilter = value;
	}

	/**
	 * Gets the value of the unit property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * Sets the value of the unit property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUnit(String value) {
		this.unit = value;
	}

}
