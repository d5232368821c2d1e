package com.dradara.measurement.configurationdata.jaxb.gen.v2.expression;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Container of all Expression channels of the current measurement setup.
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
 *         &lt;element ref="{}expressionChannel" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "expressionChannel" })
public class XMLV2ExpressionChannels {

	// Carries no annotation, but field access still binds it to repeated expressionChannel
	// elements. The field name has to stay in step with propOrder.
	protected List<XMLV2ExpressionChannel> expressionChannel;

	/**
	 * Gets the value of the expressionChannel property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the expressionChannel property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getExpressionChannel().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLV2ExpressionChannel }
	 * 
	 * 
	 */
	public List<XMLV2ExpressionChannel> getExpressionChannel() {
		// The list stays null until first read or until a channel element is unmarshalled, so
		// callers never see null. An empty list writes no elements, which minOccurs 0 allows.
		if (expressionChannel == null) {
			expressionChannel = new ArrayList<XMLV2ExpressionChannel>();
		}
		return this.expressionChannel;
	}

}
