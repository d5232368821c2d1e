/*
 * JAXB binding for an acceleration sensor channel, extending XMLChannel with an SI-transformation
 * flag, an analog filter string, a big-integer channel ID, an optional PT1 factor, a linear factor
 * and offset, an optional original range, the original data type and a transformed flag. Field
 * access means the annotated fields drive marshalling.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSu06AAcceleratorSensor extends XMLChannel {
	/**
	 * This flag is separate from isTransformed further down; both are required booleans that
	 * default to false.
	 */
	@XmlAttribute(name = "siTransformation", required = true)
	protected boolean siTransformation;
	@XmlAttribute(name = "analogFilter", required = true)
	protected String analogFilter;
	/**
	 * BigInteger matches the schema's unbounded integer type; unlike the int IDs of the other
	 * channels, it can be null.
	 */
	@XmlAttribute(name = "channelId", required = true)
	protected BigInteger channelId;
	/**
	 * The attribute name PT1Factor differs from the field name pt1Factor. Declared as
	 * anySimpleType, the value is kept as an unparsed string rather than as a number.
	 */
	@XmlAttribute(name = "PT1Factor")
	@XmlSchemaType(name = "anySimpleType")
	protected String pt1Factor;
	/**
	 * An unset offset or factor is written as 0.0.
	 */
	@XmlAttribute(name = "offset", required = true)
	protected double offset;
	/**
	 * The original minimum and maximum are boxed, so they are optional attributes; null omits
	 * them.
	 */
	@XmlAttribute(name = "originalMinimum")
	protected Double originalMinimum;
	@XmlAttribute(name = "originalMaximum")
	protected Double originalMaximum;
	@XmlAttribute(name = "originalDataType", required = true)
	protected XMLDataType originalDataType;
	@XmlAttribute(name = "factor", required = true)
	protected double factor;
	@XmlAttribute(name = "isTransformed", required = true)
	protected boolean isTransformed;

	public boolean isSiTransformation() {
		return siTransformation;
	}

	public void setSiTransformation(boolean value) {
		this.siTransformation = value;
	}

	public String getAnalogFilter() {
		return analogFilter;
	}

	public void setAnalogFilter(String value) {
		this.analogFilter = value;
	}

	public BigInteger getChannelId() {
		return channelId;
	}

	public void setChannelId(BigInteger value) {
		this.channelId = value;
	}

	/**
	 * The accessor names follow the attribute's upper-case spelling, not the field's.
	 */
	public String getPT1Factor() {
		return pt1Factor;
	}

	public void setPT1Factor(String value) {
		this.pt1Factor = value;
	}

	public double getOffset() {
		return offset;
	}

	public void setOffset(double value) {
		this.offset = value;
	}

	public Double getOriginalMinimum() {
		return originalMinimum;
	}

	public void setOriginalMinimum(Double value) {
		this.originalMinimum = value;
	}

	public Double getOriginalMaximum() {
		return originalMaximum;
	}

	public void setOriginalMaximum(Double value) {
		this.originalMaximum = value;
	}

	public XMLDataType getOriginalDataType() {
		return originalDataType;
	}

	public void setOriginalDataType(XMLDataType value) {
		this.originalDataType = value;
	}

	public double getFactor() {
		return factor;
	}

	public void setFactor(double value) {
		this.factor = value;
	}

	public boolean isIsTransformed() {
		return isTransformed;
	}

	public void setIsTransformed(boolean value) {
		this.isTransformed = value;
	}

}
