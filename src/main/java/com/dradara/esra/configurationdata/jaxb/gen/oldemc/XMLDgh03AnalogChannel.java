package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Mapped by field access, so JAXB reads and writes the fields below directly and the accessors are
 * never called during marshalling. The channel's name, alias, unit and flags come from XMLChannel.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDgh03AnalogChannel extends XMLChannel {

	    @XmlAttribute(name = "siTransformation", required = true)
	    protected boolean siTransformation;
	    @XmlAttribute(name = "channelId", required = true)
	    protected BigInteger channelId;
	    @XmlAttribute(name = "offset", required = true)
	    protected double offset;
	    /**
	     * Boxed, unlike the other attributes. A null value leaves the attribute out of the XML and
	     * stays null on reading when it is absent. build() does not set these two.
	     */
	    @XmlAttribute(name = "originalMinimum")
	    protected Double originalMinimum;
	    @XmlAttribute(name = "originalMaximum")
	    protected Double originalMaximum;
	    @XmlAttribute(name = "originalDataType", required = true)
	    protected XMLDataType originalDataType;
	    @XmlAttribute(name = "factor", required = true)
	    protected double factor;
	    /**
	     * The primitive boolean and double attributes read as false or 0.0 when absent. "required"
	     * does not reject a missing value unless a schema is validated.
	     */
	    @XmlAttribute(name = "isTransformed", required = true)
	    protected boolean isTransformed;
		/**
		 * @return the siTransformation
		 */
		public boolean isSiTransformation()
		{
			return siTransformation;
		}
		/**
		 * @param siTransformation the siTransformation to set
		 */
		public void setSiTransformation(boolean siTransformation)
		{
			this.siTransformation = siTransformation;
		}
		/**
		 * @return the channelId
		 */
		public BigInteger getChannelId()
		{
			return channelId;
		}
		/**
		 * @param value the channelId to set
		 */
		public void setChannelId(BigInteger value)
		{
			this.channelId = value;
		}
		/**
		 * @return the offset
		 */
		public double getOffset()
		{
			return offset;
		}
		/**
		 * @param offset the offset to set
		 */
		public void setOffset(double offset)
		{
			this.offset = offset;
		}
		/**
		 * @return the originalMinimum
		 */
		public Double getOriginalMinimum()
		{
			return originalMinimum;
		}
		/**
		 * @param originalMinimum the originalMinimum to set
		 */
		public void setOriginalMinimum(Double originalMinimum)
		{
			this.originalMinimum = originalMinimum;
		}
		/**
		 * @return the originalMaximum
		 */
		public Double getOriginalMaximum()
		{
			return originalMaximum;
		}
		/**
		 * @param originalMaximum the originalMaximum to set
		 */
		public void setOriginalMaximum(Double originalMaximum)
		{
			this.originalMaximum = originalMaximum;
		}
		/**
		 * @return the originalDataType
		 */
		public XMLDataType getOriginalDataType()
		{
			return originalDataType;
		}
		/**
		 * @param originalDataType the originalDataType to set
		 */
		public void setOriginalDataType(XMLDataType originalDataType)
		{
			this.originalDataType = originalDataType;
		}
		/**
		 * @return the factor
		 */
		public double getFactor()
		{
			return factor;
		}
		/**
		 * @param factor the factor to set
		 */
		public void setFactor(double factor)
		{
			this.factor = factor;
		}
		/**
		 * @return the isTransformed
		 */
		public boolean isIsTransformed()
		{
			return isTransformed;
		}
		/**
		 * @param isTransformed the isTransformed to set
		 */
		public void setIsTransformed(boolean isTransformed)
		{
			this.isTransformed = isTransformed;
		}
}
