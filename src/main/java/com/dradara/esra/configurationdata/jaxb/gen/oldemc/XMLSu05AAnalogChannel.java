/*
 * JAXB binding for an analog channel element. It extends XMLChannel with a channel ID, voltage
 * range and differential-mode flag, a linear factor and offset, an optional original minimum and
 * maximum, the original data type, and a transformed flag. Field access means the annotated fields
 * drive marshalling.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSu05AAnalogChannel extends XMLChannel {
	/**
	 * The required attributes are primitives, so they always hold a value: 0, 0.0 or false when
	 * never set.
	 */
	@XmlAttribute(name = "channelId", required = true)
	protected int channelId;
	@XmlAttribute(name = "voltRange", required = true)
	protected int voltRange;
	@XmlAttribute(name = "differentialMode", required = true)
	protected boolean differentialMode;
	/**
	 * An unset factor of 0.0 together with the offset would scale every value to the offset.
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
	/**
	 * The data type is the only required attribute held as a reference, so it can be null, unlike
	 * the primitives.
	 */
	@XmlAttribute(name = "originalDataType", required = true)
	protected XMLDataType originalDataType;
	@XmlAttribute(name = "factor", required = true)
	protected double factor;
	@XmlAttribute(name = "isTransformed", required = true)
	protected boolean isTransformed;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int value) {
		this.channelId = value;
	}

	public int getVoltRange() {
		return voltRange;
	}

	public void setVoltRange(int value) {
		this.voltRange = value;
	}

	public boolean isDifferentialMode() {
		return differentialMode;
	}

	public void setDifferentialMode(boolean value) {
		this.differentialMode = value;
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
	 * The doubled prefix comes from JAXB adding "is" to a boolean field named isTransformed.
	 */
	public boolean isIsTransformed() {
		return isTransformed;
	}

	public void setIsTransformed(boolean value) {
		this.isTransformed = value;
	}

}
