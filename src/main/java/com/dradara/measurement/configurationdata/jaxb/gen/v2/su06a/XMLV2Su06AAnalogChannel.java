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
public class XMLV2Su06AAnalogChannel {

	/**
	 * Same attributes as XMLV2Su06AAcceleratorChannel without analogFilter. The XML names come
	 * from the annotations because fields are bound directly.
	 */
	@XmlAttribute(name = "id", required = true)
	protected int id;
	@XmlAttribute(name = "name", required = true)
	protected String name;
	@XmlAttribute(name = "description", required = true)
	protected String description;
	/**
	 * required = true is a schema marker only. Without schema validation a missing id or channelId
	 * reads as 0, and offset or factor as 0.0.
	 */
	@XmlAttribute(name = "channelId", required = true)
	protected int channelId;
	@XmlAttribute(name = "offset", required = true)
	protected double offset;
	@XmlAttribute(name = "factor", required = true)
	protected double factor;
	/**
	 * Both flags are plain booleans. An absent attribute reads false, and marshalling always
	 * writes both, so a read-and-write round trip adds false values that were not in the source.
	 */
	@XmlAttribute(name = "transformation", required = true)
	protected boolean transformation;
	@XmlAttribute(name = "siTransformation", required = true)
	protected boolean siTransformation;
	/**
	 * unit stays null when absent, and a null unit is omitted on writing.
	 */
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
