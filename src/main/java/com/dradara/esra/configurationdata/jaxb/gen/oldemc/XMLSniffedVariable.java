/*
 * JAXB binding for a sniffed-variable element, extending XMLChannel with attributes for the bit
 * position and bit size inside its net variable, sign, color, linear factor and offset, optional
 * original range, original data type and a transformed flag. Field access means the annotated
 * fields drive marshalling, while the accessors only read and write them.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSniffedVariable extends XMLChannel {
	/**
	 * Boxed fields (Integer, Boolean, Double) are optional attributes, and a null value omits
	 * them. Primitive required fields always hold a value and default to 0 or false when never
	 * set.
	 */
	@XmlAttribute(name = "color")
	protected Integer color;
	/**
	 * A byte holds only -128 to 127, so a start bit of 200 cast from int is stored as -56.
	 */
	@XmlAttribute(name = "startBitPos", required = true)
	protected byte startBitPos;
	@XmlAttribute(name = "variableSizeInBit", required = true)
	protected byte variableSizeInBit;
	@XmlAttribute(name = "signed")
	protected Boolean signed;
	/**
	 * The offset and factor default to 0.0 when unset, so an unset factor scales every value to 0.
	 */
	@XmlAttribute(name = "offset", required = true)
	protected double offset;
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

	public Integer getColor() {
		return color;
	}

	public void setColor(Integer value) {
		this.color = value;
	}

	public byte getStartBitPos() {
		return startBitPos;
	}

	public void setStartBitPos(byte value) {
		this.startBitPos = value;
	}

	public byte getVariableSizeInBit() {
		return variableSizeInBit;
	}

	public void setVariableSizeInBit(byte value) {
		this.variableSizeInBit = value;
	}

	/**
	 * May return null when the attribute was absent or never set.
	 */
	public Boolean isSigned() {
		return signed;
	}

	public void setSigned(Boolean value) {
		this.signed = value;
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

	/**
	 * The doubled prefix comes from JAXB adding "is" to a boolean field that is already named
	 * isTransformed.
	 */
	public boolean isIsTransformed() {
		return isTransformed;
	}

	public void setIsTransformed(boolean value) {
		this.isTransformed = value;
	}

}
