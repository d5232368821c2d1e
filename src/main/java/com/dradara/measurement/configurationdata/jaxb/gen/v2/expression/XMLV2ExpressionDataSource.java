package com.dradara.measurement.configurationdata.jaxb.gen.v2.expression;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Root element of a XML expression data source. An expression data source allows to manage custom
 * calculation channels.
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
 *         &lt;element ref="{}expressionChannels"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="showFullQualifiedNames" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name=&quot;isGlobal&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}boolean&quot;  /&gt;
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "expressionChannels" })
@XmlRootElement(name = "expressionDataSource")
public class XMLV2ExpressionDataSource {

	// Required only in the schema sense. Unmarshalling without a schema set does not reject a
	// document that lacks it, and the getter then returns null.
	@XmlElement(required = true)
	protected XMLV2ExpressionChannels expressionChannels;
	// Boxed, so a missing id attribute stays null rather than reading as 0.
	@XmlAttribute(name = "id")
	protected Integer id;
	@XmlAttribute(name = "showFullQualifiedNames")
	protected Boolean showFullQualifiedNames;
	
	// This attribute has no schema default. It is null when absent, and unboxing it in a condition
	// throws NullPointerException.
	@XmlAttribute(name = "isGlobal")
	protected Boolean isGlobal;
	/**
	 * Gets the value of the expressionChannels property.
	 * 
	 * @return possible object is {@link XMLV2ExpressionChannels }
	 * 
	 */
	public XMLV2ExpressionChannels getExpressionChannels() {
		return expressionChannels;
	}

	/**
	 * Sets the value of the expressionChannels property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLV2ExpressionChannels }
	 * 
	 */
	public void setExpressionChannels(XMLV2ExpressionChannels value) {
		this.expressionChannels = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setId(Integer value) {
		this.id = value;
	}

	/**
	 * Gets the value of the showFullQualifiedNames property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isShowFullQualifiedNames() {
		// Null means the attribute was absent, so this falls back to the schema default of true.
		// The primitive result hides whether true was explicit or defaulted.
		if (showFullQualifiedNames == null) {
			return true;
		} else {
			return showFullQualifiedNames;
		}
	}

	/**
	 * Sets the value of the showFullQualifiedNames property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShowFullQualifiedNames(Boolean value) {
		// Passing null restores the default of true and leaves the attribute out when marshalled.
		this.showFullQualifiedNames = value;
	}

	/**
	 * Gets the value of the isGlobal property.
	 * 
	 * @return possible object is {@link Boolean }
	 */
	public Boolean isIsGlobal() {
		return isGlobal;
	}

	/**
	 * Sets the value of the isGlobal property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 */
	public void setIsGlobal(Boolean value) {
		this.isGlobal = value;
	}

}
